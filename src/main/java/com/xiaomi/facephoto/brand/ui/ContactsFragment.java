/*
 * A screen fragment that hosts a ContactsViewModel of type FriendsList, with a title, back and
 * confirm buttons. It also turns a contact picked under request code 10 into a name and phone
 * number for the view model's dialog. The view is inflated in onCreateView. The view model is
 * created, given the buttons and bound in onActivityCreated, refreshed on every resume, and
 * destroyed with the fragment.
 */
package com.xiaomi.facephoto.brand.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.util.BrandUtils;

public class ContactsFragment extends BaseFragment {
    private View mRootView;
    private ContactsViewModel mViewModel;
    protected Button mConfirm;
    protected Button mBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.layout_contacts_fragment, null);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        mConfirm = (Button) mRootView.findViewById(R.id.ok);
        mBack = (Button) mRootView.findViewById(R.id.back);
        TextView title = (TextView) mRootView.findViewById(R.id.title_text);
        title.setText(R.string.title_people_takephoto);
        // The host activity must be a BaseFragmentActivity, or this cast throws.
        mViewModel = new ContactsViewModel((BaseFragmentActivity) getActivity(), ContactsViewModel.ViewType.FriendsList);
        mViewModel.setActionBarButton(mBack, mConfirm);
        mViewModel.bindView();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume reloads the list after returning from another screen.
        mViewModel.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mViewModel.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 is handled, and only with RESULT_OK. Other results do nothing.
        if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK) {
                // 取得联系人的姓名和号码
                Uri contactData = data.getData();
                Cursor cursor = getActivity().getContentResolver().query(contactData,
                        null, null, null, null);
                // An empty result cursor leaves the dialog unshown.
                if (cursor.moveToFirst()) {
                    String contactId = cursor.getString(cursor
                            .getColumnIndexOrThrow(ContactsContract.Contacts._ID));

                    String hasPhone = cursor
                            .getString(cursor
                                    .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                    String contactName = cursor.getString(cursor
                            .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    // HAS_PHONE_NUMBER is "1" when the contact has at least one number. Contacts
                    // without one are skipped.
                    if (hasPhone.equalsIgnoreCase("1")) {
                        Cursor phones = getActivity()
                                .getContentResolver()
                                .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                        null,
                                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                                + " = ?",
                                        new String[] { contactId },
                                        null);
                        // Only the first phone row of the contact is used.
                        phones.moveToFirst();
                        String phoneNum = phones
                                .getString(phones
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        phones.close();
                        // Blanks are stripped here as in ContactChooseList before the number is
                        // passed to the view model.
                        phoneNum = BrandUtils.replaceBlank(phoneNum);
                        mViewModel.queryAndDisplayDialog(contactName, phoneNum);
                    }
                }
                cursor.close();
            }
        }
    }

}
