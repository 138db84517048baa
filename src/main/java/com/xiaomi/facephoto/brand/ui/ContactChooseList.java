/*
 * Lists the device's phone contacts, grouped by pinyin initial, and lets the user send a
 * face-share invite to one row. On create, a background task reads every phone row, strips blanks
 * from the number, looks up a user id for registered contacts, gives each model a section letter
 * and collects them in mSortModels. When the task finishes it sorts the list, builds the
 * SortAdapter, shows the side bar and starts watching the filter field. The side bar jumps to a
 * letter's first row, the filter swaps mShownModels, and a row tap reads mShownModels at the
 * tapped position, so that list must always match what the adapter shows.
 */
package com.xiaomi.facephoto.brand.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.litesuits.android.async.SimpleTask;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.RequestResult;
import com.xiaomi.facephoto.brand.data.User;
import com.xiaomi.facephoto.brand.ui.sortlistview.CharacterParser;
import com.xiaomi.facephoto.brand.ui.sortlistview.PinyinComparator;
import com.xiaomi.facephoto.brand.ui.sortlistview.SideBar;
import com.xiaomi.facephoto.brand.ui.sortlistview.SortAdapter;
import com.xiaomi.facephoto.brand.ui.sortlistview.SortModel;
import com.xiaomi.facephoto.brand.util.BrandUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Deprecated
public class ContactChooseList extends BaseFragmentActivity {
    private ListView sortListView;
    private EditText mClearEditText;
    private SideBar sideBar;
    private TextView dialog;
    private SortAdapter adapter;
    private CharacterParser characterParser;
    /**
     * Every contact loaded by loadDataTask, in pinyin order once onPostExecute has sorted it.
     */
    private List<SortModel> mSortModels = new ArrayList<SortModel>();
    /**
     * Starts as the same list object as mSortModels; filterData replaces it with the filtered list
     * so tap positions index the rows on screen.
     */
    private List<SortModel> mShownModels = mSortModels;
    ProgressDialog asyncDialog;
    public long mLocalPeopleId;
    /**
     * Kept in a field so the dialog's cancel listener and onDestroy can cancel the load.
     */
    SimpleTask<Boolean> loadDataTask;
    private PinyinComparator pinyinComparator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_choose);
        // Falls back to 0 when the caller put no "localPeopleId" extra.
        mLocalPeopleId = getIntent().getLongExtra("localPeopleId", 0);
        // Shown right after the load task is submitted and dismissed in onPostExecute.
        asyncDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);

        initViews();
    }

    private void initViews() {
        // 通讯录数据结构
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no row falls under the touched letter, so the list stays where it is.
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });

        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setEmptyView(findViewById(R.id.empty_view));
        sortListView.setDividerHeight(1);

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    final int position, long id) {
                final SortAdapter.ViewHolder holder = (SortAdapter.ViewHolder) view.getTag();
                // A disabled action button means an invite was already sent from this row, so the
                // tap is ignored.
                if (holder.contact_action.isEnabled()) {
                    // Read on the UI thread before the task starts, from mShownModels so a
                    // filtered list gives the right contact.
                    final String rowUserId = mShownModels.get(position).getUserId();
                    submit(new SimpleTask() {
                        @Override
                        protected Object doInBackground() {
                            String phoneNum = holder.tvPhone.getText().toString();
                            User user = new User();
                            user.setPeopleName(GalleryAppImpl.sApplicationDelegate.sImageRecommendListInfo.name);
                            // The people id is null for a time-location recommendation and the
                            // people entry's server id otherwise.
                            user.setPeopleId(GalleryAppImpl.sApplicationDelegate.sImageRecommendListInfo.isTimeLocation ? null : GalleryAppImpl.sApplicationDelegate.sImageRecommendListInfo.peopleInfo.serverId);
                            user.setPhoneNumber(phoneNum);
                            // A non-empty user id marks a registered contact. It is sent with the
                            // id, and the fifth flag is false. Other contacts go out by phone
                            // number only, with that flag true.
                            if(!TextUtils.isEmpty(rowUserId)) {
                                user.setUserId(rowUserId);
                                ArrayList<User> users = new ArrayList<User>();
                                users.add(user);
                                FaceShareHelper.sendFaceNewWithUserId(ContactChooseList.this, users, null, false, false, 2);
                                // The button change is posted to the UI thread because this code
                                // runs inside the task's doInBackground.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        holder.contact_action.setEnabled(false);
                                        holder.contact_action.setText(R.string.contact_action_have_sended);
                                        // 0 is a fully transparent color, which clears the
                                        // button's background.
                                        holder.contact_action.setBackgroundColor(0);
                                    }
                                });
                            }else {
                                ArrayList<User> users = new ArrayList<User>();
                                users.add(user);
                                FaceShareHelper.sendFaceNewWithUserId(ContactChooseList.this, users, null, false, true, 2);
                            }
                            // RegisterStep1Fragment started this screen for result and closes its
                            // host on RESULT_OK once an invite has been sent.
                            setResult(RESULT_OK);

                            return null;
                        }
                    });
                }
            }
        });

        loadDataTask = new SimpleTask<Boolean>() {
            @Override
            protected Boolean doInBackground() {
                Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI; // 联系人的Uri
                String[] projection = { // 查询的列
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone._ID };
                // Rows come back sorted by display name. The final order still comes from
                // pinyinComparator in onPostExecute.
                Cursor cursor = getContentResolver().query(uri, projection,
                        null,
                        null, "display_name ASC");
                try {
                // One SortModel is built per phone row, so a contact with several numbers can give
                // several rows.
                while (cursor.moveToNext()) {
                    String contactNumber = cursor.getString(cursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    // Blanks are stripped before the number is used for the user-id lookup and
                    // shown in the row.
                    contactNumber = BrandUtils.replaceBlank(contactNumber);
                    String contactName = cursor.getString(cursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    SortModel sortModel = new SortModel();
                    sortModel.setName(contactName);
                    sortModel.setPhoneNum(contactNumber);
                    String userId = FaceShareManager.phoneToUserId(GalleryAppImpl.sGetAndroidContext(), contactNumber);
                    if(!TextUtils.isEmpty(userId) && !"0".equals(userId)) {//该userID对应的联系人已注册，获得用户client
                        RequestResult result = FaceShareManager.getClient(GalleryAppImpl.sGetAndroidContext(), userId);
                        try{
                            // The user id is kept only when the client's accessTime is not -1. Any
                            // exception while reading the result is printed, and the contact is
                            // treated as unregistered.
                            if(result.getData().getLong("accessTime") != -1)
                                sortModel.setUserId(userId);
                        }catch(Exception e) {
                            e.printStackTrace();
                        }
                    }

                    String pinyin = characterParser.getSpelling(contactName);
                    // The first letter of the spelling, upper-cased, picks the section. For
                    // example, a spelling "wang" gives "W", and a name starting with "8" gives
                    // "8", which falls to "#".
                    String sortString = pinyin.substring(0, 1).toUpperCase();
                    // Registered contacts all go under "*" whatever their name, so they sort into
                    // one group.
                    if(!TextUtils.isEmpty(sortModel.getUserId())) {
                        sortModel.setSortLetters("*");
                    }else {
                        if (sortString.matches("[A-Z]")) {
                            sortModel.setSortLetters(sortString.toUpperCase());
                        } else {
                            sortModel.setSortLetters("#");
                        }
                    }

                    // Duplicates are judged by SortModel.equals, so two rows that compare equal
                    // are kept only once.
                    if (!mSortModels.contains(sortModel)) {
                        mSortModels.add(sortModel);
                    }

                }
                } finally {
                    // The finally block closes the cursor even when reading a row throws.
                    cursor.close();
                }
                return true;
            }

            @Override
            protected void onPreExecute() {
                asyncDialog.setMessage(getString(R.string.waiting_for_loading));
                // Cancelling the dialog, for example with Back, stops the load and closes the
                // screen.
                asyncDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        loadDataTask.cancel(true);
                        finish();
                    }
                });
            }

            @Override
            protected void onPostExecute(Boolean result) {
                asyncDialog.dismiss();
                // The list is sorted before the adapter is built, so section positions for the
                // side bar follow pinyin order.
                Collections.sort(mSortModels, pinyinComparator);
                adapter = new SortAdapter(ContactChooseList.this, mSortModels);
                sortListView.setAdapter(adapter);

                sideBar.setVisibility(View.VISIBLE);

                // The filter listener is attached only here, after the adapter exists, because
                // filterData calls adapter.updateListView.
                mClearEditText = (EditText) findViewById(R.id.filter_edit);
                mClearEditText.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before,
                            int count) {
                        filterData(s.toString());
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                            int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }
        };
        submit(loadDataTask);
        asyncDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Stops the contact load if the screen closes before the load finishes.
        loadDataTask.cancel(true);
        super.onDestroy();
    }

    /**
     * Narrows the list to the filter text and hands the result to the adapter. An empty filter
     * restores the full list, which is the same object as mSortModels. Otherwise a contact matches
     * when its name contains the text or its spelling starts with it, ignoring case. For example,
     * "li" matches "Alice" because "ALICE" contains "LI".
     */
    private void filterData(String filterStr) {
        List<SortModel> filterDateList = new ArrayList<SortModel>();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = mSortModels;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : mSortModels) {
                String name = sortModel.getName();
                if (name.toUpperCase().indexOf(
                        filterStr.toString().toUpperCase()) != -1
                        || characterParser.getSpelling(name).toUpperCase()
                        .startsWith(filterStr.toString().toUpperCase())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // In the empty-filter case this sorts mSortModels itself in place.
        Collections.sort(filterDateList, pinyinComparator);
        // Updated together with the adapter so onItemClick reads the contact the user tapped.
        mShownModels = filterDateList;
        adapter.updateListView(filterDateList);
    }
}
