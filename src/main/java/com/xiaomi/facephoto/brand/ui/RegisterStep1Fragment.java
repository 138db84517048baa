/*
 * Collects a phone number for the first registration step, either typed into the edit field or
 * picked from the device contacts. The number is passed through BrandUtils.replaceBlank, stored in
 * the shared application delegate's userPhone field, and then the RegisterStep1Listener's
 * onFinishStep1 is called. The listener must be set through setRegisterStep1Listener before any of
 * these paths run, because each one calls it directly. Typed input is accepted from both the next
 * button and the keyboard's search action, while a contact pick arrives later through
 * onActivityResult under request code 10. The fragment also shares a fixed image file with a send
 * intent and launches ContactChooseList under request code 0, finishing the host activity when
 * that returns OK.
 */
package com.xiaomi.facephoto.brand.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.util.BrandUtils;

import java.io.File;

public class RegisterStep1Fragment extends Fragment implements View.OnClickListener{

  private static String TAG = RegisterStep1Fragment.class.getSimpleName();
  private Button mNextButton;
  private TextView mInviteByContact;
  private TextView mInviteByWeixin;
  private EditText mEditText;
  private RegisterStep1Listener mStep1Listener;

  /**
   * Callback the host implements to move past this step once userPhone has been set.
   */
  public interface RegisterStep1Listener{
    public void onFinishStep1();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflates with no parent, so layout parameters on the root of fragment_register_step1 are not
    // resolved against a container.
    return inflater.inflate(R.layout.fragment_register_step1, null);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    mNextButton = (Button) view.findViewById(R.id.fragment_register_next_btn);
    mNextButton.setOnClickListener(this);
    mInviteByContact = (TextView) view.findViewById(R.id.invite_friends_imcontact);
    mInviteByContact.setOnClickListener(this);
    // The contact invite entry is wired for clicks but hidden, so its branch in onClick runs only
    // if the view is made visible.
    mInviteByContact.setVisibility(View.GONE);
    mInviteByWeixin = (TextView) view.findViewById(R.id.invite_by_weixin);
    mInviteByWeixin.setOnClickListener(this);

    mEditText = (EditText) view.findViewById(R.id.register_phone_number_edit);
    mEditText.setOnTouchListener(new View.OnTouchListener(){

      final int DRAWABLE_LEFT = 0;
      final int DRAWABLE_TOP = 1;
      final int DRAWABLE_RIGHT = 2;
      final int DRAWABLE_BOTTOM = 3;

      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Only the release of a touch is checked; returning false in every other case lets the
        // EditText handle focus and typing as usual.
        if(event.getAction() == MotionEvent.ACTION_UP) {
          // touch on the right drawable opens the contact picker
          if(event.getRawX() >= (mEditText.getRight() - mEditText.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
            // Reached when the raw X of the release is at least the field's right edge minus the
            // right drawable's width: with a right edge of 1000 and a drawable 60 wide, any
            // release at 940 or more opens the picker.
            Intent intent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, 10);
            // Returning true consumes the release so the field does not also treat it as a tap.
            return true;
          }
        }
        return false;
      }
    });
    mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // The search IME action acts like the next button. Input that is empty after replaceBlank
        // is ignored but still reported as handled, so the keyboard action is consumed.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          String phoneString = BrandUtils.replaceBlank(mEditText.getText().toString());
          if(!TextUtils.isEmpty(phoneString)) {
            GalleryAppImpl.sApplicationDelegate.userPhone = BrandUtils.replaceBlank(mEditText.getText().toString());
            mStep1Listener.onFinishStep1();
          }
          handled = true;
        }
        return handled;
      }
    });
  }

  public void setRegisterStep1Listener(RegisterStep1Listener listener) {
    mStep1Listener = listener;
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.fragment_register_next_btn) {
      String phoneString = BrandUtils.replaceBlank(mEditText.getText().toString());
      if(!TextUtils.isEmpty(phoneString)) {
        GalleryAppImpl.sApplicationDelegate.userPhone = BrandUtils.replaceBlank(mEditText.getText().toString());
        mStep1Listener.onFinishStep1();
      }
    }else if(v.getId() == R.id.invite_friends_imcontact) {
      Intent i = new Intent(getActivity(), ContactChooseList.class);
      // Casts the host to RegisterActivity, so this branch requires that host. Request code 0
      // makes a RESULT_OK return finish the host in onActivityResult.
      i.putExtra("localPeopleId", ((RegisterActivity)getActivity()).mLocalPeopleId);
      startActivityForResult(i, 0);
    }else if(v.getId() == R.id.invite_by_weixin) {
      Intent sendIntent = new Intent();
      sendIntent.setAction(Intent.ACTION_SEND);
      sendIntent.setType("image/*");
      // Attaches one image from a fixed file path as EXTRA_STREAM; the intent names no target
      // package, so the system resolves which app receives it.
      sendIntent.putExtra(Intent.EXTRA_STREAM,
          Uri.fromFile(new File("/storage/emulated/0/MIUI/Gallery/cloud/.microthumbnailFile/c17d2490116404af6a2c539dd6ad7d5f6466e2c9.jpg")));
      startActivity(sendIntent);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if(requestCode == 10) {
      if(resultCode == Activity.RESULT_OK) {
        Uri contactData = data.getData();
        Cursor c =  getActivity().getContentResolver().query(contactData, null, null, null, null);
        // Only the first row of the picked contact is read. A contact without a phone number
        // leaves userPhone unchanged and does not finish the step.
        if(c.moveToFirst()){
          String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
          String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
          if(hasPhone.equalsIgnoreCase("1")){
            // Looks up the phone rows for that contact ID and uses only the first row's data1
            // column, which holds the number for phone rows, so a contact with several numbers
            // yields whichever the provider returns first.
            Cursor phones = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,ContactsContract.CommonDataKinds.Phone.CONTACT_ID +" = ?", new String[]{id}, null);
            phones.moveToFirst();
            String cNumber = phones.getString(phones.getColumnIndex("data1")).trim();
            phones.close();
            GalleryAppImpl.sApplicationDelegate.userPhone = BrandUtils.replaceBlank(cNumber);
            mStep1Listener.onFinishStep1();
          }
        }
        c.close();
      }
    } else if(requestCode == 0 && resultCode == Activity.RESULT_OK) {
      if(getActivity() != null){
        getActivity().finish();
      }
    }
  }
}
