/*
 * Runs a two-step registration flow in fragments that share one container. Step 1 is added on
 * first creation; if the app delegate already holds a phone number, step 2 replaces it at once,
 * and onFinishStep1 does the same when step 1 completes. onAttachFragment sets this activity as
 * the listener again on fragments the system restores after recreation. The toolbar home item, the
 * back view and the system back key all go through onBack, which pops the back stack and finishes
 * when the stack is empty.
 */
package com.xiaomi.facephoto.brand.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.util.FriendlyFragmentUtils;

public class RegisterActivity extends BaseFragmentActivity implements View.OnClickListener, RegisterStep1Fragment.RegisterStep1Listener, RegisterStep2Fragment.RegisterStep2Listener {

    private static String TAG = "RegisterActivity";


    /**
     * Read from the localPeopleId intent extra in onCreate, 0 when the extra is absent.
     */
    public long mLocalPeopleId;

    private View mBackView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friendly_register);
        overridePendingTransition(
                R.anim.slide_in_from_left,
                R.anim.slide_out_to_left);

        // Only on a fresh start; after recreation the fragment manager restores the fragments and
        // onAttachFragment sets their listeners again.
        if (savedInstanceState == null) {
            RegisterStep1Fragment step1Fragment = new RegisterStep1Fragment();
            step1Fragment.setRegisterStep1Listener(this);
            FriendlyFragmentUtils.addFragment(getFragmentManager(), R.id.fl_fragment_container, step1Fragment);
        }

        mBackView = findViewById(R.id.iv_back);
        mBackView.setVisibility(View.GONE);
        mBackView.setOnClickListener(this);

        getActionBar().setTitle(R.string.request_title);
        mLocalPeopleId = getIntent().getLongExtra("localPeopleId", 0);

        // if step 1 is done, directly go to step2
        if(savedInstanceState == null && !TextUtils.isEmpty(GalleryAppImpl.sApplicationDelegate.userPhone)){
            RegisterStep2Fragment step2Fragment = new RegisterStep2Fragment();
            step2Fragment.setRegisterStep2Listener(this);
            replaceFragment(step2Fragment, false, true);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof RegisterStep1Fragment) {
            ((RegisterStep1Fragment) fragment).setRegisterStep1Listener(this);
        } else if (fragment instanceof RegisterStep2Fragment) {
            ((RegisterStep2Fragment) fragment).setRegisterStep2Listener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case (android.R.id.home): {
                onBackPressed();
                return true;
            }
        }
        return (super.onOptionsItemSelected(item));
    }

    @Override
    public void onBackPressed(){
        onBack();
    }

    private void popupFragment(){
        FragmentManager fm = getFragmentManager();
        fm.popBackStack();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onFinishStep1() {
        // add register step2 fragment to stack
        RegisterStep2Fragment step2Fragment = new RegisterStep2Fragment();
        step2Fragment.setRegisterStep2Listener(this);
        replaceFragment(step2Fragment, false, true);
    }


    public void onBack() {
        // popBackStack is queued rather than run at once, so the counts read below still show the
        // stack before this pop. Example: with one entry (step 2 over step 1) the count still
        // reads 1, so the stored phone is cleared and the title reset; with no entries it reads 0
        // and the activity finishes.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            popupFragment();
        }

        if (getFragmentManager().getBackStackEntryCount() == 1){
            GalleryAppImpl.sApplicationDelegate.userPhone = null;
            getActionBar().setTitle(R.string.request_title);
        }

        if (getFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        }
    }


    private void replaceFragment(Fragment frag, boolean popupTop, boolean addToBackStack) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if(popupTop){
            popupFragment();
        }
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Tagged with the fragment's simple class name, so it can be found again by that tag.
        ft.replace(R.id.fl_fragment_container, frag, frag.getClass().getSimpleName());
        if(addToBackStack) {
            ft.addToBackStack(null);
        }
        // commitAllowingStateLoss lets this run after state has been saved, and the change is lost
        // if the activity is then restored from that state.
        ft.commitAllowingStateLoss();
    }
}
