package com.prironor.photopicker.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of one day; the day is its time identification yyyymmdd (e.g. 20160501). Folders
 * are equal when their days are.
 */
public class PhotoDateFolder {
    private final int timeIdentification;
    private final ArrayList<PhotoDate> photoList = new ArrayList<PhotoDate>();

    public PhotoDateFolder(int timeIdentification) {
        this.timeIdentification = timeIdentification;
    }

    public int getTimeIdentification() {
        return timeIdentification;
    }

    public List<PhotoDate> getPhotoList() {
        return photoList;
    }

    public int getSize() {
        return photoList.size();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PhotoDateFolder && ((PhotoDateFolder) o).timeIdentification == timeIdentification;
    }

    @Override
    public int hashCode() {
        return timeIdentification;
    }
}
