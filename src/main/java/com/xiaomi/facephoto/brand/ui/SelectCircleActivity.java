/*
 * Lists the user's shared circles so that one can be chosen, either to open its relation detail
 * screen or to return its ID to the caller. onResume reloads the list each time on a SimpleTask,
 * keeping only records whose type is "circle", and copies them into mCircleItems on the
 * post-execute step before creating or refreshing the adapter. Each row's getView starts another
 * task that resolves member cards and a display name, writes them into the shared CircleItem, and
 * fills the row only if the holder still shows that item. The from_invite extra fixes the mode
 * once in onCreate.
 */
package com.xiaomi.facephoto.brand.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.litesuits.android.async.SimpleTask;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.ui.view.AvatarMultiImageView;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.brand.util.BrandUtils.CircleItem;
import com.xiaomi.facephoto.data.CircleRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectCircleActivity extends BaseActivity implements AdapterView.OnItemClickListener {

  /**
   * Handed to ListAdapter as its backing list, so it is only cleared and refilled in place and is
   * never reassigned.
   */
  private List<CircleItem> mCircleItems = new ArrayList<CircleItem>();
  private ListView mListView;
  private ListAdapter mListAdapter;
  private SimpleTask<Void> mFetchCircleTask;
  private boolean mFriendType = false; // 判断从邀请朋友那边拉起列表，还是从选择协同相册那边跳转过去的。

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.select_circle_activity);
    // 是邀请时为true，选择协同相册时为false
    mFriendType = getIntent().getBooleanExtra("from_invite", false);
    mListView = (ListView) findViewById(R.id.select_circle_fragment_listview);
    mListView.setOnItemClickListener(this);
    if (mFriendType) {
      setTitle(R.string.select_circle_fragment_actionbar_invite);
    } else {
      setTitle(R.string.select_circle_fragment_actionbar_title);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Results are collected in a separate list in the background, so the adapter's list changes
    // only on the post-execute step.
    final List<CircleItem> loadedItems = new ArrayList<CircleItem>();
    mFetchCircleTask = new SimpleTask<Void>() {
      @Override
      protected Void doInBackground() {
        List<CircleRecord> circleRecords = FaceShareHelper.getCircleRecords();
        if (circleRecords != null) {
          for (CircleRecord circleRecord : circleRecords) {
            // Records of other types are skipped, and a null record list leaves the screen with an
            // empty list.
            if ("circle".equals(circleRecord.getType())) {
              CircleItem circleItem = new CircleItem();
              circleItem.circleRecord = circleRecord;
              loadedItems.add(circleItem);
            }
          }
        }
        return null;
      }

      @Override
      protected void onPostExecute(Void nothing) {
        mCircleItems.clear();
        mCircleItems.addAll(loadedItems);
        // The adapter is created once, on the first completed load; later loads only notify it of
        // the change.
        if (mListAdapter == null) {
          mListAdapter = new ListAdapter(SelectCircleActivity.this,
              android.R.layout.simple_list_item_single_choice,
              mCircleItems);
          mListView.setAdapter(mListAdapter);
        } else {
          mListAdapter.notifyDataSetChanged();
        }
      }
    };
    submit(mFetchCircleTask);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A RESULT_OK for request code 0 is passed on to this activity's caller, and this activity
    // closes.
    if (requestCode == 0 && resultCode == RESULT_OK) {
      setResult(RESULT_OK);
      finish();
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    // position indexes mCircleItems, which is also the adapter's list, so the clicked row and the
    // item match.
    CircleItem item = mCircleItems.get(position);
    long circleId = item.circleRecord.getCircleId();
    if (mFriendType) {
      if (item != null){
        // Invite mode opens the relation detail screen, passing the circle ID as a string.
        FaceShareRelationViewModel.openFaceShareRelationDetailActivity(this, String.valueOf(circleId));
      }
    } else {
      Intent data = new Intent();
      // Returns the circle ID and the user ID of the from-user on the circle's latest share record
      // as extras.
      data.putExtra("INTENT_EXTRA_KEY_CIRCLE_ID", circleId);
      data.putExtra("INTENT_EXTRA_KEY_FROM_USER_ID", item.circleRecord.getLatestShareRecord().getFromUser().getUserId());
      setResult(Activity.RESULT_OK, data);
      finish();
    }
  }

  /**
   * 群组列表的 {@link ArrayAdapter} 类，见 {@link CircleItem}
   */
  private class ListAdapter extends ArrayAdapter<CircleItem> {

    /**
     * getView below inflates its own row layout instead of using res.
     */
    public ListAdapter(Context context, int res, List<CircleItem> items) {
      super(context, res, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder = null;
      if (convertView == null) {
        final LayoutInflater inflater = (LayoutInflater) getContext()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.select_circle_adapter_item, parent, false);
        holder = new ViewHolder();
        holder.tv = (TextView) convertView.findViewById(R.id.select_circle_adapter_item_title);
        holder.avatarImageView = (AvatarMultiImageView) convertView.findViewById(R.id.collection_adapter_item_avatar);
        holder.layout = (LinearLayout) convertView.findViewById(R.id.select_circle_adapter_item_layout);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }

      // A recycled row cancels the task for the item it showed before, so a slow earlier load does
      // not fill the reused view.
      if (holder.asyncTask != null) {
        holder.asyncTask.cancel(true);
      }
      holder.circleItem = getItem(position);

      final ViewHolder taskHolder = holder;
      final CircleItem item = holder.circleItem;
      holder.asyncTask = new SimpleTask<Object>() {
        @Override
        protected Object doInBackground() {
          List<String> userIds = item.circleRecord.getMembers().getMembers();
          // isCancelled() is read once, when the call starts, and passed in as a value.
          Map<String, FaceShareManager.UserCard> userCardMap = FaceShareManager.queryUserInfo(SelectCircleActivity.this, userIds, isCancelled());
          item.userCardMap = userCardMap;
          String memberStr = BrandUtils.getMemberString(userCardMap, item.circleRecord, null);
          String name = item.circleRecord.getCircleName();
          // A name that is empty or is the literal text "null" falls back to the member string.
          if (TextUtils.isEmpty(name) || name.equals("null")) {
            item.circleName = memberStr;
          } else {
            item.circleName = item.circleRecord.getCircleName();
          }
          return userCardMap;
        }

        @Override
        protected void onPostExecute(Object result) {
          // A later getView may have rebound the holder to another item; comparing references
          // drops results meant for the old item.
          if (taskHolder.circleItem != item) {
            return;
          }
          taskHolder.tv.setText(taskHolder.circleItem.circleName);
          // The avatar size is 15 dp converted to pixels.
          taskHolder.avatarImageView.setList(SelectCircleActivity.this, taskHolder.circleItem.circleRecord.getMembers().getMembers(), BrandUtils.dp2px(ListAdapter.this.getContext(), 15.0F));
        }
      };
      submit(holder.asyncTask);
      return convertView;
    }
  }

  /**
   * Per-row state stored as the view's tag; asyncTask is the member lookup currently bound to the
   * row.
   */
  private class ViewHolder {
    AvatarMultiImageView avatarImageView;
    TextView tv;
    LinearLayout layout;
    CircleItem circleItem;
    com.litesuits.android.async.SimpleTask<Object> asyncTask;
  }
}
