/*
 * Holds a photo's taken time in milliseconds and its path. Month and day are computed from the
 * time on each call, in the device's default time zone. The parcel form writes the time and then
 * the path, and CREATOR reads them back in that same order, so the two must change together.
 */
package com.prironor.photopicker.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A local photo with the time it was taken.
 */
public class PhotoDate implements Parcelable {
    private final long timeMills;
    private final String path;

    public PhotoDate(long timeMills, String path) {
        this.timeMills = timeMills;
        this.path = path;
    }

    /**
     * Takes the EXIF DateTime form "yyyy:MM:dd HH:mm:ss"; a time that does not parse counts as 0.
     */
    public PhotoDate(String saveTimeStr, String path) {
        // The ParsePosition overload returns null instead of throwing when parsing fails. It also
        // ignores text after a valid prefix, so "2016:05:01 10:00:00xyz" still parses. The time is
        // read in the default time zone.
        Date date = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse(saveTimeStr, new ParsePosition(0));
        this.timeMills = date == null ? 0 : date.getTime();
        this.path = path;
    }

    public long getTimeMills() {
        return timeMills;
    }

    public String getPath() {
        return path;
    }

    public int getMonth() {
        // Calendar.MONTH starts at 0, so January becomes 1.
        return calendar().get(Calendar.MONTH) + 1;
    }

    public int getDay() {
        return calendar().get(Calendar.DAY_OF_MONTH);
    }

    private Calendar calendar() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMills);
        return c;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timeMills);
        dest.writeString(path);
    }

    public static final Creator<PhotoDate> CREATOR = new Creator<PhotoDate>() {
        @Override
        public PhotoDate createFromParcel(Parcel source) {
            return new PhotoDate(source.readLong(), source.readString());
        }

        @Override
        public PhotoDate[] newArray(int size) {
            return new PhotoDate[size];
        }
    };
}
