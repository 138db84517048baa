/*
 * Gson-mapped holder of image ids alongside lists of orientations, widths, heights, dateTakens,
 * storage types and local paths. Its clone copies field references only, so a clone shares all
 * seven lists with its source.
 */
package com.xiaomi.facephoto.brand.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ImageIds implements Cloneable {
    @SerializedName("imageIds")
    private List<String> mImageIds = new ArrayList<String>();
    @SerializedName("orientations")
    public List<Integer> orientationsList = new ArrayList<>();
    public List<Integer> widths = new ArrayList<>();
    public List<Integer> heights = new ArrayList<>();
    public List<Long> dateTakens = new ArrayList<>();
    public List<Integer> storageTypes = new ArrayList<>();
    public List<String> mLocalPaths = new ArrayList<>();

    public List<String> getImageIds() {
        return mImageIds;
    }

    public void setImageIds(List<String> imageIds) {
        this.mImageIds = imageIds;
    }

    @Override
    public ImageIds clone() {
        // Stays null only if cloning fails, which cannot happen while the class implements
        // Cloneable.
        ImageIds o = null;
        try {
            o = (ImageIds)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
