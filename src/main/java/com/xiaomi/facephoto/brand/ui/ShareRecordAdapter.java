/*
 * Turns event records, share records and collect-faces records into one flat row list for a
 * RecyclerView laid out by PicLayoutManager. The rows come in this order: at most one concern row
 * (invite or tip), an event bar, each share as a header row followed by its photo rows, and an
 * optional load-more row. Header and photo rows carry headerIndex and groupId values that the
 * layout manager reads to group a share's photos under its header. Bind methods wire taps to
 * ItemClickListener and ActivityCallBack, and they run background requests for withdrawing a share
 * and for answering a collect invite. Every change to the list goes through publishDataSetChanged.
 */
package com.xiaomi.facephoto.brand.ui;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.litesuits.android.async.SimpleTask;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.RequestResult;
import com.xiaomi.facephoto.brand.ui.view.RoundImageView;
import com.xiaomi.facephoto.brand.ui.widget.PicLayoutManager;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.brand.util.DebugUtils;
import com.xiaomi.facephoto.data.CircleCollectFacesRecord;
import com.xiaomi.facephoto.data.PhotoEventRecord;
import com.xiaomi.facephoto.data.PhotoRecord;
import com.xiaomi.facephoto.data.PreferenceHelper;
import com.xiaomi.facephoto.data.ShareRecord;
import com.xiaomi.facephoto.util.KetaImageLoader;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;
import com.xiaomi.facephoto.util.UiUtils;
import com.xiaomi.facephoto.widget.KetaToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShareRecordAdapter extends PicLayoutManager.PicAdapter<ShareRecordAdapter.ViewHolder> {
  // Item view types
  private static final int TYPE_HEADER = -255;
  /**
   * TYPE_PIC_ITEM and TYPE_HEADER are negative. getItemViewType hands all of these values to
   * RecyclerView unchanged, and onCreateViewHolder and ViewHolder switch on them.
   */
  private static final int TYPE_PIC_ITEM = -254;
  private static final int TYPE_EVENT_BAR = 1;
  private static final int TYPE_LOAD_MORE = 2;
  private static final int TYPE_CALLBACK_ITEM = 3;
  private static final int TYPE_CONCERN_INVITE_ITEM = 4;
  private static final int TYPE_CONCERN_TIP_ITEM = 5;

  private Context mContext;
  private PicLayoutManager mLayoutManager;
  /**
   * Rebuilt from scratch by each updateData call, and indexed by adapter position. It stays null
   * until the first call, and the getters below treat that as an empty list.
   */
  private ArrayList<ShareRecordItem> mItems;
  /**
   * Replaced only when updateData receives a non-empty list, so a null or empty argument keeps the
   * previous records. The invite and tip rows read element 0.
   */
  private List<CircleCollectFacesRecord> mCircleCollectFacesRecords;
  /**
   * Every photo of every non-deleted share, in display order. PhotoItem.indexInAllPhotos indexes
   * into it, and the click listener receives the whole list.
   */
  private ArrayList<PhotoRecord> mAllPhotos;
  private ItemClickListener mItemClickListener;
  private ActivityCallBack mActivityCallBack;

  /**
   * The layout manager goes to the base adapter and is also kept here, because the scroll helpers
   * query its children and call scrollToPosition on it.
   */
  public ShareRecordAdapter(Context context, PicLayoutManager plm) {
    super(plm);
    mLayoutManager = plm;
    mContext = context;
  }

  public interface ItemClickListener {
    void onCommentClick(int position, ShareRecord shareRecord);
    void onPicItemClick(View v, int shareType, int indexInAllPhotos, ArrayList<PhotoRecord> allPhotos);
    void onRetryClick(ShareRecord shareRecord);
  }

  /**
   * loadCloud runs after a withdraw succeeds, and loadMore runs each time the load-more row is
   * bound. Neither call checks for null, so the callback must be set before data is shown.
   */
  public interface ActivityCallBack {
    void loadCloud();
    void loadMore();
  }

  /**
   * Rebuilds every row in display order. headerIndex always holds the adapter position the next
   * share's header will take. Each header and its photos store that value as both groupId and
   * headerIndex.
   */
  public void updateData(List<PhotoEventRecord> eventRecords, Map<String, FaceShareManager.UserCard> userInfoMap, List<ShareRecord> shareRecords, List<CircleCollectFacesRecord> circleCollectFacesRecords, boolean isLoadMore) {
    int headerIndex = 0;
    mItems = new ArrayList<>();
    if (circleCollectFacesRecords != null && circleCollectFacesRecords.size() > 0) {
      mCircleCollectFacesRecords = circleCollectFacesRecords;
      CircleCollectFacesRecord circleCollectFacesRecord = mCircleCollectFacesRecords.get(0);
      // An undecided auto-send choice on the first record adds the invite row. Otherwise the tip
      // row is added only while the stored collect-faces-changed flag is set.
      if (circleCollectFacesRecord.isAutoSendUndefined()) {
        mItems.add(new ConcernInviteItem());
        ++headerIndex;
      } else {
        if (PreferenceHelper.CircleCollectFacesPreferenceHelper.getCollectFacesChanged(mContext)) {
          mItems.add(new ConcernTipItem());
          ++headerIndex;
        }
      }
    }

    if (eventRecords != null && eventRecords.size() > 0) {
      mItems.add(new EventItem(eventRecords, userInfoMap));
      ++headerIndex;
    }
    mAllPhotos = new ArrayList<>();
    if (shareRecords != null && shareRecords.size() > 0) {
      for (ShareRecord shareRecord : shareRecords) {
        // A deleted share becomes a single callback row with -1 for group and header. It joins no
        // picture group and adds nothing to mAllPhotos.
        if ("deleted".equals(shareRecord.getShareStatus())) {
          CallbackItem callbackItem = new CallbackItem(shareRecord);
          callbackItem.headerIndex = -1;
          callbackItem.groupId = -1;
          mItems.add(callbackItem);
        } else {
          ShareRecordItem headerItem = new HeaderItem(shareRecord);
          headerItem.groupId = headerIndex;
          headerItem.headerIndex = headerIndex;
          mItems.add(headerItem);
          // The loop is bounded by the share's image id count, and each photo record is fetched by
          // index. indexInAllPhotos is read before the add, so it equals the photo's index in
          // mAllPhotos.
          for (int i = 0; i < shareRecord.getImageIds().getImageIds().size(); ++i) {
            PhotoRecord photoRecord = shareRecord.getPhotoRecord(i);
            PhotoItem photoItem = new PhotoItem(photoRecord, shareRecord);
            photoItem.indexInAllPhotos = mAllPhotos.size();
            mAllPhotos.add(photoRecord);
            photoItem.groupId = headerIndex;
            photoItem.headerIndex = headerIndex;
            mItems.add(photoItem);
          }
        }
        // Moves headerIndex to the next free position. Example: an invite row plus an event bar
        // give headerIndex 2. A share with 3 photos then puts its header at 2 and its photos at 3
        // to 5, all with group 2, and the next share's header lands at 6.
        headerIndex = mItems.size();
      }
    }

    // The load-more row is last and belongs to no group (-1).
    if (isLoadMore) {
      ShareRecordItem loadMoreItem = new ShareRecordItem();
      loadMoreItem.type = TYPE_LOAD_MORE;
      loadMoreItem.headerIndex = -1;
      loadMoreItem.groupId = -1;
      mItems.add(loadMoreItem);
    }

    publishDataSetChanged();
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    ViewHolder vh = null;
    View v = null;
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    switch (viewType) {
      case TYPE_LOAD_MORE:
        v = inflater.inflate(2130968743, parent, false);
        break;
      case TYPE_CALLBACK_ITEM:
        v = inflater.inflate(2130968725, parent, false);
        break;
      case TYPE_EVENT_BAR:
        v = inflater.inflate(2130968707, parent, false);
        break;
      case TYPE_HEADER:
        v = inflater.inflate(2130968652, parent, false);
        break;
      case TYPE_PIC_ITEM:
        v = inflater.inflate(2130968867, parent, false);
        break;
      case TYPE_CONCERN_INVITE_ITEM:
        v = inflater.inflate(2130968727, parent, false);
        break;
      case TYPE_CONCERN_TIP_ITEM:
        v = inflater.inflate(2130968728, parent, false);
        break;
      default:
        // An unknown type leaves v null, so null is returned as the holder.
        Log.e("ShareRecordAdapter", "Unknown view type: " + viewType);
        break;
    }
    if (v != null) {
      vh = new ViewHolder(viewType, v);
    }
    return vh;
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    final ShareRecordItem item = getItem(position);
    switch (item.type) {
      case TYPE_PIC_ITEM:
        bindPhotoItem(holder, position, (PhotoItem) item);
        break;
      case TYPE_HEADER:
        bindStickyHeader(holder, position, (HeaderItem) item);
        break;
      case TYPE_LOAD_MORE:
        // Binding the load-more row is what asks the activity for the next page, so it fires on
        // every bind of that row, rebinds included.
        mActivityCallBack.loadMore();
        break;
      case TYPE_EVENT_BAR:
        bindEventViewItem(holder, position, (EventItem) item);
        break;
      case TYPE_CALLBACK_ITEM:
        bindCallbackViewItem(holder,(CallbackItem) item);
        break;
      case TYPE_CONCERN_INVITE_ITEM:
        bindConcernInviteViewItem(holder, position);
        break;
      case TYPE_CONCERN_TIP_ITEM:
        bindConcernTipViewItem(holder, position);
        break;
    }
  }

  /**
   * Shows only the first pending event of the bar. The close and view buttons each remove that
   * event and mark it read. They then remove the whole row when no events are left, or rebind this
   * same holder to show the next one. The removals edit the list passed to updateData, because
   * EventItem stores that list reference.
   */
  private void bindEventViewItem(ViewHolder holder, final int position, final EventItem item) {
    final ViewHolder vh = holder;
    final PhotoEventRecord record = item.eventRecords.get(0);
    KetaImageLoader.loadProfileAvatarImage(vh.eventBarAvatar, record.getCreator());
    FaceShareManager.UserCard userCard = item.userInfoMap.get(String.valueOf(record.getCreator()));
    vh.eventBarTitle.setText(mContext.getString(2131231339, userCard.getMiliaoNick(), record.getEventName()));
    // The subtitle is hidden first so that a reused holder does not keep the previous event's
    // description when this event has none.
    vh.eventBarSubTitle.setVisibility(View.GONE);
    String description = record.getDescription();
    if (!TextUtils.isEmpty(description)) {
      vh.eventBarSubTitle.setText(mContext.getString(2131231338, description));
      vh.eventBarSubTitle.setVisibility(View.VISIBLE);
    }
    vh.btnCloseEvent.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        item.eventRecords.remove(0);
        FaceShareManager.markEventsHasBeenRead(mContext, String.valueOf(record.getEventId()));
        if (item.eventRecords.size() == 0) {
          removeItem(position);
        } else {
          bindEventViewItem(vh, position, item);
        }
      }
    });
    vh.btnViewEvent.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        KetaStatSdkHelper.recordEvent("GET_EVENT", "EVENT_CLICK_IN_CIRCLE_DETAIL_ACTIVITY");
        // The event is removed before the review activity starts, so when the user returns the bar
        // already shows the next event or is gone.
        final PhotoEventRecord eventRecord = item.eventRecords.remove(0);
        FaceShareManager.markEventsHasBeenRead(mContext, String.valueOf(eventRecord.getEventId()));
        if (item.eventRecords.size() == 0) {
          removeItem(position);
        } else {
          bindEventViewItem(vh, position, item);
        }
        EventPhotoReviewActivity.startActivity(mContext, String.valueOf(record.getCircleId()), String.valueOf(eventRecord.getEventId()), eventRecord.getEventName());
      }
    });
  }

  /**
   * Removes one row and lowers the groupId and headerIndex of every remaining row by one. The
   * event bar and tip rows removed through here sit above all shares, so each header moves up one
   * position and its stored index must follow. Example: a header at position 3 with headerIndex 3
   * becomes position 2 with headerIndex 2.
   */
  private void removeItem(int position) {
    mItems.remove(position);
    for (ShareRecordItem item : mItems) {
      item.groupId = item.groupId - 1;
      item.headerIndex = item.headerIndex - 1;
    }
    publishDataSetChanged();
  }

  /**
   * Looks up the sender in the shared user-card cache. getDisplayMiliaoName receives both the card
   * and the sender id as a string.
   */
  private void bindCallbackViewItem(ViewHolder holder, CallbackItem item) {
    ShareRecord shareRecord = item.shareRecord;
    FaceShareManager.UserCard userCard = FaceShareManager.getUserCardMapCache().get(shareRecord.getFromUser().getUserId());
    String username = BrandUtils.getDisplayMiliaoName(userCard, String.valueOf(shareRecord.getFromUser().getUserId()));
    holder.tvCallbackItem.setText(mContext.getString(2131231323, username));
  }

  /**
   * Binds a share's header row: event tag, send status, comment counter, sender and withdraw
   * action. Every listener and visibility is set on each bind because holders are reused across
   * shares with different statuses.
   */
  private void bindStickyHeader(final ViewHolder vh, final int position, final HeaderItem item) {
    final ShareRecord shareRecord = item.shareRecord;
    // Share type 1 shows the tag button, which opens the event review with the share's circle id,
    // extra id and tag name.
    if (shareRecord.getShareType() == 1) {
      vh.tagDivider.setVisibility(View.VISIBLE);
      vh.eventTagTv.setText(shareRecord.getTagName());
      vh.eventTagButton.setVisibility(View.VISIBLE);
      vh.eventTagButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          EventPhotoReviewActivity.startActivity(mContext, String.valueOf(shareRecord.circleId), String.valueOf(shareRecord.getExtraId()), shareRecord.getTagName());
        }
      });
    } else {
      vh.eventTagButton.setVisibility(View.GONE);
      vh.tagDivider.setVisibility(View.GONE);
    }
    final ShareRecord record = shareRecord;
    // Cleared up front so that only the "fail" branch below leaves a retry handler on a reused
    // holder.
    vh.lytSendFailOrWait.setOnClickListener(null);
    // Relative time from the share's sort time to now, with a minimum resolution of 1000 ms (one
    // second).
    String updateTimeValue = ((String) DateUtils.getRelativeTimeSpanString(
        record.getSortTime(), System.currentTimeMillis(), 1000));
    // Every status branch calls setSendStatusTv first. Only "normal" shows the comment area, and
    // only "fail" and "waiting_wifi" expand the fail-or-wait layout. Unknown statuses fall to the
    // last branch and get the collapsed layout.
    if ("normal".equals(item.shareRecord.getShareStatus())) {
      setSendStatusTv(vh, updateTimeValue, item.shareRecord);
      setSendFailLayoutGone(vh);
      vh.commentZanlayout.setVisibility(View.VISIBLE);
    } else if ("sending".equals(item.shareRecord.getShareStatus())) {
      setSendStatusTv(vh, updateTimeValue, item.shareRecord);
      setSendFailLayoutGone(vh);
      vh.commentZanlayout.setVisibility(View.GONE);
      vh.tvCancelSend.setVisibility(View.GONE);
    } else if ("fail".equals(item.shareRecord.getShareStatus())) {
      setSendStatusTv(vh, updateTimeValue, item.shareRecord);
      setSendFailLayoutVisible(vh);
      vh.commentZanlayout.setVisibility(View.GONE);
      vh.tvCancelSend.setVisibility(View.GONE);
      vh.lytSendFailOrWait.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (mItemClickListener != null) {
            mItemClickListener.onRetryClick(item.shareRecord);
          }
        }
      });
    } else if ("waiting_wifi".equals(item.shareRecord.getShareStatus())) {
      setSendStatusTv(vh, updateTimeValue, item.shareRecord);
      setSendFailLayoutVisible(vh);
      vh.commentZanlayout.setVisibility(View.GONE);
      vh.tvCancelSend.setVisibility(View.GONE);
    } else {
      setSendStatusTv(vh, updateTimeValue, item.shareRecord);
      setSendFailLayoutGone(vh);
      vh.commentZanlayout.setVisibility(View.GONE);
      vh.tvCancelSend.setVisibility(View.GONE);
    }

    // With a listener set, a tap hides the new-comment marker and switches the counter from
    // "+unread" to the total. It also marks all comments read, so a later rebind shows the total
    // too. With no listener set, nothing changes.
    vh.commentZanlayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mItemClickListener != null) {
          vh.commentNew.setVisibility(View.GONE);
          vh.commentNumber.setText(String.valueOf(item.getCommentsCount()));
          vh.commentNumber.setVisibility(View.VISIBLE);
          if (item.shareRecord.getShareComment() != null) {
            item.shareRecord.getShareComment().setAllRead();
          }
          mItemClickListener.onCommentClick(position, record);
        }
      }
    });

    // Unread comments take priority. Example: 2 unread of 7 shows "+2" with the marker, 0 unread
    // of 7 shows "7", and 0 of 0 hides the counter with INVISIBLE, which keeps its space in the
    // row.
    int unReadCommentCount = item.getUnreadCommentsCount();
    if (unReadCommentCount > 0) {
      vh.commentNew.setVisibility(View.VISIBLE);
      int count = item.getUnreadCommentsCount();
      vh.commentNumber.setText("+" + count);
      vh.commentNumber.setVisibility(View.VISIBLE);
    } else {
      vh.commentNew.setVisibility(View.GONE);
      int count = item.getCommentsCount();
      if (count == 0) {
        vh.commentNumber.setVisibility(View.INVISIBLE);
        vh.commentNumber.setText("");
      } else {
        vh.commentNumber.setText(String.valueOf(count));
        vh.commentNumber.setVisibility(View.VISIBLE);
      }
    }

    // The content text is formatted with the share's image id count.
    String contentString = mContext.getString(2131231522, shareRecord.getImageIds().getImageIds().size());

    FaceShareManager.UserCard userCard = FaceShareManager.getUserCardMapCache().get(shareRecord.getFromUser().getUserId());
    String fromWho = BrandUtils.getDisplayMiliaoName(userCard, String.valueOf(shareRecord.getFromUser().getUserId()));
    vh.content.setText(contentString);
    vh.fromWho.setText(fromWho);
    // The avatar image is loaded only when a card is cached, and the avatar click handler also
    // does nothing without one.
    if (userCard != null) {
      KetaImageLoader.loadProfileAvatarImage(vh.avatar, Long.parseLong(userCard.getUserId()));
    }
    final FaceShareManager.UserCard finalUser = userCard;
    vh.avatar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (finalUser != null) {
          BrandUtils.startProfileActivity(mContext, finalUser.getUserId());
        }
      }
    });

    vh.tvCallback.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Withdraw flow: a confirm dialog comes first. Its positive button shows a progress dialog
        // while a background task sends the withdraw request and, on success, marks the local
        // share and the circle's last share as deleted. Back on the main thread, the dialog closes
        // and the list reloads or a failure toast appears.
        BaseDialog dialog = new BaseDialog.DialogBuilder(mContext).setTitle(2131231276).setPositiveButton(2131231275, new BaseDialog.OnBtnClickListener() {
          @Override
          public void onBtnClick(BaseDialog baseDialog) {
            final KetaProgressDialog progressDialog = KetaProgressDialog.create(mContext, 2131231279);
            new SimpleTask() {
              @Override
              protected void onPreExecute() {
                progressDialog.show();
              }

              @Override
              protected Object doInBackground() {
                // doInBackground makes the request and the local updates, while onPreExecute and
                // onPostExecute only show and dismiss the dialog and react to the result.
                RequestResult requestResult = FaceShareManager.withdrawCircleDetail(mContext, item.shareRecord.circleId, item.shareRecord.getShareId());
                if (requestResult.isSuccessful()) {
                  FaceShareHelper.updateShareRecordShareStatusToDeleted(mContext, item.shareRecord.getShareId());
                  FaceShareHelper.updateCircleRecordLastShareRecordStatusToDeleted(item.shareRecord.circleId);
                }
                return requestResult;
              }

              @Override
              protected void onPostExecute(Object o) {
                progressDialog.dismiss();
                if (o != null) {
                  RequestResult requestResult = (RequestResult) o;
                  // Result code 86122 takes the same reload path as success, even though the local
                  // records were marked deleted only on success.
                  if (requestResult.isSuccessful() || requestResult.getCode() == 86122) {
                    mActivityCallBack.loadCloud();
                  } else {
                    Toast.makeText(mContext, 2131231277, Toast.LENGTH_SHORT).show();
                  }
                }
              }
            }.execute();
          }
        }).setNegativeButton(2131230777, null).build();
        dialog.show();
      }

    });
  }

  /**
   * For "fail" and "waiting_wifi", sets the status icon and text and hides both the time and the
   * withdraw action. For other statuses it shows the time, and shows withdraw only when the
   * share's sender id equals the current account's name.
   */
  private void setSendStatusTv(ViewHolder vh, String updateTimeValue, ShareRecord record) {
    if ("fail".equals(record.getShareStatus())) {
      vh.updateTime.setVisibility(View.GONE);
      vh.tvCallback.setVisibility(View.GONE);
      vh.imvSendFailOrWait.setImageResource(2130838004);
      vh.tvSendFailOrWait.setText(2131231511);
    } else if ("waiting_wifi".equals(record.getShareStatus())) {
      vh.updateTime.setVisibility(View.GONE);
      vh.tvCallback.setVisibility(View.GONE);
      vh.imvSendFailOrWait.setImageResource(2130837606);
      vh.tvSendFailOrWait.setText(2131231477);
    } else {
      vh.updateTime.setVisibility(View.VISIBLE);
      if (record.getFromUser().getUserId().equals(BrandUtils.getXiaomiAccount().name)) {
        vh.tvCallback.setVisibility(View.VISIBLE);
      } else {
        vh.tvCallback.setVisibility(View.GONE);
      }
    }
    String updateTime;
    // "Sending" replaces the time with a fixed string in a 100 dp wide view and hides withdraw
    // again, since the branch above may have shown it. Every other status restores WRAP_CONTENT so
    // a reused view does not keep the fixed width.
    if ("sending".equals(record.getShareStatus())) {
      updateTime = mContext.getString(2131231478);
      ViewGroup.LayoutParams layoutParams = vh.updateTime.getLayoutParams();
      layoutParams.width = UiUtils.dp2px(mContext, 100.0F);
      vh.updateTime.setLayoutParams(layoutParams);
      vh.tvCallback.setVisibility(View.GONE);
    } else {
      ViewGroup.LayoutParams layoutParams = vh.updateTime.getLayoutParams();
      layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
      vh.updateTime.setLayoutParams(layoutParams);
      updateTime = updateTimeValue;
    }

    vh.updateTime.setText(updateTime);
    // The loading flag passed here is true only while the status is "sending".
    BrandUtils.setLoadingStatus("sending".equals(record.getShareStatus()),
        vh.updateTime, updateTime, updateTime);
  }

  /**
   * Collapses the layout by setting its width and height to 0 rather than changing visibility.
   * setSendFailLayoutVisible undoes this with WRAP_CONTENT.
   */
  private void setSendFailLayoutGone(ViewHolder vh) {
    ViewGroup.LayoutParams layoutParams = vh.lytSendFailOrWait.getLayoutParams();
    layoutParams.height = 0;
    layoutParams.width = 0;
    vh.lytSendFailOrWait.setLayoutParams(layoutParams);
  }

  private void setSendFailLayoutVisible(ViewHolder vh) {
    ViewGroup.LayoutParams layoutParams = vh.lytSendFailOrWait.getLayoutParams();
    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    vh.lytSendFailOrWait.setLayoutParams(layoutParams);
  }

  /**
   * Loads one photo tile according to the share type, and wires its tap to the listener with the
   * photo's index in mAllPhotos.
   */
  private void bindPhotoItem(ViewHolder holder, int position, final PhotoItem item) {

    final PhotoRecord photoRecord = item.photoRecord;

    // The mask shows for share type 2 and for fake records, and the progress ring is hidden on
    // every bind here.
    if (item.shareRecord.getShareType() != 2
        && !item.shareRecord.isFakeRecord()) {
      holder.picMask.setVisibility(View.GONE);
    } else {
      holder.picMask.setVisibility(View.VISIBLE);
    }

    holder.donutProgress.setVisibility(View.GONE);

    long imageId = photoRecord.getImgId();
    if (!String.valueOf(imageId).equals(holder.imvPhoto.getTag(R.id.imv_photo))) {
      // Both requested dimensions are the screen width.
      int size = UiUtils.getScreenSize(mContext).width;
      // Type 2 goes through loadOwnedImage with the Wi-Fi state as its last argument. Types 3 and
      // 4 load from the local file path, and any other type loads from the circle.
      switch (item.shareRecord.getShareType()) {
        case 2:
          boolean isWifiConnect = BrandUtils.isWifiConnected(mContext);
          KetaImageLoader.loadOwnedImage(holder.imvPhoto, imageId, photoRecord.getOrientation(), size, size, isWifiConnect);
          break;
        case 3:
        case 4:
          KetaImageLoader.loadLocalFile(holder.imvPhoto, photoRecord.getLocalFilePath());
          break;
        default:
          boolean autoLoadBigImage = BrandUtils.isWifiConnected(mContext);
          // Storage type 1 clears the cached circle image first and turns off auto-loading of the
          // big image, even on Wi-Fi.
          if (photoRecord.getStorageType() == 1) {
            autoLoadBigImage = false;
            KetaImageLoader.clearCache(KetaImageLoader.ImageDownloadInfo.CloudImageType.CIRCLE, imageId, photoRecord.getCircleId(), true);
          }
          KetaImageLoader.loadImageInCircle(holder.imvPhoto, imageId,
              photoRecord.getCircleId(), photoRecord.getOrientation(), size, size,
              autoLoadBigImage, 0, 0, null);
          break;
      }
    }
    holder.imvPhoto.setTag(R.id.imv_photo, Long.valueOf(imageId));
    holder.imvPhoto.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mItemClickListener != null) {
          mItemClickListener.onPicItemClick(v, item.shareRecord.getShareType(), item.indexInAllPhotos, mAllPhotos);
        }
      }
    });

    // With debug on, the row's debug text shows the image id, share id, circle id, storage type
    // and orientation.
    if (DebugUtils.isDebugOn()) {
      String debugStr = "imgId:" + photoRecord.getImgId() + "\nshareId:"
          + photoRecord.getShareRecordId() + "\ncircleId:" + photoRecord.getCircleId()
          + "\nstorageType:" + photoRecord.getStorageType() + "\noreintation:" + photoRecord.getOrientation();
      TextView txvDebug = (TextView) holder.itemView.findViewById(R.id.txv_debug);
      txvDebug.setText(debugStr);
      txvDebug.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Each bind cancels the holder's pending removal before posting a new one. That way a reused
   * holder keeps at most one. After 2000 ms the changed flag is cleared and the bound tip row is
   * removed if it is still in the list.
   */
  private void bindConcernTipViewItem(ViewHolder holder, final int position) {
    // The tip text depends on the auto-send choice of the first record.
    CircleCollectFacesRecord circleCollectFacesRecord = mCircleCollectFacesRecords.get(0);
    if (circleCollectFacesRecord.isAutoSend()) {
      holder.tvConcernTip.setText(2131231295);
    } else {
      holder.tvConcernTip.setText(2131231286);
    }
    if (holder.handler == null) {
      holder.handler = new Handler();
    }
    holder.handler.removeCallbacksAndMessages(null);
    // The row is captured as an object rather than a position, because rows can be removed or the
    // list rebuilt during the wait. indexOf then gives its current position, or -1 once updateData
    // has replaced mItems.
    final ShareRecordItem tipItem = mItems.get(position);
    holder.handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        PreferenceHelper.CircleCollectFacesPreferenceHelper.setCollectFacesChanged(mContext, false);
        int index = mItems.indexOf(tipItem);
        if (index >= 0) {
          removeItem(index);
        }
      }
    }, 2000);
  }

  /**
   * Binds the invite row: a thumbnail one quarter of the screen width square, a description naming
   * the creator from the user-card cache, and accept and reject buttons. Both buttons call
   * clickContributeToCollect, with true for accept and false for reject.
   */
  private void bindConcernInviteViewItem(ViewHolder holder, final int position) {
    CircleCollectFacesRecord circleCollectFacesRecord = mCircleCollectFacesRecords.get(position);
    int width = UiUtils.getScreenSize(mContext).width / 4;
    KetaImageLoader.loadImageInCircle(holder.imvConcernInvite, circleCollectFacesRecord.getImageId(), circleCollectFacesRecord.getCircleId(), circleCollectFacesRecord.getOrientation(),
        width, width, false, 2);

    String fromUserId = String.valueOf(circleCollectFacesRecord.getCreatorId());
    FaceShareManager.UserCard userCard = FaceShareManager.getUserCardMapCache().get(fromUserId);
    String fromWho = BrandUtils.getDisplayMiliaoName(userCard, fromUserId);
    holder.txvConcernDesc.setText(mContext.getString(2131231291, fromWho));

    holder.btnConcernAccept.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        clickContributeToCollect(mCircleCollectFacesRecords.get(position), true);
      }
    });

    holder.btnConcernReject.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        clickContributeToCollect(mCircleCollectFacesRecords.get(position), false);
      }
    });
  }

  /**
   * Sends the accept or reject choice in the background. On success, the record saves the new
   * auto-send value and row 0, where updateData places the invite row, is replaced with a tip row.
   * That tip then removes itself 2000 ms after it is bound. On failure a toast shows and the
   * invite row stays.
   */
  private void clickContributeToCollect(final CircleCollectFacesRecord circleCollectFacesRecord, final boolean isAccept) {
    new SimpleTask<RequestResult>() {
      @Override
      protected RequestResult doInBackground() {
        return FaceShareManager.contributeToCollect(mContext, circleCollectFacesRecord.getCircleId(), circleCollectFacesRecord.getCollectId(), isAccept);
      }

      @Override
      protected void onPostExecute(RequestResult requestResult) {
        if (requestResult.isSuccessful()) {
          circleCollectFacesRecord.setAutoSend(isAccept);
          circleCollectFacesRecord.save(mContext);
          mItems.remove(0);
          mItems.add(0, new ConcernTipItem());
          publishDataSetChanged();
        } else {
          KetaToast.makeText(mContext, 2131230912).show();
        }
      }
    }.execute();
  }

  /**
   * Looks up only the views for the holder's own type, and fields for other types stay null. Each
   * bind method therefore needs a holder created for its row type.
   */
  public static class ViewHolder extends RecyclerView.ViewHolder {
    //Event bar
    RoundImageView eventBarAvatar;
    TextView eventBarTitle;
    TextView eventBarSubTitle;
    ImageView btnCloseEvent;
    TextView btnViewEvent;
    //Header
    ImageView avatar;
    TextView fromWho;
    TextView content;
    TextView updateTime;
    TextView tvCallback;
    LinearLayout eventTagButton;
    TextView eventTagTv;
    View tagDivider;
    ImageView commentNew;
    TextView commentNumber;
    LinearLayout commentZanlayout;
    View lytSendFailOrWait;
    ImageView imvSendFailOrWait;
    TextView tvSendFailOrWait;
    TextView tvCancelSend;
    // Pic item
    ImageView imvPhoto;
    public View picMask;
    public DonutProgress donutProgress;
    // Callback
    TextView tvCallbackItem;
    // Concern invite
    ImageView imvConcernInvite;
    TextView txvConcernDesc;
    TextView btnConcernAccept;
    TextView btnConcernReject;
    // Concern tip
    TextView tvConcernTip;
    /**
     * Used only by the tip row to schedule its delayed removal. It is created on the first tip
     * bind and reused by later binds of this holder.
     */
    Handler handler;

    public ViewHolder(int type, View itemView) {
      super(itemView);

      switch (type) {
        case TYPE_PIC_ITEM:
          imvPhoto = (ImageView) itemView.findViewById(R.id.imv_photo);
          donutProgress = (DonutProgress) itemView.findViewById(R.id.donut_progress);
          picMask = itemView.findViewById(R.id.view_item_mask);
          break;
        case TYPE_HEADER:
          avatar = (ImageView) itemView.findViewById(R.id.share_avatar);
          fromWho = (TextView) itemView.findViewById(R.id.txv_from_name);
          content = (TextView) itemView.findViewById(R.id.txv_content);
          updateTime = (TextView) itemView.findViewById(R.id.txv_upload_time);
          tvCallback = (TextView) itemView.findViewById(R.id.txv_callback);
          eventTagButton = (LinearLayout) itemView.findViewById(R.id.btn_tag);
          eventTagTv = (TextView) itemView.findViewById(R.id.txv_tag);
          tagDivider = (View) itemView.findViewById(R.id.tag_divider);
          commentNew = (ImageView) itemView.findViewById(R.id.comment_new);
          commentNumber = (TextView) itemView.findViewById(R.id.comment_count);
          commentZanlayout = (LinearLayout) itemView.findViewById(R.id.lyt_comment);
          lytSendFailOrWait = itemView.findViewById(R.id.lyt_send_fail_or_wait);
          imvSendFailOrWait = (ImageView) itemView.findViewById(R.id.imv_send_fail_or_wait);
          tvSendFailOrWait = (TextView) itemView.findViewById(R.id.tv_send_fail_or_wait);
          tvCancelSend = (TextView) itemView.findViewById(R.id.tv_cancel_send);
          break;
        case TYPE_EVENT_BAR:
          eventBarAvatar = (RoundImageView) itemView.findViewById(R.id.event_bar_avatar);
          eventBarTitle = (TextView) itemView.findViewById(R.id.event_bar_title);
          eventBarSubTitle = (TextView) itemView.findViewById(R.id.event_bar_sub_title);
          btnCloseEvent = (ImageView) itemView.findViewById(R.id.btn_event_bar_close);
          btnViewEvent = (TextView) itemView.findViewById(R.id.btn_event_bar_view);
          break;
        case TYPE_CALLBACK_ITEM:
          imvPhoto = (ImageView) itemView.findViewById(R.id.imv_photo);
          donutProgress = (DonutProgress) itemView.findViewById(R.id.donut_progress);
          tvCallbackItem = (TextView) itemView.findViewById(R.id.txv_friend_share_off);
          break;
        case TYPE_CONCERN_INVITE_ITEM:
          imvConcernInvite = (ImageView) itemView.findViewById(R.id.imv_concern_invite);
          txvConcernDesc = (TextView) itemView.findViewById(R.id.txv_concern_desc);
          btnConcernAccept = (TextView) itemView.findViewById(R.id.btn_concern_accept);
          btnConcernReject = (TextView) itemView.findViewById(R.id.btn_concern_reject);
          break;
        case TYPE_CONCERN_TIP_ITEM:
          tvConcernTip = (TextView) itemView.findViewById(R.id.tv_concern_tip);
          break;
      }
    }
  }

  /**
   * Base row. type selects the view type. headerIndex is the adapter position of the row's share
   * header and groupId is its group key, and the two are equal for header and photo rows.
   * Load-more and callback rows use -1, while event, invite and tip rows use Integer.MIN_VALUE.
   */
  public static class ShareRecordItem {
    int type;
    int headerIndex;
    int groupId;
  }

  public static class HeaderItem extends ShareRecordItem {
    ShareRecord shareRecord;

    HeaderItem(ShareRecord shareRecord) {
      type = TYPE_HEADER;
      this.shareRecord = shareRecord;
    }

    /**
     * A share with no comment data counts as 0 unread and 0 total.
     */
    private int getUnreadCommentsCount() {
      return shareRecord.getShareComment() == null ? 0
          : shareRecord.getShareComment().getUnreadCount();

    }

    private int getCommentsCount() {
      return shareRecord.getShareComment() == null ? 0
          : shareRecord.getShareComment().getTotalCount();
    }
  }

  public static class CallbackItem extends ShareRecordItem {
    ShareRecord shareRecord;

    CallbackItem(ShareRecord shareRecord) {
      type = TYPE_CALLBACK_ITEM;
      this.shareRecord = shareRecord;
    }
  }

  private static class PhotoItem extends ShareRecordItem {
    PhotoRecord photoRecord;
    ShareRecord shareRecord;
    /**
     * This photo's position in mAllPhotos, set by updateData.
     */
    int indexInAllPhotos;

    PhotoItem(PhotoRecord photoRecord, ShareRecord shareRecord) {
      type = TYPE_PIC_ITEM;
      this.photoRecord = photoRecord;
      this.shareRecord = shareRecord;
    }
  }

  /**
   * Holds every pending event for one bar. Only the first is shown, and the button handlers remove
   * events from this list.
   */
  private static class EventItem extends ShareRecordItem {
    private List<PhotoEventRecord> eventRecords;
    private Map<String, FaceShareManager.UserCard> userInfoMap;
    EventItem(List<PhotoEventRecord> eventRecords, Map<String, FaceShareManager.UserCard> userInfoMap) {
      this.type = TYPE_EVENT_BAR;
      this.headerIndex = Integer.MIN_VALUE;
      this.groupId = Integer.MIN_VALUE;
      this.eventRecords = eventRecords;
      this.userInfoMap = userInfoMap;
    }
  }

  private static class ConcernInviteItem extends ShareRecordItem {
    ConcernInviteItem() {
      this.type = TYPE_CONCERN_INVITE_ITEM;
      this.headerIndex = Integer.MIN_VALUE;
      this.groupId = Integer.MIN_VALUE;
    }
  }

  private static class ConcernTipItem extends ShareRecordItem {
    ConcernTipItem() {
      this.type = TYPE_CONCERN_TIP_ITEM;
      this.headerIndex = Integer.MIN_VALUE;
      this.groupId = Integer.MIN_VALUE;
    }
  }

  /**
   * Every list change in this adapter ends here, so relayoutPicItems always runs before
   * notifyDataSetChanged.
   */
  public void publishDataSetChanged() {
    relayoutPicItems();
    notifyDataSetChanged();
  }

  public void setOnClickListener(ItemClickListener listener) {
    mItemClickListener = listener;
  }

  public void setActivityCallback(ActivityCallBack activityCallback) {
    mActivityCallBack = activityCallback;
  }

  /**
   * Walks the rows counting picture rows from -1. When the count reaches the target, the current
   * position is returned. Example: rows [event, header, pic, pic, header, pic] with target 2 give
   * counts 0 and 1 at positions 2 and 3, and 2 at position 5, so 5 is returned.
   */
  public int findPicItemIndex(int indexInAllPhotos) {
    // Counts picture items until the target is reached, then holds that item's position
    int targetPos = -1;
    for (int i = 0; i < mItems.size(); ++i) {
      ShareRecordItem item = mItems.get(i);
      if (item.type == TYPE_PIC_ITEM) {
        targetPos++;
      }
      if (targetPos >= indexInAllPhotos) {
        targetPos = i;
        break;
      }
    }
    return targetPos;
  }

  /**
   * Finds the target's position the same way as findPicItemIndex, then scrolls only when that row
   * is not already fully visible below any pinned header.
   */
  public boolean scrollToPicItemIndex(int indexInAllPhotos) {
    if (indexInAllPhotos < 0 && indexInAllPhotos > mAllPhotos.size()) {
      return false;
    }
    // Counts picture items until the target is reached, then holds that item's position
    int targetPos = -1;
    for (int i = 0; i < mItems.size(); ++i) {
      ShareRecordItem item = mItems.get(i);
      if (item.type == TYPE_PIC_ITEM) {
        targetPos++;
      }
      if (targetPos >= indexInAllPhotos) {
        targetPos = i;
        break;
      }
    }

    // Rows covered by a pinned header count as off screen. A header child whose decorated top is 0
    // moves the top border to its bottom. Children are scanned from last to first, and the scan
    // stops at the target.
    int topBorder = 0;
    int bottomBorder = mLayoutManager.getHeight();

    for (int i = mLayoutManager.getChildCount() - 1; i >= 0; --i) {
      View v = mLayoutManager.getChildAt(i);
      int pos = mLayoutManager.getPosition(v);
      if (getItemType(pos) == TYPE_HEADER) {
        if (mLayoutManager.getDecoratedTop(v) == 0) {
          topBorder = mLayoutManager.getDecoratedBottom(v);
        }
      }
      if (pos == targetPos) {
        int t = mLayoutManager.getDecoratedTop(v);
        int b = mLayoutManager.getDecoratedBottom(v);
        // Example: with a height of 1000 and a pinned header ending at 120, a target spanning 300
        // to 600 lies strictly inside, so targetPos becomes -1 and nothing scrolls. A target
        // starting at 100 is partly covered, so it is scrolled to.
        if (t > topBorder && b < bottomBorder) {
          targetPos = -1;
        }
        break;
      }
    }
    // Returns false both when the target is already fully visible and when no valid position was
    // found, and returns true only after scrollToPosition.
    if (targetPos < 0 || targetPos >= mItems.size()) {
      return false;
    }
    mLayoutManager.scrollToPosition(targetPos);
    return true;
  }

  /**
   * Finds the first header whose share id matches. Deleted shares have only callback rows, so they
   * are never found here. Returns whether a scroll was requested.
   */
  public boolean scrollToShareRecord(long shareId) {
    int targetPos = -1;
    for (int i = 0; i < mItems.size(); ++i) {
      ShareRecordItem item = mItems.get(i);
      if (item instanceof HeaderItem) {
        if (((HeaderItem) item).shareRecord.getShareId() == shareId) {
          targetPos = i;
          break;
        }
      }
    }
    boolean isSuccess = false;
    if (targetPos != -1) {
      mLayoutManager.scrollToPosition(targetPos);
      isSuccess = true;
    }
    return isSuccess;
  }

  /**
   * Uses the same header lookup as scrollToShareRecord, but returns the record, or null when no
   * header matches.
   */
  public ShareRecord getShareRecord(long shareId){
    ShareRecord shareRecord = null;
    for (int i = 0; i < mItems.size(); ++i) {
      ShareRecordItem item = mItems.get(i);
      if (item instanceof HeaderItem) {
        if (((HeaderItem) item).shareRecord.getShareId() == shareId) {
          shareRecord = ((HeaderItem) item).shareRecord;
          break;
        }
      }
    }
    return shareRecord;
  }

  @Override
  public int getOriWidth(int position) {
    ShareRecordItem item = getItem(position);
    // Non-picture rows report 0 width, and getOriHeight does the same for height.
    int oriWidth = 0;
    if (item.type == TYPE_PIC_ITEM) {
      PhotoItem picItem = (PhotoItem) item;
      oriWidth = picItem.photoRecord.getWidth();
    }
    return oriWidth;
  }

  @Override
  public int getOriHeight(int position) {
    ShareRecordItem item = getItem(position);
    int oriHeight = 0;
    if (item.type == TYPE_PIC_ITEM) {
      PhotoItem picItem = (PhotoItem) item;
      oriHeight = picItem.photoRecord.getHeight();
    }
    return oriHeight;
  }

  @Override
  public int getPicGroupId(int position) {
    // Returns -1 before the first updateData call, and so does getHeaderIndex.
    return (mItems == null) ? -1 : mItems.get(position).groupId;
  }

  @Override
  public int getHeaderIndex(int position) {
    return (mItems == null) ? -1 : mItems.get(position).headerIndex;
  }

  @Override
  public int getItemType(int position) {
    // Returns Integer.MIN_VALUE before the first updateData call, a value none of the type
    // constants uses.
    return (mItems == null) ? Integer.MIN_VALUE : mItems.get(position).type;
  }

  @Override
  public int getItemViewType(int position) {
    // Row types double as view types, so onCreateViewHolder and ViewHolder switch on the same
    // constants.
    return getItemType(position);
  }

  @Override
  public int getItemCount() {
    return (mItems == null) ? 0 : mItems.size();
  }

  public ShareRecordItem getItem(int position) {
    // Returns null before the first updateData call.
    return mItems == null ? null : mItems.get(position);
  }
}
