/*
 * Builds an act-send record from either a server JSON string (createFromJson) or database columns
 * (the onColumnDataAssign hook inherited from BaseRecord). Face positions come from a "faceInfos"
 * array. That array's JSON text is kept in faceDataJson so the same positions can be rebuilt when
 * the row is read back. The matchedImageIds column holds UTF-8 JSON bytes, which are decoded into
 * an ActSendRecommendImageListInfo only when their own "status" is Searched or SearchedWithError.
 */
package com.xiaomi.facephoto.data;

import android.text.TextUtils;

import com.litesuits.android.async.Log;
import com.xiaomi.facephoto.brand.FaceShareHelper;
import com.xiaomi.facephoto.brand.FaceShareManager;
import com.xiaomi.facephoto.brand.util.BrandUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ActSendRecord extends BaseRecord {
    /**
     * STATUS_SEARCHED and STATUS_SEARCHED_WITH_ERROR are also compared against the "status" key
     * inside the matchedImageIds JSON, not only against the status column.
     */
    public static final String STATUS_CHOOSING = "Choosing";
    public static final String STATUS_SEARCHING = "Searching";
    public static final String STATUS_SEARCHED = "Searched";
    public static final String STATUS_SEARCHED_WITH_ERROR = "SearchedWithError";
    public static final String STATUS_SENT = "Sent";

    private static final String TAG = "ActSendRecord";

    @CursorColumn("recordId")
    public long recordId;

    @CursorColumn("createTime")
    public long createTime;

    // possible values:
    // Choosing/Searching/Searched/SearchedWithError/Sent
    @CursorColumn("status")
    public String status;

    /**
     * Has no column annotation; it is filled only by createFromJson or when the faceData column is
     * assigned.
     */
    public FacePosition[] facePositions;

    @CursorColumn("selectedFaceIndex")
    public int selectedFaceIndex;

    @CursorColumn("faceData")
    public String faceDataJson;

    @CursorColumn("matchedImageIds")
    public byte[] matchedImageBytes;

    /**
     * Derived from matchedImageBytes; null when the bytes are null, are not valid JSON, or carry a
     * status other than Searched or SearchedWithError.
     */
    public FaceShareManager.ActSendRecommendImageListInfo actSendRecommendImageListInfo;

    /**
     * Returns null for null or empty input. If "face" or "faceInfo" is missing, the JSONException
     * is logged and the record is still returned with whatever was set before the failure (id,
     * createTime, status). Invalid top-level JSON yields a record with all defaults. The id comes
     * from the "id" key.
     */
    public static ActSendRecord createFromJson(String recordJson) {
        if (TextUtils.isEmpty(recordJson)) {
            return null;
        }

        ActSendRecord actSendRecord = new ActSendRecord();

        try {
            JSONObject jRecord = new JSONObject(recordJson);
            actSendRecord.recordId = jRecord.optLong("id");
            actSendRecord.createTime = jRecord.optLong("createTime");
            actSendRecord.status = jRecord.optString("status");

            JSONObject jFace = jRecord.getJSONObject("face");
            JSONObject jFaceInfo = jFace.getJSONObject("faceInfo");
            // Stores the faceInfo object's text so that the faceData column can later be re-parsed
            // by parseDBFaceInfoJson into the same positions.
            actSendRecord.faceDataJson = jFaceInfo.toString();
            actSendRecord.facePositions = parseFaceInfoJson(jFaceInfo);
        } catch (JSONException e) {
            Log.e(TAG, "JSONException", e);
        }
        return actSendRecord;
    }

    /**
     * Returns null when "faceInfos" is absent; otherwise it returns an array of the same length,
     * one position per entry, each read from that entry's "facePos" object. An entry without
     * "facePos" throws, and the caller handles the exception.
     */
    private static FacePosition[] parseFaceInfoJson(JSONObject jFaceInfo) throws JSONException {
        JSONArray jFaceInfos = jFaceInfo.optJSONArray("faceInfos");
        FacePosition[] facePositions = null;
        if (jFaceInfos != null) {
            int faceCount = jFaceInfos.length();
            facePositions = new FacePosition[faceCount];
            for (int i = 0; i < faceCount; i++) {
                JSONObject jFacePos = jFaceInfos.getJSONObject(i).getJSONObject("facePos");
                FacePosition facePosition = FacePosition.fromJson(jFacePos);
                facePositions[i] = facePosition;
            }
        }
        return facePositions;
    }

    /**
     * Null, empty or invalid JSON gives null; parse errors are logged, not rethrown.
     */
    private static FacePosition[] parseDBFaceInfoJson(String dbFaceDataJson) {
        FacePosition[] facePositions = null;
        if (!TextUtils.isEmpty(dbFaceDataJson)) {
            try {
                JSONObject dbFaceInfoJson = new JSONObject(dbFaceDataJson);
                facePositions = parseFaceInfoJson(dbFaceInfoJson);
            } catch (JSONException e) {
                Log.e(TAG, "JSONException", e);
            }
        }
        return facePositions;
    }

    private FaceShareManager.ActSendRecommendImageListInfo parseMatchedImageIds(byte[] matchedImageIdJSONBytes) {
        if (matchedImageIdJSONBytes == null) {
            return null;
        }
        FaceShareManager.ActSendRecommendImageListInfo result;
        try {
            String matchedImageIdJSONString = new String(matchedImageIdJSONBytes, StandardCharsets.UTF_8);
            JSONObject matchedImageIdJSON = new JSONObject(matchedImageIdJSONString);
            String searchStatus = matchedImageIdJSON.optString("status");

            // For Searched, the "images" groups are merged into a single must-and-maybe list,
            // while "perhapsImages" stays a list of groups.
            if (!TextUtils.isEmpty(searchStatus) && searchStatus.equals(STATUS_SEARCHED)) {
                // parse images
                JSONArray imagesJSON = matchedImageIdJSON.optJSONArray("images");
                ArrayList<FaceShareHelper.RecommendImageListInfo> bestMatchRecommendImageListInfos = FaceShareManager.parseAskImageRecommends(imagesJSON);
                FaceShareHelper.RecommendImageListInfo mustAndMaybeRecommendImageListInfo = BrandUtils.mergeRecommendImageListIntoOne(bestMatchRecommendImageListInfos);

                result = new FaceShareManager.ActSendRecommendImageListInfo();
                result.searchStatus = searchStatus;
                result.mustAndMaybeRecommendImageListInfo = mustAndMaybeRecommendImageListInfo;
                // parse perhapsImages
                JSONArray perhapsImagesJSON = matchedImageIdJSON.optJSONArray("perhapsImages");
                ArrayList<FaceShareHelper.RecommendImageListInfo> perhapsRecommendImageListInfo = FaceShareManager.parseAskImageRecommends(perhapsImagesJSON);
                result.perhapsRecommendImageListInfo = perhapsRecommendImageListInfo;
            } else if (!TextUtils.isEmpty(searchStatus) && searchStatus.equals(STATUS_SEARCHED_WITH_ERROR)) {
                result = new FaceShareManager.ActSendRecommendImageListInfo();
                result.searchStatus = searchStatus;
                result.mustAndMaybeRecommendImageListInfo = null;
                result.perhapsRecommendImageListInfo = null;
            } else {
                result = null;
            }
        } catch (JSONException e) {
            Log.e(TAG, "JSONException", e);
            return null;
        }
        return result;
    }

    @Override
    @SuppressWarnings("UnusedDeclaration")
    protected boolean onColumnDataAssign(String colName, Object colValue) {
        if ("faceData".equals(colName)) {
            this.faceDataJson = (String) colValue;
            this.facePositions = parseDBFaceInfoJson(faceDataJson);
            return true;
        } else if ("matchedImageIds".equals(colName)) {
            this.matchedImageBytes = (byte[]) colValue;
            this.actSendRecommendImageListInfo = parseMatchedImageIds(matchedImageBytes);
            return true;
        } else {
            return false;
        }
    }
}
