/*
 * Holds one page of circle gallery records from a JSON reply, with a sync token and a flag that
 * tells whether more pages follow.
 */
package com.xiaomi.facephoto.brand.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CircleDetailRecordData {

    @SerializedName("syncToken")
    private String mSyncToken;

    @SerializedName("hasMore")
    private boolean mHasMore;

    /**
     * The JSON array is named galleries, but it is stored in mRecords.
     */
    @SerializedName("galleries")
    private List<CircleDetailRecord> mRecords;

    public List<CircleDetailRecord> getRecords() {
        return mRecords;
    }

    public String getSyncToken() {
        return mSyncToken;
    }

    public boolean getHasMore() {
        return mHasMore;
    }
}
