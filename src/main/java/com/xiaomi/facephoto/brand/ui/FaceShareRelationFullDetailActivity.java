/*
 * Shows one shared set of images as hourly rows, with a comment thread below them that the user
 * can add to. onCreate reads the image list from a field on the application delegate. A background
 * task then fetches thumbnail links, sorts images into hour-of-day buckets and looks up a place
 * name; on the UI thread it builds the list, moves the comment layout into the list footer and
 * sets the title. A resize listener on the root layout treats a drop in height as the keyboard
 * opening and scrolls the list; when the keyboard closes, it stores the typed text in mCommentStr,
 * which sendComment later posts. Tapping an image marks it read, passes its hour group through the
 * same application field and opens a detail screen, and an OK result from that screen closes this
 * one too.
 */
package com.xiaomi.facephoto.brand.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.litesuits.android.async.SimpleTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.data.Comment;
import com.xiaomi.facephoto.brand.data.CommentPiece;
import com.xiaomi.facephoto.brand.data.CommentResult;
import com.xiaomi.facephoto.brand.data.CommentType;
import com.xiaomi.facephoto.brand.ui.view.BadgeView;
import com.xiaomi.facephoto.brand.ui.view.ResizeFrameLayout;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.util.KetaImageLoader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceShareRelationFullDetailActivity extends BaseFragmentActivity
        implements View.OnClickListener {

    /**
     * Assigned only inside the UI-thread runnable that runs after grouping finishes, so it stays
     * null until the background task completes.
     */
    ListView mItemsListView;
    TimelineAdapter mAdapter;
    LinearLayout mCommentButton;
    LinearLayout mCommentLayout;

    private LinearLayout mListViewRoot;

    /**
     * Holds the parallel lists imageServerIds, dateModified and exifOrientation, which share an
     * index, plus a commentResult that sendComment changes in place.
     */
    private FaceShareHelper.RecommendImageListInfo mFaceSentListInfo;

    ImageLoader imageLoader = ImageLoader.getInstance();

    private RelativeLayout mEditLayout;
    private EditText mEditText;
    private Button mCommentSent;
    /**
     * Pending comment text, filled when the keyboard closes or hideSoftKeyboard runs, then read
     * and cleared by sendComment.
     */
    private String mCommentStr;
    /**
     * Set whenever the edit bar opens; onBackPressed then swallows the next back press and only
     * clears the flag.
     */
    private boolean mBlockBackPressed = false;
    private boolean mIsKeyboardOpened;
    /**
     * Root height seen the first time the layout shrinks, which is taken as the keyboard-open
     * height; it is recorded once and kept.
     */
    private int mMenuOpenedHeight;
    /**
     * Measured header height, added to the touch y so that the reply scroll accounts for the
     * header above the list.
     */
    private int mActionBarHeight;
    private ResizeFrameLayout mRootView;
    /**
     * True when the edit bar was opened by the comment button and false when it was opened by a
     * reply; it selects which scroll amount the resize listener uses.
     */
    private boolean mCommentButtonPressed;

    InputMethodManager mInputMethodManager;
    /**
     * Y of the most recent finger-down, recorded in dispatchTouchEvent before any view handles the
     * event.
     */
    private float mtouchy;

    /**
     * Type prefix of the posted comment string; the comment button sets it to 1.
     */
    private int mCommentType;
    /**
     * Commentor id being replied to; 0 means a plain comment, and the posted string then has no
     * third field.
     */
    private long mReplyTo;
    private String mCircleId;
    /**
     * Compacts the 24 hour slots into a list without gaps and keeps hour order; for example,
     * images at 9:xx and 14:xx fill slots 9 and 14 and give a two-item list with 9 first.
     */
    private static final List<FaceShareHelper.RecommendImageListInfo> removeNull(FaceShareHelper.RecommendImageListInfo[] infoArray) {
        List<FaceShareHelper.RecommendImageListInfo> infos = new ArrayList<FaceShareHelper.RecommendImageListInfo>();
        for (FaceShareHelper.RecommendImageListInfo info : infoArray) {
            if (info != null) infos.add(info);
        }
        return infos;
    }

    /**
     * Maps image server id to its read flag and is refreshed on every resume, so badges reflect
     * reads made in the detail screen.
     */
    private Map<String, Boolean> mImageHasBeenReadMap;

    @Override
    protected void onResume() {
        super.onResume();

        // Any failure here, including a null mFaceSentListInfo, falls back to an empty map;
        // lookups then return null and no badge is shown.
        try {
            String[] imageServerIdArray = mFaceSentListInfo.imageServerIds.toArray(new String[0]);
            mImageHasBeenReadMap = FaceShareManager.getImageHasBeenReadMap(this, imageServerIdArray);
        } catch (Exception e) {
            // make a dummy one;
            mImageHasBeenReadMap = new HashMap<String, Boolean>();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.face_share_relation_more_detail);
        // Kept as a string and parsed with Long.valueOf wherever a numeric circle id is needed.
        mCircleId = getIntent().getStringExtra("circleId");

        mEditText = (EditText)findViewById(R.id.edittext);
        mEditLayout = (RelativeLayout)findViewById(R.id.edit_layout);
        mCommentSent = (Button)findViewById(R.id.commentsendbutton);
        mCommentSent.setOnClickListener(this);

        mRootView = (ResizeFrameLayout) findViewById(R.id.root_view);
        mListViewRoot = (LinearLayout) findViewById(R.id.listroot);

        // Walks only the hierarchy that exists now, so list rows and comment rows added later get
        // no hide-keyboard touch listener.
        setupUI(mRootView);
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mRootView.setOnResizeListener(new ResizeFrameLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                Log.d("菜单高度", "h = " + h + ",oldh = " + oldh);
                // Records the first shrunk height as the keyboard-open height; for example, a
                // change from 1800 to 1000 stores 1000 and later shrinks leave it unchanged.
                if (h < oldh) {
                    if (oldh > 0 && mMenuOpenedHeight == 0) {
                        mMenuOpenedHeight = h;
                    }
                }
                // For a new comment it scrolls by list height minus the new root height; for a
                // reply it scrolls so the tapped point sits above the keyboard, for example touch
                // y 1500, h 1000 and header 150 scroll 650 px.
                if (h < oldh) {
                    mIsKeyboardOpened = true;
                    if (mCommentButtonPressed == true) {
                        mItemsListView.scrollBy(0, mItemsListView.getHeight() - h);
                    } else {
                        mItemsListView.scrollBy(0, (int)mtouchy - h + mActionBarHeight);
                    }
                }  else if (h <= mMenuOpenedHeight && mMenuOpenedHeight != 0) {
                    mIsKeyboardOpened = true;
                    if (mCommentButtonPressed == true) {
                        mItemsListView.scrollBy(0, mItemsListView.getHeight() - h);
                    } else {
                        mItemsListView.scrollBy(0, (int)mtouchy - h + mActionBarHeight);
                    }
                } else {
                    mIsKeyboardOpened = false;
                    if (TextUtils.isEmpty(mEditText.getText().toString()) == false) {
                        mCommentStr = mEditText.getText().toString();
                    }
                    mEditText.setText("");
                    mEditLayout.setVisibility(View.GONE);
                }
            }
        });

        mCommentButton = (LinearLayout) findViewById(R.id.comment_button);
        mCommentButton.setOnClickListener(this);
        mCommentLayout = (LinearLayout) findViewById(R.id.comment_layout);

        mFaceSentListInfo = null;
        // May be null; the background task then skips all grouping and the list is never built.
        mFaceSentListInfo = GalleryAppImpl.sApplicationDelegate.sImageRelationListInfo;

        submit(new SimpleTask() {
            @Override
            protected Object doInBackground() {

                if (mFaceSentListInfo != null) FaceShareManager.getCircleThumbnailLinks(FaceShareRelationFullDetailActivity.this, Long.valueOf(mCircleId), mFaceSentListInfo.imageServerIds, false);
                // One slot per value of Calendar.HOUR_OF_DAY, 0 to 23; a slot is created only when
                // an image falls into it, so every surviving group has at least one image.
                FaceShareHelper.RecommendImageListInfo[] groupedImageListInfoByHoursArray = new FaceShareHelper.RecommendImageListInfo[24];

                if (mFaceSentListInfo != null) {
                    long time;
                    String imageServerId;
                    Integer exifOrientation;

                    Calendar c = Calendar.getInstance();

                    // Loops over dateModified and reads the same index from imageServerIds and the
                    // orientation list, so those lists must be at least as long.
                    for (int i = 0; i < mFaceSentListInfo.dateModified.size(); i++) {
                        time = mFaceSentListInfo.dateModified.get(i);
                        imageServerId = mFaceSentListInfo.imageServerIds.get(i);
                        exifOrientation = mFaceSentListInfo.tryGetOrientationByIndex(i);

                        // A single Calendar is reused; after the loop it holds the last image's
                        // time, and the title's date is taken from that value.
                        c.setTimeInMillis(time);
                        int hour = c.get(Calendar.HOUR_OF_DAY);

                        if (groupedImageListInfoByHoursArray[hour] == null) {
                            groupedImageListInfoByHoursArray[hour]	= new FaceShareHelper.RecommendImageListInfo();
                        }

                        groupedImageListInfoByHoursArray[hour].dateModified.add(time);
                        groupedImageListInfoByHoursArray[hour].imageServerIds.add(imageServerId);
                        groupedImageListInfoByHoursArray[hour].exifOrientation.add(exifOrientation);
                    }

                    final List<FaceShareHelper.RecommendImageListInfo> groupedInfos = removeNull(groupedImageListInfoByHoursArray);

                    // Without a geoHash the location stays empty, and the title then starts with
                    // the two spaces before the date.
                    String locationName = "";
                    if (mFaceSentListInfo.geoHash != null) {
                        locationName = FaceShareHelper.getLocationSmart(mFaceSentListInfo.geoHash);
                    }
                    final String headerLocation = locationName;

                    // The list, the adapter and the footer are views, so they are created here on
                    // the UI thread and not in doInBackground.
                    FaceShareRelationFullDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mItemsListView = (ListView) findViewById(R.id.items_listview);
                            mAdapter = new TimelineAdapter(groupedInfos);
                            mItemsListView.setAdapter(mAdapter);
                            AbsListView.LayoutParams headerLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                            // Moves the comment layout out of its layout parent and into the list
                            // footer so the comments scroll after the hour rows; it gets
                            // AbsListView params because it is now a list child.
                            mListViewRoot.removeView(mCommentLayout);
                            mCommentLayout.setLayoutParams(headerLayoutParams);
                            mItemsListView.addFooterView(mCommentLayout);
                            // Clears any existing rows so displayComments starts from an empty
                            // footer.
                            mCommentLayout.removeAllViews();
                            // Each level of the comment chain may be null; if any is, the footer
                            // stays empty.
                            if (mFaceSentListInfo.commentResult != null && mFaceSentListInfo.commentResult.getPiece() != null && mFaceSentListInfo.commentResult.getPiece().getComments() != null) {
                                int size = mFaceSentListInfo.commentResult.getPiece().getComments().size();
                                displayComments(mFaceSentListInfo, mFaceSentListInfo.commentResult, size);
                            }

                            mBackView = findViewById(R.id.back_widget);
                            mBackView.setOnClickListener(FaceShareRelationFullDetailActivity.this);
                            mBackViewText = (TextView) findViewById(R.id.title);
                            // Uses the Calendar left on the last image processed, formatted as
                            // year-month-day.
                            Date date = c.getTime();
                            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            String dateStr = dateFormat.format(date);
                            mBackViewText.setText(headerLocation + "  " + dateStr);
                        }
                    });
                }

                return null;
            }
        });

    }

    private int MAX_COMMENT_SIZE = 5;
    private View mBackView;
    private TextView mBackViewText;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();

        switch (action) {
            case (MotionEvent.ACTION_DOWN):
                mtouchy = event.getY();
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        mActionBarHeight = findViewById(R.id.header).getMeasuredHeight();
    }

    /**
     * Recursively attaches a listener to every view that is not an EditText; the listener hides
     * the keyboard and returns false, so the view's own click still runs. For a view under
     * mRootView, such as the send button, the touch stores the typed text before the click reads
     * it.
     */
    public void setupUI(View view) {

        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(FaceShareRelationFullDetailActivity.this);
                    return false;
                }

            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(innerView);
            }
        }
    }

    /**
     * Posts only when an account exists and pending text is non-empty; mCommentStr is cleared
     * before the task starts, so a second tap does not send the same text again.
     */
    private void sendComment() {
        if (BrandUtils.getXiaomiAccount() != null && !TextUtils.isEmpty(mCommentStr)) {
                final String commentText = mCommentStr;
                mCommentStr = null;

                submit(new SimpleTask<Object>() {
                    @Override
                    protected Object doInBackground() {
                        Comment comment = new Comment();
                        // The account name is parsed as a long, so a name that is not a number
                        // throws inside the background task.
                        comment.setCommentor(Long.valueOf(BrandUtils.getXiaomiAccount().name));
                        comment.setTime(System.currentTimeMillis());
                        CommentType commentType = new CommentType();
                        commentType.setType(mCommentType);
                        comment.setCommentType(commentType);
                        comment.setContent(commentText);
                        comment.setReplyTo(mReplyTo);

                        // The comment is added to the in-memory result before the server post, and
                        // isExpand is set in both branches; a first comment builds a fresh
                        // CommentResult tied to this piece id.
                        if (mFaceSentListInfo.commentResult != null) {
                            mFaceSentListInfo.commentResult.getPiece().getComments().add(comment);
                            mFaceSentListInfo.commentResult.isExpand = true;
                        } else {
                            mFaceSentListInfo.commentResult = new CommentResult();
                            mFaceSentListInfo.commentResult.setPieceId(mFaceSentListInfo.pieceId);
                            mFaceSentListInfo.commentResult.isExpand = true;
                            CommentPiece commentPiece = new CommentPiece();
                            List<Comment> comments = new ArrayList<Comment>();
                            comments.add(comment);
                            commentPiece.setComments(comments);
                            mFaceSentListInfo.commentResult.setPiece(commentPiece);
                        }

                        // Wire format is type:text, plus :replyTo when replying; for example, type
                        // 1, text hi and reply to 42 give "1:hi:42", and without a reply "1:hi".
                        String commentStr;
                        if (mReplyTo != 0) {
                            commentStr = mCommentType + ":" + commentText + ":" + mReplyTo;
                        } else {
                            commentStr = mCommentType + ":" + commentText;
                        }

                        FaceShareManager.postPieces(FaceShareRelationFullDetailActivity.this, commentStr, mCircleId, String.valueOf(mFaceSentListInfo.pieceId));
                        return true;
                    }

                    // Runs on the UI thread after the post and rebuilds the whole footer from the
                    // updated list, so the new comment appears.
                    @Override
                    protected void onPostExecute(Object result) {
                        mCommentLayout.removeAllViews();
                        int size = mFaceSentListInfo.commentResult.getPiece().getComments().size();
                        displayComments(mFaceSentListInfo, mFaceSentListInfo.commentResult, size);
                    }
                });
        }
    }

    /**
     * Inflates one row per comment, walking from index size-1 down to 0, so the most recently
     * appended comment shows first; for example, size 3 shows indexes 2, 1, 0. The text, the
     * styled links and the row itself all open a reply to that comment.
     */
    private void displayComments(FaceShareHelper.RecommendImageListInfo faceSentListInfo,
                                 CommentResult commentResult, int size) {
        for (int i = size - 1; i >= 0; i--) {
            RelativeLayout comment_item_view;
            comment_item_view = (RelativeLayout) getLayoutInflater().inflate(R.layout.brand_comment_text, mCommentLayout, false);

            TextView comment_content = (TextView) comment_item_view.findViewById(R.id.comment_content);

            final Comment comment = commentResult.getPiece().getComments().get(i);
            comment_content.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    replyOnClick(comment, faceSentListInfo);
                }
            });

            // Reply rows read "commentor, reply label, target, colon and content". Names come from
            // the user card cache and fall back to the numeric id string, and each Link must match
            // the same substring that is set as text.
            if (comment.getReplyTo() != 0) {
                comment_content.setText(BrandUtils.getDisplayMiliaoName(FaceShareManager.getUserCardMapCache().get(String.valueOf(comment.getCommentor())), String.valueOf(comment.getCommentor())) + "回复" +
                        BrandUtils.getDisplayMiliaoName(FaceShareManager.getUserCardMapCache().get(String.valueOf(comment.getReplyTo())), String.valueOf(comment.getReplyTo())) + "：" + comment.getContent());
                // Name links are bold, use a higher alpha on black and do nothing when clicked;
                // the reply label and the content links use a lower alpha and open a reply.
                Link commentor = new Link(String.valueOf(BrandUtils.getDisplayMiliaoName(FaceShareManager.getUserCardMapCache().get(String.valueOf(comment.getCommentor())), String.valueOf(comment.getCommentor()))))
                        .setTextColor(Color.parseColor("#E6000000"))
                        .setHighlightAlpha(0.4f)
                        .setUnderlined(false)
                        .setBold(true)
                        .setOnClickListener(new Link.OnClickListener() {
                            @Override
                            public void onClick(String clickedText) {

                            }
                        });
                Link replyStr = new Link("回复")
                        .setTextColor(Color.parseColor("#8C000000"))
                        .setUnderlined(false)
                        .setOnClickListener(new Link.OnClickListener() {
                            @Override
                            public void onClick(String clickedText) {
                                replyOnClick(comment, faceSentListInfo);
                            }
                        });
                Link replyor = new Link(String.valueOf(BrandUtils.getDisplayMiliaoName(FaceShareManager.getUserCardMapCache().get(String.valueOf(comment.getReplyTo())), String.valueOf(comment.getReplyTo()))))
                        .setTextColor(Color.parseColor("#E6000000"))
                        .setHighlightAlpha(0.4f)
                        .setUnderlined(false)
                        .setBold(true)
                        .setOnClickListener(new Link.OnClickListener() {
                            @Override
                            public void onClick(String clickedText) {

                            }
                        });
                Link content = new Link("：" + comment.getContent())
                        .setTextColor(Color.parseColor("#8C000000"))
                        .setUnderlined(false)
                        .setOnClickListener(new Link.OnClickListener() {
                            @Override
                            public void onClick(String clickedText) {
                                replyOnClick(comment, faceSentListInfo);
                            }
                        });
                LinkBuilder.on(comment_content)
                        .addLink(commentor)
                        .addLink(replyStr)
                        .addLink(replyor)
                        .addLink(content)
                        .build();
            } else {
                // Plain comments show only the commentor's name and the content, each styled by
                // its own link.
                comment_content.setText(BrandUtils.getDisplayMiliaoName(FaceShareManager.getUserCardMapCache().get(String.valueOf(comment.getCommentor())), String.valueOf(comment.getCommentor())) + "：" + comment.getContent());
                Link commentor = new Link(String.valueOf(BrandUtils.getDisplayMiliaoName(FaceShareManager.getUserCardMapCache().get(String.valueOf(comment.getCommentor())), String.valueOf(comment.getCommentor()))))
                        .setTextColor(Color.parseColor("#E6000000"))
                        .setHighlightAlpha(0.4f)
                        .setUnderlined(false)
                        .setBold(true)
                        .setOnClickListener(new Link.OnClickListener() {
                            @Override
                            public void onClick(String clickedText) {

                            }
                        });
                Link content = new Link("：" + comment.getContent())
                        .setTextColor(Color.parseColor("#8C000000"))
                        .setUnderlined(false)
                        .setOnClickListener(new Link.OnClickListener() {
                            @Override
                            public void onClick(String clickedText) {
                                replyOnClick(comment, faceSentListInfo);
                            }
                        });
                LinkBuilder.on(comment_content)
                        .addLink(commentor)
                        .addLink(content)
                        .build();
            }

            TextView comment_time = (TextView) comment_item_view.findViewById(R.id.comment_time);
            // Relative time with one-second minimum resolution, for example a comment posted five
            // minutes ago shows as minutes ago.
            comment_time.setText(DateUtils.getRelativeTimeSpanString(comment.getTime(), System.currentTimeMillis(), 1 * 1000));

            mCommentLayout.addView(comment_item_view);
            // The whole row is clickable as well, so tapping outside the text also opens a reply.
            comment_item_view.setClickable(true);
            comment_item_view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    replyOnClick(comment, faceSentListInfo);
                }
            });
        }
    }

    /**
     * Sets up a reply to the comment's author; clearing mCommentButtonPressed makes the resize
     * listener scroll by the touch position so the tapped comment stays visible above the
     * keyboard.
     */
    private void replyOnClick(final Comment comment, FaceShareHelper.RecommendImageListInfo faceSentListInfo) {
        mBlockBackPressed = true;
        mCommentButtonPressed = false;
        mReplyTo = comment.getCommentor();
        mEditText.setHint("回复" + BrandUtils.getDisplayMiliaoName(FaceShareManager.getUserCardMapCache().get(String.valueOf(comment.getCommentor())), String.valueOf(comment.getCommentor())) + ":");
        mEditLayout.setVisibility(View.VISIBLE);
        mEditText.requestFocus();

        mInputMethodManager.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED );
    }

    /**
     * Shared by every image tile, so any two image taps less than 500 ms apart open only one
     * detail screen.
     */
    private long mLastClickTime;

    /**
     * One row per non-empty hour group; each bind creates a new ImageAdapter for the row's grid.
     */
    private class TimelineAdapter extends BaseAdapter {
        private List<FaceShareHelper.RecommendImageListInfo> mGroupedInfoByHours;

        private TimelineAdapter(List<FaceShareHelper.RecommendImageListInfo> groupedInfoByHours) {
            mGroupedInfoByHours = groupedInfoByHours;
        }


        @Override public int getCount() {
            return mGroupedInfoByHours.size();
        }


        @Override public Object getItem(int position) {
            return mGroupedInfoByHours.get(position);
        }


        @Override public long getItemId(int position) {
            return 0;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.face_share_timeline_item, parent, false);
                holder = new ViewHolder();
                holder.gridView = (GridView) convertView.findViewById(R.id.timeline_gridview);
                holder.timeText = (TextView) convertView.findViewById(R.id.time_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.info = mGroupedInfoByHours.get(position);

            ImageAdapter adapter = new ImageAdapter(holder.info);
            // The group's first image sets the row label; for example, an image taken at 14:37
            // gives "14:00".
            long time = holder.info.dateModified.get(0);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(time);
            int hour = c.get(Calendar.HOUR_OF_DAY);
            holder.timeText.setText(String.valueOf(hour)+":00");
            holder.gridView.setAdapter(adapter);

            return convertView;
        }


        private class ViewHolder {
            FaceShareHelper.RecommendImageListInfo info;
            GridView gridView;
            TextView timeText;
        }
    }

    /**
     * Fills one hour row's grid with that group's images and handles taps that open the detail
     * screen.
     */
    private class ImageAdapter extends BaseAdapter {
        private FaceShareHelper.RecommendImageListInfo mFaceSentListInfo;

        public ImageAdapter(FaceShareHelper.RecommendImageListInfo faceSentListInfo) {
            mFaceSentListInfo = faceSentListInfo;
        }


        @Override
        public int getCount() {
            return mFaceSentListInfo.imageServerIds.size();
        }


        @Override
        public Object getItem(int position) {
            return null;
        }


        @Override public long getItemId(int position) {
            return 0;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;
            Log.d("ConvertView", String.valueOf(position));
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.face_share_imageitem, null);
                holder = new ViewHolder();
                holder.pic = (ImageView) convertView.findViewById(R.id.pic);
                convertView.setTag(holder);
            } else {
                Log.d("FaceShareRecommendDetailActivity", "here");
                holder = (ViewHolder) convertView.getTag();
                // clean up the previous image load in case of duplicates.
            }

            if (holder.loadImageAsyncTask != null) {
                holder.loadImageAsyncTask.cancel(true);
            }

            final String imageServerId = mFaceSentListInfo.imageServerIds.get(position);

            BadgeView bv = null;    // make a local reference to bv so it can be used in the anonymous class below
            ImageLoader imageLoader = ImageLoader.getInstance();
            // Loads the image from a local cache file keyed by its server id and applies the
            // stored orientation for that index.
            KetaImageLoader.displayImage(Uri.fromFile(BrandUtils.getFileFromCache(mFaceSentListInfo.imageServerIds.get(position), 0)).toString(),
                    holder.pic, mFaceSentListInfo.tryGetOrientationByIndex(position), null, null);

            // A badge appears only when the map holds an explicit FALSE; ids missing from the map
            // show none.
            if (Boolean.FALSE.equals(mImageHasBeenReadMap.get(imageServerId))) {
                bv = new BadgeView(FaceShareRelationFullDetailActivity.this, holder.pic);
                bv.setBadgePosition(2);
                bv.setBadgeMarginInDip(1);
                bv.show();
            }
            final BadgeView finalBadgeView = bv; // make the local reference final so the listener works
            holder.pic.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View arg0) {
                    if ((System.currentTimeMillis() - mLastClickTime) > 500) {
                        mLastClickTime = System.currentTimeMillis();
                        FaceShareManager.markImageHasBeenRead(FaceShareRelationFullDetailActivity.this, imageServerId);
                        if (finalBadgeView != null) finalBadgeView.hide();
                        // Passes only this hour group through the application field, so position
                        // is an index within the group and not within the full list.
                        GalleryAppImpl.sApplicationDelegate.sImageRelationListInfo = mFaceSentListInfo;
                        Intent intent = new Intent(FaceShareRelationFullDetailActivity.this, FaceShareRelationThumbNailDetailActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("circleId", Long.valueOf(mCircleId));
                        startActivityForResult(intent, 0);
                    }
                }
            });

            return convertView;
        }

        private class ViewHolder {
            ImageView pic;
            AsyncTask<Void, Void, Object> loadImageAsyncTask;
        }
    }

    /**
     * The first back press after the edit bar opens is swallowed and only clears the flag; the
     * next one finishes the screen.
     */
    @Override public void onBackPressed() {
        if (mBlockBackPressed) {
            mBlockBackPressed = false;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Hides the keyboard and then does the same work as the resize listener's closing branch:
     * stores non-empty text, clears the field, hides the bar and stops blocking back.
     */
    public void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                activity.getWindow().getDecorView().getWindowToken(),
                0);
        if (TextUtils.isEmpty(mEditText.getText().toString()) == false) {
            mCommentStr = mEditText.getText().toString();
        }
        mEditText.setText("");
        mEditLayout.setVisibility(View.GONE);
        mBlockBackPressed = false;
    }

    /**
     * The ids are checked independently; the comment button resets reply state to a plain comment
     * of type 1 with an empty hint.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_widget) {
            onBackPressed();
        }
        if (view.getId() == R.id.commentsendbutton) {
            sendComment();
        }
        if (view.getId() == R.id.comment_button) {
            mBlockBackPressed = true;
            mCommentButtonPressed = true;
            mEditText.setHint("");
            mEditLayout.setVisibility(View.VISIBLE);
            mEditText.requestFocus();
            mInputMethodManager.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED );
            mReplyTo = 0;
            mCommentType = 1;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 0 is the one ImageAdapter uses for the detail screen; an OK result there is
        // passed back up and this screen finishes as well.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
