/*
 * Holds one detected face: its serialized feature bytes, the photo hash, its index within the
 * photo, and its box as fractions of the bitmap size. createFaceFeatureRecord fills these fields
 * from a detector result. toClusterFaceInfo turns the record into a cluster entry by deserializing
 * the feature bytes through the native face SDK.
 */
package com.xiaomi.facephoto.data;

import android.content.ContentValues;
import android.graphics.Bitmap;

import com.cv.faceapi.CvFace;
import com.cv.faceapi.CvFaceApiBridge;
import com.sun.jna.Pointer;
import com.xiaomi.micloud.thrift.gallery.face.ClusterFaceInfo;

import java.util.ArrayList;

public class FaceFeatureRecord extends BaseRecord {
	@CursorColumn("_id")
	public long dbId = -1;

	@CursorColumn("record_id")
	public String recordId;

	@CursorColumn("face_feature")
	public byte[] faceFeature;

	@CursorColumn("cluster_id")
	public String clusterId;

	@CursorColumn("sha1")
	public String sha1;

	@CursorColumn("face_index")
	public int faceIndex;

	@CursorColumn("face_w")
	public float facew;

	@CursorColumn("face_h")
	public float faceh;

	@CursorColumn("face_x")
	public float facex;

	@CursorColumn("face_y")
	public float facey;

	/**
	 * Not a column. toClusterFaceInfo reads its sha1, so it must be set before that call, because
	 * the factory does not set it.
	 */
	public PhotoRecord photo;

	@Override
	public ContentValues toContentValues() {
		ContentValues contentValues = super.toContentValues();
		if (dbId < 0)
			contentValues.remove("_id");
		return contentValues;
	}

	public ClusterFaceInfo toClusterFaceInfo() {
		ClusterFaceInfo cluster = new ClusterFaceInfo();
		cluster.setFaceId(String.valueOf(dbId));
		cluster.setImgStoId(photo.sha1);
		cluster.setFeature(getClusterFeature());
		return cluster;
	}

	/**
	 * The list starts with 2001 and then 128, which equals the number of feature values copied
	 * after it, so a full list holds 130 entries. The native feature is released once its values
	 * are copied.
	 */
	private ArrayList<Double> getClusterFeature() {
		ArrayList<Double> feature = new ArrayList<Double>();
		Pointer cv_feature = CvFaceApiBridge.FACESDK_INSTANCE
				.cv_verify_deserialize_feature(faceFeature);
		CvFaceApiBridge.cv_feature_t cv_features = new CvFaceApiBridge.cv_feature_t(cv_feature);
		// read copies the native struct into the Java fields before feat is accessed.
		cv_features.read();
		feature.add(new Double(2001));
		feature.add(new Double(128));
		for (int i = 0; i < 128; i++) {
			feature.add(new Double(cv_features.feat[i]));
		}
		CvFaceApiBridge.FACESDK_INSTANCE.cv_verify_release_feature(cv_feature);
		return feature;
	}

	public static FaceFeatureRecord createFaceFeatureRecord(int faceIndex,
			PhotoRecord photoRecord, CvFace cvFace, byte[] faceFeatureBytes,
			Bitmap bitmap) {
		// photoRecord and bitmap are used without null checks, so only cvFace may be null.
		if (cvFace == null)
			return null;
		FaceFeatureRecord record = new FaceFeatureRecord();
		record.recordId = faceIndex + "-" + photoRecord.sha1;
		record.faceIndex = faceIndex;
		record.sha1 = photoRecord.sha1;
		// Coordinates are normalized to the bitmap size: a rect with left 100 in a bitmap 400 wide
		// gives facex 0.25.
		record.facew = (float) cvFace.getRect().width() / bitmap.getWidth();
		record.faceh = (float) cvFace.getRect().height() / bitmap.getHeight();
		record.facex = (float) cvFace.getRect().left / bitmap.getWidth();
		record.facey = (float) cvFace.getRect().top / bitmap.getHeight();
		record.faceFeature = faceFeatureBytes;
		return record;
	}
}
