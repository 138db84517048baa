/*
 * Holds the creator id of an image, which Gson reads from the creatorId key.
 */
package com.xiaomi.facephoto.brand.data;

import com.google.gson.annotations.SerializedName;

public class CreatorInfo implements Cloneable {

    public long getCreatorId() {
        return mCreatorId;
    }

    public void setCreatorId(long creatorId) {
        this.mCreatorId = creatorId;
    }

    @SerializedName("creatorId")
    private long mCreatorId;
}
