/*
 * Shows the comments on one shared item and lets the user post new comments or replies to them.
 * onCreate reads the circle, share and user ids from the intent and finishes if they are invalid.
 * init then loads the comment set from the local database on a background task, marks it read and
 * shows it, and only after that asks the cloud for a version whose total count differs. Pushed
 * "comment" events received between onResume and onPause run the same cloud refresh, and
 * successful sends are appended locally and reported as the activity result.
 */
package com.xiaomi.facephoto.brand.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.litesuits.android.async.AsyncTask;
import com.prironor.photopicker.utils.OtherUtils;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.RequestResult;
import com.xiaomi.facephoto.brand.data.EventBus.CommonPushEvent;
import com.xiaomi.facephoto.brand.data.EventBus.EventBusListener;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.data.CommentRecord;
import com.xiaomi.facephoto.data.ShareRecord;
import com.xiaomi.facephoto.util.KetaImageLoader;
import com.xiaomi.facephoto.widget.KetaToast;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ShareCommentLikeActivity extends BaseFragmentActivity implements View.OnClickListener {

    private long mCircleId;
    private long mShareId;
    private String mUserId;
    private String mTitle;
    private String mTime;
    /**
     * Passed unchanged to both postShareComment and buildNewComment; nothing in this class changes
     * it, so it stays 1.
     */
    private int mCommentType = 1;

    private LinearLayout mRootLayout;
    private LinearLayout mCommentLayout;
    private ImageView mProfileImage;
    private TextView mTitleText;
    private TextView mTitleTime;
    private ListView mListView;
    private TextView mSendButton;
    private ImageView mCloseButton;
    private EditText mEditText;
    private ImageView mEmptyView;

    /**
     * Current comment set; null until the local load task finishes, and refreshOnlineData and
     * sendComment both dereference it.
     */
    private ShareRecord.ShareComment mShareComment;

    private CommentAdapter mAdapter;

    /**
     * Mirrors the look set by setSendButtonState; onClick only sends while it is true.
     */
    private boolean mIsButtonEnable;

    private AsyncTask mLoadOnlineDataTask;
    private AsyncTask mLoadLocalDataTask;
    private AsyncTask mSendCommentTask;

    private InputMethodManager mInputMethodManager;
    /**
     * Bottom of the visible frame at the last layout change; it starts at the screen height so the
     * first shrink, such as the keyboard opening, is detected.
     */
    private int mUsableHeightPrevious;
    /**
     * Commenter id of the tapped comment, or 0 for a plain comment; it is cleared again after a
     * successful send.
     */
    private long mReplyTo;
    /**
     * Number of comments successfully sent from this activity instance.
     */
    private int mNewAddNum;

    // 处理通知主动推送的刷新请求
    private EventBusListener<CommonPushEvent> mRefreshListener = new EventBusListener<CommonPushEvent>() {
        @Override
        public void onEvent(CommonPushEvent event) {
            // Only comment pushes matter, and mShareComment must already be loaded because
            // refreshOnlineData reads its total count.
            if (event != null && "comment".equals(event.getPushType())) {
                if (mShareComment != null) {
                    refreshOnlineData();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130968856);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = OtherUtils.getWidthInPx(this);

        // Baseline for resize(); later values are compared with it.
        mUsableHeightPrevious = OtherUtils.getHeightInPx(this);

        parseIntent();
        // parseIntent may already have called finish, and returning skips view binding and the
        // Long.parseLong of the user id in init.
        if (isFinishing()) {
            return;
        }
        findView();
        init();
        addResizeListen();
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    private void parseIntent() {
        // The -1 defaults make a missing id extra fail the check below.
        mCircleId = getIntent().getLongExtra("key_circle_id", -1);
        mShareId = getIntent().getLongExtra("key_share_id", -1);
        mUserId = getIntent().getStringExtra("key_user_id");
        mTitle = getIntent().getStringExtra("key_title");
        mTime = getIntent().getStringExtra("key_time");
        if (mCircleId < 0 || mShareId < 0 || TextUtils.isEmpty(mUserId)) {
            KetaToast.makeText(this, 2131231218).show();
            finish();
        }
    }

    private void findView() {
        mRootLayout = (LinearLayout) findViewById(2131755994);
        mCommentLayout = (LinearLayout) findViewById(2131755995);
        mProfileImage = (ImageView) findViewById(2131755997);
        mTitleText = (TextView) findViewById(2131755998);
        mTitleTime = (TextView) findViewById(2131755999);
        mListView = (ListView) findViewById(2131755711);
        mEditText = (EditText) findViewById(2131756006);
        mEmptyView = (ImageView) findViewById(2131756002);
        mSendButton = (TextView) findViewById(2131756005);
        mCloseButton = (ImageView) findViewById(2131756007);
    }

    private void init() {
        // Loads the avatar of the user id from the intent into the header.
        KetaImageLoader.loadProfileAvatarImage(mProfileImage, Long.parseLong(mUserId));

        if (!TextUtils.isEmpty(mTitle)) {
            mTitleText.setText(mTitle);
        }
        if (!TextUtils.isEmpty(mTime)) {
            mTitleTime.setText(mTime);
        }

        // Tapping any row turns the next send into a reply to that row's commenter.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommentRecord comment = mAdapter.getItem(position);
                replyOnClick(comment);
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enabling happens only on the change from disabled, while an empty field always
                // disables. After a successful send, onPostExecute enables the button and
                // resetEditText then clears the text, so this branch disables it again.
                if (s.length() > 0 && !mIsButtonEnable) {
                    setSendButtonState(true);
                } else if (s.length() == 0){
                    setSendButtonState(false);
                }
            }
        });

        setSendButtonState(false);
        mSendButton.setOnClickListener(this);
        mCloseButton.setOnClickListener(this);

        // Reads the stored comment set, marks all of it read and writes it back before returning
        // it.
        mLoadLocalDataTask = new AsyncTask<Object, Void, ShareRecord.ShareComment>(){
            @Override
            protected ShareRecord.ShareComment doInBackground(Object... params) {
                ShareRecord.ShareComment shareComment = FaceShareManager.getShareCommentFromDB(ShareCommentLikeActivity.this, mCircleId, mShareId);

                // DB里面的都是已读了的
                shareComment.setAllRead();
                FaceShareManager.updateShareCommentToDB(ShareCommentLikeActivity.this, shareComment);
                return shareComment;
            }

            @Override
            protected void onPostExecute(ShareRecord.ShareComment shareComment) {
                // The order matters here: mShareComment must be set before refreshOnlineData,
                // which reads its total count.
                mShareComment = shareComment;
                loadListView();
                refreshOnlineData();
            }
        };
        mLoadLocalDataTask.execute();
    }

    private void refreshOnlineData() {
        // Offline means no request at all, and the list keeps the local data.
        if (BrandUtils.isOnline(GalleryAppImpl.sGetAndroidContext())) {
            // Cancels an earlier refresh so a late result cannot overwrite a newer one.
            if (mLoadOnlineDataTask != null) {
                mLoadOnlineDataTask.cancel(true);
            }
            // Captured on the UI thread before the task starts; the background loop compares
            // against this value.
            final int commentCount = mShareComment.getTotalCount();
            mLoadOnlineDataTask = new AsyncTask<Object, Void, ShareRecord.ShareComment>() {
                @Override
                protected ShareRecord.ShareComment doInBackground(Object... params) {
                    // The cloud call returns comment sets for the whole circle, and only the entry
                    // for this share with a different total count is taken. For example, a local
                    // count of 5 and a cloud count of 7 save and return that entry, while a cloud
                    // count of 5 returns null and nothing changes.
                    List<ShareRecord.ShareComment> shareCommentList = FaceShareManager.getShareCommentsFromCloud(ShareCommentLikeActivity.this, mCircleId);
                    for (ShareRecord.ShareComment comment : shareCommentList) {
                        if (mShareId == comment.getShareId() && commentCount != comment.getTotalCount()) {
                            comment.setAllRead();
                            FaceShareManager.updateShareCommentToDB(ShareCommentLikeActivity.this, comment);
                            return comment;
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(ShareRecord.ShareComment shareComment) {
                    // Null means no entry for this share had a changed count, so the current list
                    // stays.
                    if (shareComment != null) {
                        mShareComment = shareComment;
                        loadListView();
                    }
                }
            };
            mLoadOnlineDataTask.execute();
        }
    }

    private void addResizeListen() {
        // The listener fires on every layout pass, so resize compares against the stored baseline
        // instead of reacting each time.
        mRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resize();
            }
        });
    }

    private void resize() {
        int usableHeightNow = computeUsableHeight();
        // With a baseline of 1920 and a visible bottom of 1100 after the keyboard opens, the
        // difference is -820. The comment area then takes the dimension height, the list scrolls
        // to its end, and the baseline becomes 1100. When the keyboard closes the bottom returns
        // to 1920 and only the baseline is updated; a zero difference does nothing.
        int heightDifference = usableHeightNow - mUsableHeightPrevious;
        if (heightDifference < 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCommentLayout.getLayoutParams();
            params.height = getResources().getDimensionPixelSize(2131361852);
            // Delayed so the list has been laid out at its new size; the adapter is still null
            // until the first load completes.
            mListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mAdapter != null) {
                        mListView.setSelection(mAdapter.getCount() - 1);
                    }
                }
            }, 100);
            mUsableHeightPrevious = usableHeightNow;
        } else if (heightDifference > 0) {
            mUsableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mRootLayout.getWindowVisibleDisplayFrame(r);
        // Only the bottom edge is used, since the keyboard covers the lower part of the window.
        return r.bottom;
    }

    private void loadListView() {
        // A null set after a load shows the same error toast as a bad intent and closes the
        // activity.
        if (mShareComment == null) {
            KetaToast.makeText(this, 2131231218).show();
            finish();
        } else {
            // The first call creates and attaches the adapter, and later calls swap in the new
            // list and notify the view.
            if (mAdapter == null) {
                mAdapter = new CommentAdapter(this, mShareComment.getAllComments());
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.reloadData(mShareComment.getAllComments());
                mAdapter.notifyDataSetChanged();
            }
            // Jumps to the newest comment; with no comments the position is -1.
            mListView.setSelection(mAdapter.getCount() - 1);
            // The empty image shows only when there are no comments.
            if (mShareComment.getAllComments().size() > 0) {
                mEmptyView.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 监听主动刷新
        EventBus.getDefault().register(mRefreshListener);
    }

    @Override
    public void onClick(View v) {
            if (v == mSendButton) {
                if (mIsButtonEnable) {
                    // The flag keeps taps on the greyed button from sending.
                    sendComment(mEditText.getText().toString());
                }
            } else if (v == mCloseButton) {
                finish();
            }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 注销主动刷新
        EventBus.getDefault().unregister(mRefreshListener);
    }

    private void sendComment(final String commentString) {
        // A toast covers an empty string, although the text watcher normally keeps the button
        // disabled for empty text.
        if (TextUtils.isEmpty(commentString)) {
            KetaToast.makeText(this, 2131231313).show();
        } else {
            // Disabled while the request runs so repeated taps cannot post the same text twice;
            // onPostExecute re-enables it on both success and failure.
            setSendButtonState(false);
            mSendCommentTask = new AsyncTask<Object, Void, CommentRecord>() {
                @Override
                protected CommentRecord doInBackground(Object[] params) {
                    // mReplyTo is read on the background thread when the task runs, not when the
                    // send was tapped.
                    RequestResult result = FaceShareManager.postShareComment(ShareCommentLikeActivity.this, mCommentType,
                            commentString, mReplyTo, String.valueOf(mCircleId), String.valueOf(mShareId));
                    CommentRecord returnRecord = null;
                    if (result.isSuccessful()) {
                        // Built locally from the sent values rather than from the server response;
                        // a failed request leaves it null.
                        returnRecord = CommentRecord.buildNewComment(mCircleId, mShareId, commentString, mReplyTo, mCommentType);
                    }
                    return returnRecord;
                }

                @Override
                protected void onPostExecute(CommentRecord commentRecord) {
                    setSendButtonState(true);
                    if (commentRecord != null) {
                        mShareComment.appendComment(commentRecord);
                        // The caller reads how many comments were added here under key_new_add_num.
                        setResult(RESULT_OK, new Intent().putExtra("key_new_add_num", ++mNewAddNum));
                        loadListView();
                        // Clearing the text here also clears the reply target and disables the
                        // button through the text watcher.
                        resetEditText();
                    } else {
                        KetaToast.makeText(ShareCommentLikeActivity.this, 2131231316).show();
                    }
                }
            };
            mSendCommentTask.execute();
        }
    }

    private void replyOnClick(CommentRecord comment) {
        // Remembers whom the next send replies to, until resetEditText sets it back to 0.
        mReplyTo = comment.getCommentor();

        // The hint is the reply prefix string followed by the display name from the user card
        // cache, with the id string as fallback, and then a colon.
        mEditText.setHint(getString(2131231315) + BrandUtils.getDisplayMiliaoName((FaceShareManager.UserCard) FaceShareManager.getUserCardMapCache().get(String.valueOf(comment.getCommentor())), String.valueOf(comment.getCommentor())) + ":");
        mEditText.requestFocus();
        // SHOW_FORCED opens the keyboard even when focus alone would not.
        mInputMethodManager.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * The look and mIsButtonEnable always change together; the button label is set again on each
     * call.
     */
    private void setSendButtonState(boolean enable) {
        if (enable) {
            mSendButton.setTextColor(Color.WHITE);
            mSendButton.setBackgroundResource(2130837632);
        } else {
            mSendButton.setTextColor(Color.parseColor("#ADB7B6"));
            mSendButton.setBackground(null);
        }
        mIsButtonEnable = enable;
        mSendButton.setText(2131231531);
    }

    private void resetEditText() {
        mEditText.setText("");
        mEditText.requestFocus();
        mEditText.setHint(2131231314);
        // Going back to 0 makes the next send a plain comment again.
        mReplyTo = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭所有的排队
        if (mLoadLocalDataTask != null) {
            mLoadLocalDataTask.cancel(true);
        }
        if (mLoadOnlineDataTask != null) {
            mLoadOnlineDataTask.cancel(true);
        }
        if (mSendCommentTask != null) {
            mSendCommentTask.cancel(true);
        }
    }

    /**
     * Holds the same list object that getAllComments returned, so reloadData only swaps the
     * reference and the caller must notify. Item ids are simply positions.
     */
    class CommentAdapter extends BaseAdapter {
        private Context mContext;
        private List<CommentRecord> mItems;

        public CommentAdapter(Context context, List<CommentRecord> list) {
            mContext = context;
            mItems = list;
        }

        /**
         * Callers must call notifyDataSetChanged afterwards, as loadListView does.
         */
        public void reloadData(List<CommentRecord> list){
            mItems = list;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public CommentRecord getItem(int i) {
            return mItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // The row layout is inflated only when no recycled view exists, and its child views
            // are cached in the tag.
            if (convertView == null) {
                LayoutInflater inflater = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
                convertView = inflater.inflate(2130968658, null);
                viewHolder = new ViewHolder();
                viewHolder.commentAvatar = (ImageView) convertView.findViewById(2131755462);
                viewHolder.commentTitle = (TextView) convertView.findViewById(2131755464);
                viewHolder.commentText = (TextView) convertView.findViewById(2131755465);
                viewHolder.timeText = (TextView) convertView.findViewById(2131755463);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            CommentRecord comment = getItem(position);
            KetaImageLoader.loadProfileAvatarImage(viewHolder.commentAvatar, comment.getCommentor());

            fillCommentTextView(comment, viewHolder.commentTitle, viewHolder.commentText);

            long commentTime = comment.getTime();
            // A comment from today shows a 24-hour time of day, such as 14:05, and older ones show
            // a relative span, such as some days ago.
            if (DateUtils.isToday(commentTime)) {
                viewHolder.timeText.setText(DateUtils.formatDateTime(ShareCommentLikeActivity.this, commentTime, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_24HOUR));
            } else {
                viewHolder.timeText.setText(String.valueOf(DateUtils.getRelativeTimeSpanString(comment.getTime())));
            }

            return convertView;
        }

        private void fillCommentTextView(CommentRecord comment, TextView commentTitleView, TextView commentTextView) {
            String commentor = BrandUtils.getDisplayMiliaoName((FaceShareManager.UserCard) FaceShareManager.getUserCardMapCache().get(String.valueOf(comment.getCommentor())), String.valueOf(comment.getCommentor()));
            String content = comment.getContent();

            // A nonzero replyTo marks a reply, and the title reads commenter, reply word, target.
            if (comment.getReplyTo() != 0) {
                String reply = getString(2131231315);

                String replyTo = BrandUtils.getDisplayMiliaoName((FaceShareManager.UserCard) FaceShareManager.getUserCardMapCache().get(String.valueOf(comment.getReplyTo())), String.valueOf(comment.getReplyTo()));
                String title = commentor + reply + replyTo;
                SpannableString spannableTitle = new SpannableString(title);
                // The two bold spans cover the two names and leave the reply word between them
                // plain. With a commenter name of length 3 and a reply word of length r, the bold
                // ranges are 0 to 3 and 3+r to the end.
                spannableTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, commentor.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableTitle.setSpan(new StyleSpan(Typeface.BOLD), commentor.length() + reply.length(), title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                commentTitleView.setText(spannableTitle);
                commentTextView.setText(content);
            } else {
                // A plain comment's title is only the commenter name, all in bold.
                SpannableString spannableCommentor = new SpannableString(commentor);
                spannableCommentor.setSpan(new StyleSpan(Typeface.BOLD), 0, commentor.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                commentTitleView.setText(spannableCommentor);

                commentTextView.setText(content);
            }
        }

        /**
         * Caches the four child views so recycled rows skip findViewById.
         */
        private class ViewHolder {
            ImageView commentAvatar;
            TextView commentTitle;
            TextView commentText;
            TextView timeText;
        }
    }
}
