/*
 * Models one photo event of a circle, which can be filled three ways: from database rows through
 * the @CursorColumn names, from JSON through Gson's @SerializedName keys, and from an Android
 * Parcel. Column and JSON names differ for two fields (event_name against eventName,
 * lastModifyTime against modifyTime), so each mapping must be edited separately. Parcel writing
 * and reading are separate methods that have to stay in step field by field.
 */
package com.xiaomi.facephoto.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class PhotoEventRecord extends BaseRecord implements Parcelable, Cloneable {

    @CursorColumn("eventId")
    @SerializedName("eventId")
    long mEventId;

    @CursorColumn("circleId")
    @SerializedName("circleId")
    long mCircleId;

    @CursorColumn("event_name")
    @SerializedName("eventName")
    String mEventName;

    @CursorColumn("creator")
    @SerializedName("creator")
    long mCreator;

    @CursorColumn("description")
    @SerializedName("description")
    String mDescription;

    @CursorColumn("eventTime")
    @SerializedName("eventTime")
    long mEventTime;

    @CursorColumn("createTime")
    @SerializedName("createTime")
    long mCreateTime;

    @CursorColumn("lastModifyTime")
    @SerializedName("modifyTime")
    long mModifyTime;

    public PhotoEventRecord() {
        super();
    }

    public long getEventId() {
        return this.mEventId;
    }

    public void setEventId(long id) {
        this.mEventId = id;
    }
    
    public long getCircleId() {
        return this.mCircleId;
    }

    public void setCircleId(long id) {
        this.mCircleId = id;
    }

    public String getEventName() {
        return this.mEventName;
    }

    public void setEventName(String name) {
        this.mEventName = name;
    }

    public long getCreator() {
        return this.mCreator;
    }

    public void setCreator(long creator) {
        this.mCreator = creator;
    }

    public String getDescription() {
        return this.mDescription;
    }

    public void setDescription(String desc) {
        this.mDescription = desc;
    }

    public long getCreateTime() {
        return this.mCreateTime;
    }

    public void setCreateTime(long time) {
        this.mCreateTime = time;
    }

    public long getModifyTime() {
        return this.mModifyTime;
    }

    public void setModifyTime(long time) {
        this.mModifyTime = time;
    }

    public long getEventTime() {
        return mEventTime;
    }

    public void setEventTime(long time) {
        this.mEventTime = time;
    }


    /**
     * 0 because the parcel holds only longs and strings, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is six longs (event, circle, creator, create time, modify time, event time)
     * then two strings. createFromParcel must read in exactly this order or the fields shift.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mEventId);
        dest.writeLong(this.mCircleId);
        dest.writeLong(this.mCreator);
        dest.writeLong(this.mCreateTime);
        dest.writeLong(this.mModifyTime);
        dest.writeLong(this.mEventTime);
        dest.writeString(this.mEventName);
        dest.writeString(this.mDescription);
    }

    /**
     * Reads the eight fields back in writeToParcel's order. readString gives null where a null
     * string was written, so a missing name or description survives the round trip as null.
     */
    public static final Parcelable.Creator<PhotoEventRecord> CREATOR
            = new Parcelable.Creator<PhotoEventRecord>() {
        @Override
        public PhotoEventRecord createFromParcel(Parcel source) {
            PhotoEventRecord info = new PhotoEventRecord();
            info.mEventId = source.readLong();
            info.mCircleId = source.readLong();
            info.mCreator = source.readLong();
            info.mCreateTime = source.readLong();
            info.mModifyTime = source.readLong();
            info.mEventTime = source.readLong();
            info.mEventName = source.readString();
            info.mDescription = source.readString();
            return info;
        }

        @Override
        public PhotoEventRecord[] newArray(int size) {
            return new PhotoEventRecord[size];
        }

    };
    
    public static PhotoEventRecord createFromJson(JSONObject json) {
        if (json == null) {
            return null;
        }

        Gson gson = new Gson();

        return gson.fromJson(json.toString(), PhotoEventRecord.class);
    }

}
