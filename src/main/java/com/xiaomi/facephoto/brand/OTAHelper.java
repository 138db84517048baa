/*
 * Checks for a newer app build and offers to download it. checkUpdateAsync starts a
 * CheckUpdateTask that reads the installed version code and the "channel" manifest meta-data on a
 * background thread. It then fetches a JSON document named after the lowercased channel and turns
 * it into an OTAInfo. Back on the UI thread, a dialog appears when the remote version_code is
 * larger, and its download button hands the URL to DownloadManager. The same VersionInfo also
 * backs isDailyBuild and getFormalVersionName.
 */
package com.xiaomi.facephoto.brand;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class OTAHelper {

    /**
     * The singleton is needed because CheckUpdateTask is a non-static inner class and can only be
     * created through an outer instance.
     */
    private static final OTAHelper sInstance = new OTAHelper();

    private OTAHelper() {
    }

    /**
     * AsyncTask must be created and executed on the UI thread. The context is later used to build
     * the dialog, so it needs to be able to show one.
     */
    public static void checkUpdateAsync(Context context) {
        CheckUpdateTask checkUpdateTask = sInstance.new CheckUpdateTask(context);
        checkUpdateTask.execute();
    }

    public static boolean isDailyBuild(Context context) {
        VersionInfo versionInfo = getCurrentVersionInfo(context);
        String ch = versionInfo.channel;
        return "daily".equals(ch);
    }


    /**
     * Example: "1.2.3-45-abc" splits into three parts and gives "1.2.3", or "1.2.3(daily)" on the
     * daily channel. A name with any other number of dashes is returned whole, and a null info or
     * name gives "unknown".
     */
    public static String getFormalVersionName(Context context) {
        String ret = "unknown";
        VersionInfo info = getCurrentVersionInfo(context);
        if (info == null || info.versionName == null) {
        } else {
            String[] s = info.versionName.split("-");
            if (s.length == 3) {
                ret = s[0];
                if ("daily".equals(info.channel)) {
                    ret += "(daily)";
                }
            } else {
                ret = info.versionName;
            }
        }
        return ret;
    }

    /**
     * Returns null when the package lookup fails. GET_META_DATA is needed for appInfo.metaData to
     * carry the "channel" value.
     */
    public static VersionInfo getCurrentVersionInfo(Context context) {
        VersionInfo info = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String channel = appInfo.metaData.getString("channel");

            info = VersionInfo.build(packageInfo, channel);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }


    /**
     * Performs blocking network I/O, so it belongs on a background thread such as
     * CheckUpdateTask's. A channel of "Daily" requests daily.json. Protocol, I/O and JSON errors
     * are logged and give null.
     */
    public static OTAInfo checkUpdate(Context context) {
        HttpClient client = new DefaultHttpClient();
        VersionInfo versionInfo = getCurrentVersionInfo(context);
        String ch = versionInfo.channel;

        ch = ch.toLowerCase();
        HttpGet get = new HttpGet(String.format(Locale.US, "https://ota.example/%s.json", ch));
        try {
            HttpResponse response = client.execute(get);
            String s = EntityUtils.toString(response.getEntity());
            JSONObject obj = new JSONObject(s);
            return parseOTA(versionInfo, obj);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The opt getters default to 0 and "", so a response without version_code never reports an
     * update. The method returns null only when versionInfo is null.
     */
    private static OTAInfo parseOTA(VersionInfo versionInfo, JSONObject json) {
        Log.d("OTAHelper", "OTA response: " + json);
        int newCode = json.optInt("version_code");
        String change = json.optString("changelog");
        String url = json.optString("url");

        OTAInfo info = null;
        if (versionInfo != null) {
            info = new OTAInfo();
            info.url = url;
            info.changeLog = change;
            info.newestVersionCode = newCode;

            Log.d("OTAHelper", "currentVersionCode: " + versionInfo.versionCode + ", newestVersionCode: " + newCode);

            // The check is strictly greater, so an equal remote code leaves hasNewUpdate false.
            if (newCode > versionInfo.versionCode) {
                Log.d("OTAHelper", "There's an update!");
                info.hasNewUpdate = true;
            }
        }
        return info;
    }

    public static final class VersionInfo {
        private int versionCode;
        private String versionName;
        public String channel;

        private VersionInfo() {
        }

        public static VersionInfo build(PackageInfo packageInfo, String channel) {
            VersionInfo info = new VersionInfo();
            info.versionCode = packageInfo.versionCode;
            info.versionName = packageInfo.versionName;
            info.channel = channel;
            return info;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }
    }

    public static class OTAInfo {
        public String url;
        public String changeLog;

        public int newestVersionCode;
        public boolean hasNewUpdate;
    }


    /**
     * Fields written in doInBackground are read in onPostExecute, which AsyncTask runs after it on
     * the UI thread.
     */
    private class CheckUpdateTask extends AsyncTask<Void, Void, Void> {
        private File file;
        private Context mContext;
        private OTAInfo mUpdateInfo;

        public CheckUpdateTask(Context context) {
            mContext = context;
        }


        @Override
        protected Void doInBackground(Void... params) {
            mUpdateInfo = checkUpdate(mContext);
            return null;
        }


        /**
         * The file name and the notification title both come from the last URL path segment, for
         * example app.apk.
         */
        private void doDownload(Uri uri) {
            DownloadManager dm = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request down = new DownloadManager.Request(uri);
            down.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            down.setVisibleInDownloadsUi(true);
            String apkName = uri.getLastPathSegment();
            down.setTitle(apkName);
            down.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName);

            // Deletes any earlier file with the same name in the public Downloads folder before
            // enqueuing the new download.
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), apkName);
            if (file.exists()) {
                file.delete();
            }

            long queue = dm.enqueue(down);
            // Stores "downloadId:absolutePath" under the key "ota", for example
            // "42:/…/Download/app.apk". commit() writes synchronously.
            PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString("ota", queue + ":" + file.getAbsolutePath()).commit();
        }

        /**
         * Any exception thrown while building or showing the dialog is logged and dropped, so the
         * check never crashes the caller.
         */
        @Override
        protected void onPostExecute(Void ignored) {
            try {
                if (mUpdateInfo != null && mUpdateInfo.hasNewUpdate) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("new version : " + mUpdateInfo.newestVersionCode);
                    builder.setMessage(mUpdateInfo.changeLog);
                    builder.setNegativeButton("取消", null);
                    builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Uri uri = Uri.parse(mUpdateInfo.url);
                            doDownload(uri);
                        }
                    });
                    builder.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
