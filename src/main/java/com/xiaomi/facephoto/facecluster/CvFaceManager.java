/*
 * Manages the face library's license, its model file, and the comparison of face features. Support
 * requires a non-x86 ABI and a successfully initialized license. That check first runs at class
 * load, and a background task can refresh it after fetching a newer license from the server using
 * an ETag. The license is read from the app files directory, with the copy bundled in assets as a
 * fallback. The verify model is copied from assets to external storage. Stored feature bytes are
 * turned into 128 floats, and their dot product is mapped onto a 0 to 1 score.
 */
package com.xiaomi.facephoto.facecluster;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.cv.faceapi.CvFaceApiBridge;
import com.cv.faceapi.CvFaceDetector;
import com.cv.faceapi.CvFaceVerify;
import com.sun.jna.Pointer;
import com.xiaomi.facephoto.R;
import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.ui.BaseDialog;
import com.xiaomi.facephoto.brand.util.BrandUtils;
import com.xiaomi.facephoto.common.Log;
import com.xiaomi.facephoto.data.PreferenceHelper;
import com.xiaomi.facephoto.util.KetaStatSdkHelper;
import com.xiaomi.facephoto.util.RequestUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CvFaceManager {
    /**
     * Set to true only by initLicense after the native call returns 0. While it is true,
     * readLicense(false) does no further work.
     */
    private static Boolean sLicenseInitialized = false;
    /**
     * Computed once when the class loads without forcing a license re-init. Only the update task
     * can change it later.
     */
    private static boolean sIsSenceTimeSupported  = checkSenceTimeSupported(false);

    /**
     * @return the initialized detector
     */
    public static CvFaceDetector getDetector() {
        // Each call builds a new native detector, so callers that detect many photos should keep
        // the instance, as ClusterService does.
        return new CvFaceDetector("106 point");
    }

    /**
     * @return the initialized verifier
     */
    public static CvFaceVerify getVerifier() {
        return new CvFaceVerify();
    }

    /**
     * check if sense time supported;
     *
     * @param reCheckOnServer if false, an already initialized license is reused;
     *                        if true, the license is initialized again.
     */
    public static boolean checkSenceTimeSupported(boolean reCheckOnServer) {
        // x86 and x86_64 devices are rejected before any license work, because the &&
        // short-circuits past readLicense.
        boolean isABISupported = !("x86_64".equals(Build.CPU_ABI) || "x86".equals(Build.CPU_ABI));
        return isABISupported && readLicense(reCheckOnServer);
    }

    /**
     * Non-null while an update runs. The null check prevents a second concurrent fetch, and
     * onPostExecute clears it.
     */
    private static AsyncTask<Void, Void, LicenseInfo> sUpdateLicenseTask;

    public static void startUpdateServerLicenseTask(Context activityContext) {
        if (sUpdateLicenseTask == null) {
            final Context context = activityContext;
            sUpdateLicenseTask = new AsyncTask<Void, Void, LicenseInfo>() {
                @Override
                protected LicenseInfo doInBackground(Void... params) {
                    String oldETag = PreferenceHelper.OnlineLicenseETagHelper.getETag(context);
                    LicenseInfo info = getLicenseInfo(context, oldETag);
                    // A null result, a not-modified reply, or a missing license leaves the saved
                    // file and stored ETag unchanged. The ETag is stored only after the file write
                    // succeeds, so a failed save is fetched again next time.
                    if (info == null || info.notModified || info.license == null) {
                        Log.d("CvFaceManager", "no license fetched or license file has no update.");
                    } else {
                        boolean saveResult = saveLicenseToAppData(info);
                        if (saveResult) {
                            PreferenceHelper.OnlineLicenseETagHelper.setETag(context, info.eTag);
                        }
                    }
                    // Only an unsupported state is re-checked, with a forced re-init, so a newly
                    // saved license can turn support on.
                    if (!sIsSenceTimeSupported) {
                        sIsSenceTimeSupported = checkSenceTimeSupported(true);
                        if (!sIsSenceTimeSupported) {
                            KetaStatSdkHelper.recordUnSpportedSenceTimeDevice();
                        }
                    }
                    return info;
                }

                @Override
                protected void onPostExecute(LicenseInfo licenseInfo) {
                    // A dialog offering the date settings appears when the device clock and the
                    // server timestamp differ by more than 86,400,000 ms (24 hours). A reply
                    // without a timestamp gives serverTime 0, which exceeds that gap.
                    if (licenseInfo != null && Math.abs(System.currentTimeMillis() - licenseInfo.serverTime) > 24 * 60 * 60 * 1000) {
                        BaseDialog.DialogBuilder builder = new BaseDialog.DialogBuilder(context);
                        builder.setMessage(R.string.device_time_differ_from_server_time);
                        builder.setPositiveButton(R.string.ok, new BaseDialog.OnBtnClickListener() {
                            @Override
                            public void onBtnClick(BaseDialog baseDialog) {
                                context.startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
                            }
                        });
                        builder.setNegativeButton(R.string.cancel, null);
                        builder.build().show();
                    }
                    sUpdateLicenseTask = null;
                }
            };
            sUpdateLicenseTask.execute();
        }
    }

    private static class LicenseInfo {
        public String license;
        public String eTag;
        public boolean notModified;
        public long serverTime;

        public LicenseInfo(String license, String eTag, boolean notModified, long serverTime) {
            this.license = license;
            this.eTag = eTag;
            this.notModified = notModified;
            this.serverTime = serverTime;
        }
    }

    /**
     * Sends the previous ETag only when one is stored. Returns null when there is no context, no
     * response, or no data object. Missing fields come back as empty strings, false, or 0 from the
     * opt getters.
     */
    private static LicenseInfo getLicenseInfo(Context context, String oldETag)  {
        if (context != null) {
            Map<String, String> params = new HashMap<>();
            if (!TextUtils.isEmpty(oldETag)) {
                params.put("eTag", oldETag);
            }
            JSONObject result = RequestUtils.getFromXiaomi(context, "license", params);
            if (result != null) {
                JSONObject data = result.optJSONObject("data");
                if (data != null) {
                    String license = data.optString("license");
                    String eTag = data.optString("eTag");
                    boolean notModified = data.optBoolean("notModified");
                    long serverTime = data.optLong("timestamp");
                    return new LicenseInfo(license, eTag, notModified, serverTime);
                }
            }
        }
        return null;
    }

    /**
     * Writes to license.lic in the app files directory, which is where readLicense looks first.
     */
    private static boolean saveLicenseToAppData(LicenseInfo licenseInfo) {
        Context context = GalleryAppImpl.sGetAndroidContext();
        File f = new File(context.getFilesDir(), "license.lic");
        boolean result = BrandUtils.writeBytesToFilename(f.getAbsolutePath(), licenseInfo.license.getBytes(StandardCharsets.UTF_8));
        Log.d("CvFaceManager", "license save to file result:" + result);
        return result;
    }

    public static boolean isSenceTimeSupported() {
        synchronized (CvFaceManager.class) {
            return sIsSenceTimeSupported;
        }
    }

    /**
     * @param forceReInit   force to re-init license
     * @return result of init
     */
    private static boolean readLicense(boolean forceReInit) {
        synchronized (sLicenseInitialized) {
            if (forceReInit || !sLicenseInitialized) {
                Context context = GalleryAppImpl.sGetAndroidContext();
                String license = BrandUtils.readFileFromPath(context.getFilesDir(), "license.lic");
                if (TextUtils.isEmpty(license) || !initLicense(license)) {
                    // fall back to the license bundled in assets
                    license = BrandUtils.readFileFromAssets(context, "license.lic");
                    return !TextUtils.isEmpty(license) && initLicense(license);
                }
            }
        }
        return true;
    }

    private static boolean initLicense(String license) {
        // A non-zero return from the native config call counts as failure, and the initialized
        // flag keeps its previous value.
        int rst = CvFaceApiBridge.FACESDK_INSTANCE.cv_face_init_license_config(license);
        if (rst != 0) {
            Log.d("FileObserverService", "readLicense fail");
            return false;
        } else {
            sLicenseInitialized = true;
            return true;
        }
    }

    /**
     * Check model and license,
     * if want to update license, call readLicense() directly.
     */
    public static void ensureInitialized() {
        readLicense(false);
        ensureModel();
    }

    private static final String MODEL_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
    private static final String MODEL_PATH = MODEL_ROOT + "//verify.model";

    /**
     * Does nothing when the model file already exists. Otherwise it copies to a .tmp file and
     * renames it into place, so a partial copy never sits at the model path. On any IOException
     * the temporary file is deleted and the error is only printed.
     */
    private static void ensureModel() {
        File modelFile = null;
        File dir = new File(MODEL_ROOT);
        if (dir.exists() && dir.isDirectory()) {
            modelFile = new File(MODEL_PATH);
            if (modelFile.exists() && modelFile.isFile()) {
                return;
            }
        }

        dir.mkdirs();
        File tmpFile = new File(MODEL_PATH + ".tmp");
        try {
            copyBigDataToSDCard("verify.model", tmpFile.getAbsolutePath());
            if (!tmpFile.renameTo(new File(MODEL_PATH))) {
                throw new IOException("rename failed");
            }
        } catch (IOException e) {
            e.printStackTrace();
            tmpFile.delete();
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns 0 or -1. Both streams are closed in finally,
     * even when the copy throws.
     */
    private static void copyBigDataToSDCard(String fileName, String strOutFileName) throws IOException {
        int length;
        InputStream myInput = null;
        OutputStream myOutput = null;
        try {
            myOutput = new FileOutputStream(strOutFileName);
            myInput = GalleryAppImpl.sGetAndroidContext().getAssets().open(fileName);
            byte[] buffer = new byte[1024];
            length = myInput.read(buffer);
            while (length > 0) {
                myOutput.write(buffer, 0, length);
                length = myInput.read(buffer);
            }

            myOutput.flush();
        } finally {
            if (myInput != null) myInput.close();
            if (myOutput != null) myOutput.close();
        }
    }

    /**
     * Deserializes the stored bytes into a native feature struct, copies its first 128 floats into
     * a Java array, and then releases the native memory. The pointer must not be used after this
     * returns.
     */
    public static float[] getFloatFeature(byte[] faceFeature) {
        float[] faceFeatureFloat = new float[128];
        Pointer pointer = CvFaceApiBridge.FACESDK_INSTANCE.cv_verify_deserialize_feature(faceFeature);
        CvFaceApiBridge.cv_feature_t cvFeature = new CvFaceApiBridge.cv_feature_t(pointer);
        cvFeature.read();
        for (int i = 0; i < 128; i++) {
            faceFeatureFloat[i] = cvFeature.feat[i];
        }
        CvFaceApiBridge.FACESDK_INSTANCE.cv_verify_release_feature(pointer);
        return faceFeatureFloat;
    }

    /**
     * Both arrays need at least 128 elements. The raw dot product is passed through the piecewise
     * map before being returned.
     */
    public static float compare(float[] feature1, float[] feature2) {
        float sum = 0;
        for (int i = 0; i < 128; i++) {
            sum += feature1[i] * feature2[i];
        }
        return senseTimeScoreLinearMap(sum);
    }

    /**
     * Maps a raw score by linear interpolation inside the segment whose lower bound is at most the
     * score and whose upper bound is above it. For example, 0.4 falls between 0.373681 and
     * 0.44506, giving 0.5 + 0.026319 × 0.1 / 0.071379 ≈ 0.537. Scores below -1 match no segment
     * and are returned unchanged. A score of exactly 1 also matches none, and anything above 1 is
     * clamped to 1.
     */
    private static float senseTimeScoreLinearMap(float score) {
        final float[] src_points = {-1.0f, 0.29046f, 0.373681f, 0.44506f, 0.508409f, 0.536743f, 1.0f};
        final float[] dst_points = {0.0f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 1.0f};

        for (int i = 0; i < src_points.length - 1; i++) {
            if (src_points[i] <= score &&
                    src_points[i + 1] > score) {
                float x1 = src_points[i], y1 = dst_points[i];
                float x2 = src_points[i + 1], y2 = dst_points[i + 1];
                score = y1 + (score - x1) * (y2 - y1) / (x2 - x1);
                break;
            }
        }
        return score > 1.0f ? 1.0f : score;
    }
}
