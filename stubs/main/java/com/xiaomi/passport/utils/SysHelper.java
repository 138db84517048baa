package com.xiaomi.passport.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.File;

/** Stand-in for the passport SDK's SysHelper: small UI and account helpers of its screens. */
public class SysHelper {

    /** 8 to 16 characters with at least one letter and one digit. */
    public static boolean checkPasswordPattern(String password) {
        return password != null && password.length() >= 8 && password.length() <= 16
                && password.matches(".*[A-Za-z].*") && password.matches(".*[0-9].*");
    }

    public static void setOrientationPortrait(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static void displaySoftInputIfNeed(Activity activity, View view, boolean show) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            imm.showSoftInput(view, 0);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Shows or masks the password; the toggle image is selected while it is shown. */
    public static void updateShowPasswordState(EditText passwordView, ImageView toggleView, boolean show,
            Resources res) {
        passwordView.setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        passwordView.setSelection(passwordView.getText().length());
        toggleView.setSelected(show);
    }

    static File avatarFile(Context context, String userId) {
        File dir = new File(context.getFilesDir(), "passport_avatars");
        dir.mkdirs();
        return new File(dir, userId);
    }

    /** The avatar saved by AccountHelper.downloadAvatarImage, or null. */
    public static Bitmap getAvatarBitmap(Context context, String userId) {
        if (userId == null) {
            return null;
        }
        File file = avatarFile(context, userId);
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public static void showRestartRegisterDialog(Activity activity, String message,
            DialogInterface.OnClickListener onRestart) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onRestart)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** An intent for the action in this app, carrying the extras of the given intent. */
    public static Intent buildPreviousActivityIntent(Activity activity, Intent intent, String action) {
        Intent previous = new Intent(action);
        previous.setPackage(activity.getPackageName());
        if (intent != null && intent.getExtras() != null) {
            previous.putExtras(intent.getExtras());
        }
        return previous;
    }

    public static void replaceToFragment(Activity activity, Fragment fragment, boolean addToBackStack) {
        android.app.FragmentTransaction ft = activity.getFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment);
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        ft.commitAllowingStateLoss();
    }
}
