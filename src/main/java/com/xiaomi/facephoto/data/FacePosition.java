/*
 * Holds a face box as four doubles and converts it between two JSON layouts. One uses keys named
 * faceXScale and so on, for Gson and fromJson; the other is an array of objects with x, y, width
 * and height, for fromNewPhotosDBJson and toNewPhotosDBJson. The two layouts use different keys,
 * so a position must be read with the method that matches how it was written.
 */
package com.xiaomi.facephoto.data;

import com.google.gson.annotations.SerializedName;
import com.litesuits.android.async.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人脸位置
 */
public class FacePosition {
	private static final String TAG = "FacePosition";
	/** 由Gson使用 */
	@SerializedName("faceYScale")
	private double mY;
	@SerializedName("faceXScale")
	private double mX;
	@SerializedName("faceWScale")
	private double mWidth;
	@SerializedName("faceHScale")
	private double mHeight;

	@Deprecated
	protected FacePosition(){
    	Log.d(TAG, "Deprecated");
	}

	public FacePosition(double x, double y, double width, double height) {
		mX = x;
		mY = y;
		mWidth = width;
		mHeight = height;
	}

	/**
	 * Missing keys default to 0, so an empty object gives a zero box.
	 */
	public static FacePosition fromJson(JSONObject json) {
		double x = json.optDouble("faceXScale", 0d);
		double y = json.optDouble("faceYScale", 0d);
		double width = json.optDouble("faceWScale", 0d);
		double height = json.optDouble("faceHScale", 0d);
		return new FacePosition(x, y, width, height);
	}

	/**
	 * Any parse failure makes the whole result null rather than a partial array, including an
	 * object that lacks one of the four keys. Elements that are not objects, such as null, become
	 * zero positions.
	 */
	public static FacePosition[] fromNewPhotosDBJson(String json) {
		FacePosition[] ret = null;
		try {
			JSONArray facePositions = new JSONArray(json);
			int count = facePositions.length();
			ret = new FacePosition[count];
			for (int i = 0; i < count; ++i) {
				JSONObject facePosition = facePositions.optJSONObject(i);
				if (facePosition != null) {
					double x = facePosition.getDouble("x");
					double y = facePosition.getDouble("y");
					double width = facePosition.getDouble("width");
					double height = facePosition.getDouble("height");
					ret[i] = new FacePosition(x, y, width, height);
				} else {
					ret[i] = new FacePosition(0d, 0d, 0d, 0d);
				}
			}
		} catch (JSONException e) {
			Log.e(TAG, "JSONException", e);
			ret = null;
		}
		return ret;
	}

	/**
	 * positions must be non-null. A null entry is written as a JSON null, which
	 * fromNewPhotosDBJson reads back as a zero position.
	 */
	public static String toNewPhotosDBJson(FacePosition[] positions) {
		JSONArray facePositions = new JSONArray();
		for (FacePosition position : positions) {
			if (position != null) {
				JSONObject facePosition = new JSONObject();
				try {
					facePosition.put("x", position.getX());
					facePosition.put("y", position.getY());
					facePosition.put("width", position.getWidth());
					facePosition.put("height", position.getHeight());
				} catch (JSONException e) {
					Log.e(TAG, "JSONException", e);
				}
				facePositions.put(facePosition);
			} else {
				facePositions.put(null);
			}
		}
		return facePositions.toString();
	}

	public double getX() {
		return mX;
	}

	public double getY() {
		return mY;
	}

	public double getWidth() {
		return mWidth;
	}

	public double getHeight() {
		return mHeight;
	}
}
