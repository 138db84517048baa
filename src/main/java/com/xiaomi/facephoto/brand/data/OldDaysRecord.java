/*
 * Gson-parsed record of a day's images and the people found in them. getImageList turns the raw
 * image entries into DisplayPhotoRecord objects once and caches them. On its first call,
 * getPeopleContentList links each person detail to the cached record whose id matches its
 * galleryId. Both methods lock the instance. The lookup calls getImageList while already holding
 * that lock, which Java allows because monitors are reentrant.
 */
package com.xiaomi.facephoto.brand.data;

import com.google.gson.annotations.SerializedName;
import com.xiaomi.facephoto.data.DisplayPhotoRecord;
import com.xiaomi.facephoto.data.FacePosition;
import com.xiaomi.facephoto.data.PhotoRecord;

import java.util.ArrayList;
import java.util.List;

public class OldDaysRecord {
    @SerializedName("recordDate")
    public long recordDate;
    @SerializedName("imageList")
    private List<Image> imageList;
    @SerializedName("peopleContentList")
    private List<PeopleContent> peopleContentList;

    /**
     * Being transient, Gson neither writes nor fills this field; it stays null until the first
     * getImageList call with a non-null imageList.
     */
    private transient ArrayList<DisplayPhotoRecord> mPhotoRecords;
    private volatile boolean mPeopleToPhotoRefAlreadySearched;

    public synchronized ArrayList<DisplayPhotoRecord> getImageList() {
        // With a null imageList nothing is built and null is returned; once built, the same cached
        // list is returned on every later call.
        if (imageList != null && mPhotoRecords == null) {
            mPhotoRecords = new ArrayList<>();
            DisplayPhotoRecord record;
            for (Image image : imageList) {
                record = new DisplayPhotoRecord();
                record.setImgId(image.id);
                // Images lacking imageContent or exifInfo get only an id; their orientation, width
                // and height are not set.
                if (image.imageContent != null && image.imageContent.exifInfo != null) {
                    record.setOrientation(image.imageContent.exifInfo.orientation);
                    record.setWidth(image.imageContent.exifInfo.imageWidth);
                    record.setHeight(image.imageContent.exifInfo.imageHeight);
                }
                mPhotoRecords.add(record);
            }
        }
        return mPhotoRecords;
    }

    public synchronized List<PeopleContent> getPeopleContentList() {
        // The flag makes the linking run once; it is set even when no detail finds a match, so
        // later calls return the list without searching again.
        if (peopleContentList != null && !mPeopleToPhotoRefAlreadySearched) {
            for (PeopleContent peopleContent : peopleContentList) {
                if (peopleContent != null && peopleContent.peopleDetail != null) {
                    for (PeopleContent.PeopleDetail peopleDetail : peopleContent.peopleDetail) {
                        findAndSetPhotoReference(peopleDetail);
                    }
                }
            }
            mPeopleToPhotoRefAlreadySearched = true;
        }
        return peopleContentList;
    }

    /**
     * Builds mPhotoRecords through getImageList when needed.
     */
    private void findAndSetPhotoReference(PeopleContent.PeopleDetail peopleDetail) {
        ArrayList<DisplayPhotoRecord> records = getImageList();
        if (records == null) {
            return;
        }
        for (PhotoRecord photoRecord : records) {
            // The first record whose id equals galleryId wins, so galleryId 42 links to the record
            // built from image id 42; with no match, photoReference keeps its prior value.
            if (photoRecord.getImgId() == peopleDetail.galleryId) {
                peopleDetail.photoReference = photoRecord;
                break;
            }
        }
    }

    // 这个类是Gson用来parse的。包含老日常的图片信息，比如尺寸和旋转信息
    private static final class Image {
        @SerializedName("id")
        public long id;
        @SerializedName("imageContent")
        public ImageContent imageContent;

        public static final class ImageContent {
            @SerializedName("exifInfo")
            public ExifInfo exifInfo;

            public static final class ExifInfo {
                @SerializedName("orientation")
                public int orientation;
                @SerializedName("imageWidth")
                public int imageWidth;
                /**
                 * The JSON key imageLength is read into imageHeight.
                 */
                @SerializedName("imageLength")
                public int imageHeight;
            }
        }
    }

    public static final class PeopleContent {
        @SerializedName("peopleId")
        public String peopleId;
        @SerializedName("peopleDetail")
        public List<PeopleDetail> peopleDetail;

        public class PeopleDetail extends FacePosition {
            @SerializedName("galleryId")
            public long galleryId;

            // transient is transient for serilaze and deserialize by gson.
            // It is always null between the clientService communication.
            public transient PhotoRecord photoReference;
        }
    }
}
