/*
 * Shows a full-screen dialog while an avatar uploads. It holds the chosen picture over a blurred
 * copy, a spinning loading ring, progress text, and an optional login area that appears when an
 * anonymous user exists. Behind them, contact names read on a background task scroll by as barrage
 * items. startCalculatingContactText runs a self-reposting runnable that shows a simulated
 * "finished of total" contact count every 100 ms until stopCalculatingContactText clears the flag
 * or the dialog stops showing. Callers wire the back, login and extra button through the three
 * click-handler setters.
 */
package com.xiaomi.facephoto.brand.ui.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.litesuits.android.async.SimpleTask;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.brand.task.ContactHelper;
import com.xiaomi.facephoto.brand.ui.BaseActivity;
import com.xiaomi.facephoto.brand.util.Blur;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.data.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class AvatarUploadingDialog extends Dialog {
    private final View   mBack;
    private final ImageView   mLoadingCircle;
    private final CircularImageView mAvatarImage;
    private ImageView mAvatarBgImageView;
    private final TextView mProgressText;
    private final TextView mCalculatingContactProgressText;
    private TextView mCalculatingNeedTime;
    private Button mSichuGuangGuang;
    private View mAnonymousLayout;
    private Button mLoginButton;
    private TextView mAnonymousTitleTv;
    private TextView mAnonymousContentTv;
    private OnBackClickHandler mBackHandler;
    private OnClickHandler mHandler;
    private OnLoginClickHandler mLoginHandler;
    /**
     * click() is called with no null check, so setOnBackClick must be called before the back view
     * can be tapped.
     */
    final private View.OnClickListener mOnBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mBackHandler.click();
        }
    };
    private BarrageView mBarrageView;
    private int mContactsCount;
    private int mRefreshTimesX = 0;
    private boolean mIsCalculating = false;
    private Runnable mUpdateContactProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop continues only while both the flag is set and the dialog is showing.
            // Clearing either one stops the chain at its next run, because the runnable then skips
            // its repost.
            if (mIsCalculating && isShowing()) {
                if (mCalculatingContactProgressText != null) {
                    mRefreshTimesX++;
                    // Each tick advances x by one, so after 1000 ticks (about 100 s) with 500
                    // contacts the text shows (int)(500 - 1.001^-1000 * 500), which is about 316.
                    int finishedContactsCount = (int) mockProgressFunction(mContactsCount, mRefreshTimesX);
                    String contactProgressText = getContext().getString(R.string.finish_contactcnt, finishedContactsCount, mContactsCount);
                    mCalculatingContactProgressText.setText(contactProgressText);
                    mCalculatingContactProgressText.postDelayed(mUpdateContactProgressRunnable, 100);
                }
            }
        }
    };

    public AvatarUploadingDialog(final BaseActivity context) {
        // The black no-title theme makes the dialog fill the screen.
        super(context, android.R.style.Theme_Black_NoTitleBar);
        setContentView(R.layout.dialog_avatar_uploading);

        mBack = findViewById(R.id.avatar_upload_back);
        mBack.setOnClickListener(mOnBackClickListener);

        mLoadingCircle = (ImageView)findViewById(R.id.avatar_loading);
        mAvatarImage = (CircularImageView)findViewById(R.id.avatar_uploadingview);
        mAvatarBgImageView = (ImageView)findViewById(R.id.avatar_uploading_bg);
        mProgressText = (TextView)findViewById(R.id.avatar_uploading);
        mCalculatingContactProgressText = (TextView)findViewById(R.id.calculating_contact_progress);
        mCalculatingNeedTime = (TextView)findViewById(R.id.calculating_contact_need_time);
        mSichuGuangGuang = (Button)findViewById(R.id.calculating_contact_sichu_guangguang);
        mSichuGuangGuang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHandler.click();
            }
        });
        mAnonymousLayout = findViewById(R.id.avatar_uploading_anonymous_container);
        mLoginButton = (Button)findViewById(R.id.avatar_uploading_anonymous_bt);
        // With an account present, the button shows two lines: the login text, and below it the
        // logout text followed by the account name.
        if (BrandUtils.getXiaomiAccount() != null) {
            String btText = context.getString(R.string.avatar_uploading_login_bt_xiaomi);
            String separate = "\n";
            String logout = context.getString(R.string.avatar_uploading_login_bt_logout) + BrandUtils.getXiaomiAccount().name;
            SpannableString ss = new SpannableString(btText + separate + logout);
            // The first span covers the login text: 12dip at alpha 191 (about 75% white). The
            // second covers the text after the one-character "\n", at 9dip and alpha 128 (about
            // 50% white). For a login text of length 6, the second range starts at index 7.
            ss.setSpan(new AbsoluteSizeSpan(12, true), 0, btText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.argb(191, 255, 255, 255)), 0, btText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ss.setSpan(new AbsoluteSizeSpan(9, true), btText.length() + separate.length(), btText.length() + separate.length() + logout.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.argb(128, 255, 255, 255)), btText.length() + separate.length(), btText.length() + separate.length() + logout.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mLoginButton.setText(ss);
        } else {
            // Without an account, the same 12-unit size and 75% white are applied to the whole
            // button through TextView setters instead of spans.
            mLoginButton.setText(R.string.avatar_uploading_login_bt_text);
            mLoginButton.setTextSize(12);
            mLoginButton.setTextColor(Color.argb(191, 255, 255, 255));
        }
        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLoginHandler.click();
            }
        });
        mAnonymousTitleTv = (TextView)findViewById(R.id.avatar_uploading_anonymous_title);
        mAnonymousContentTv = (TextView)findViewById(R.id.avatar_uploading_anonymous_content);
        // The login area is shown only when PreferenceHelper reports an anonymous user.
        mAnonymousLayout.setVisibility(PreferenceHelper.AnonymousUserHelper.hasAnonymousUser(context) ? View.VISIBLE : View.GONE);

        // The ring starts spinning at construction. setLoadingCircleVisibility is the only code
        // here that cancels the spin.
        final RotateAnimation rotateAnimation = getRotateAnimation();
        mLoadingCircle.startAnimation(rotateAnimation);

        mBarrageView = (BarrageView)findViewById(R.id.barrage_view);
        // Contacts are read off the UI thread via the activity's submit. onPostExecute turns each
        // contact's name into a BarrageItem and hands the list to the barrage view.
        context.submit(new SimpleTask<List<ContactHelper.KetaContact>>() {
            @Override
            protected List<ContactHelper.KetaContact> doInBackground() {
                return ContactHelper.readContacts(context);
            }

            @Override
            protected void onPostExecute(List<ContactHelper.KetaContact> contacts) {
                final List<BarrageView.BarrageItem> barrageItems = new ArrayList<>();
                for (ContactHelper.KetaContact contact : contacts) {
                    barrageItems.add(new BarrageView.BarrageItem(contact.name));
                }
                mBarrageView.setBarrageItems(barrageItems);
            }
        });
    }

    public void clearBarrageItems() {
        mBarrageView.clearAllBarrage();
    }

    public void setLoadingCircleVisibility(boolean isVisible) {
        if (isShowing()) {
            // Hiding cancels the animation and detaches it from the view, so no hidden rotation
            // keeps running. The whole call does nothing while the dialog is not showing.
            if (!isVisible && mLoadingCircle.getAnimation() != null) {
                mLoadingCircle.getAnimation().cancel();
                mLoadingCircle.setAnimation(null);
            }
            mLoadingCircle.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The ring rotates 0 to 360 degrees about its own centre in 1000 ms, at constant speed,
     * repeating without end.
     */
    public static RotateAnimation getRotateAnimation() {
        final RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        rotateAnimation.setDuration(1000);
        return rotateAnimation;
    }

    public void setAvatarURI(Uri avatarCircleFileUri) {
        mAvatarImage.setImageURI(avatarCircleFileUri);
        String imagePath = avatarCircleFileUri.getPath();
        // The URI path must point to an image file that BitmapFactory can decode. Otherwise the
        // getHeight call below has no bitmap to work on.
        Bitmap tmpBitmap = BitmapFactory.decodeFile(imagePath);
        int width = 300;
        int tmpHeight = tmpBitmap.getHeight();
        int tmpWidth = tmpBitmap.getWidth();
        // The height is scaled to keep the aspect ratio at width 300. The multiplication comes
        // before the division so integer math keeps precision: for example, 1200x900 gives 900 *
        // 300 / 1200 = 225.
        int height = tmpHeight * width / tmpWidth;
        Bitmap sentBitmap = Bitmap.createScaledBitmap(tmpBitmap, width, height, false);
        // Only a mutable scaled copy goes to Blur.doBlur. Otherwise the unscaled, unblurred bitmap
        // becomes the background.
        if (sentBitmap.isMutable()) {
            final Bitmap bitmap = Blur.doBlur(sentBitmap, 30, true);
            mAvatarBgImageView.setImageBitmap(bitmap);
        } else {
            mAvatarBgImageView.setImageBitmap(tmpBitmap);
        }
    }

    public void setSichuGuangGuangVisible() {
        // The need-time text and the button appear only when there is no anonymous user, so they
        // do not show together with the login area.
        if (!PreferenceHelper.AnonymousUserHelper.hasAnonymousUser(getContext())) {
            mCalculatingNeedTime.setVisibility(View.VISIBLE);
            mSichuGuangGuang.setVisibility(View.VISIBLE);
        }
    }

    public void setOnClick(OnClickHandler handler) {
        mHandler = handler;
    }

    public void stopCalculatingContactText() {
        // This only clears the flag. The pending runnable sees it on its next run and stops
        // reposting.
        mIsCalculating = false;
    }

    public boolean isCalculating() {
        return mIsCalculating;
    }

    public void setOnLoginClick(OnLoginClickHandler handler) {
        mLoginHandler = handler;
    }

    public void setOnBackClick(OnBackClickHandler handler) {
        mBackHandler = handler;
    }

    public static interface OnBackClickHandler {
        void click();
    }

    public static interface OnLoginClickHandler {
        void click();
    }

    public static interface OnClickHandler {
        void click();
    }

    public void updateProgressText(String text) {
        mProgressText.setText(text);
    }
    public void updateAnonymousTitleText(String text) {
        mAnonymousTitleTv.setText(text);
    }

    /**
     * Returns least * (1 - 1.001^-x). The result starts near 0 and rises toward least without
     * reaching it for moderate x. For example, least 500 and x 1 give about 0.4995, which the
     * caller truncates to 0.
     */
    public static double mockProgressFunction(double least, double x) {
        return least - Math.pow(1.001, -x) * least;
    }

    public void setCalculatingContactProgressTextVisibility(boolean visibility) {
        mCalculatingContactProgressText.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void startCalculatingContactText(int contactsCount) {
        mContactsCount = contactsCount;
        mCalculatingContactProgressText.setVisibility(View.VISIBLE);
        mIsCalculating = true;
        // The first run paints the count at once and starts the 100 ms chain, but only if the
        // dialog is already showing.
        mUpdateContactProgressRunnable.run();
        // If the dialog is not yet showing, the first run did nothing. One delayed retry is posted
        // so the chain can begin once the dialog is shown within 100 ms.
        if (!isShowing()) {
            mCalculatingContactProgressText.postDelayed(mUpdateContactProgressRunnable, 100);
        }
    }

    public void updateAnonymousContentText(String text) {
        mAnonymousContentTv.setText(text);
    }

    public void setNotCancellableAndOnBackKey(final Runnable onBackKeyRunnable, final boolean dismissOnBackKey) {
        // With cancellation off, the default Back handling no longer closes the dialog, so the key
        // listener below decides what Back does.
        setCancelable(false);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean result = false;
                // Back is handled on key release only. The listener optionally dismisses first,
                // then runs the callback, and returns true to consume the event. ACTION_DOWN and
                // every other key return false.
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        break;
                    case KeyEvent.ACTION_UP:
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (dismissOnBackKey) {
                                dialog.dismiss();
                            }
                            if (onBackKeyRunnable != null) {
                                onBackKeyRunnable.run();
                            }
                            result = true;
                        }
                        break;
                }
                return result;
            }
        });
    }
}
