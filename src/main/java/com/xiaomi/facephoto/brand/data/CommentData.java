/*
 * Holds the result array of a comment reply, one CommentResult per piece, as parsed by Gson.
 */
package com.xiaomi.facephoto.brand.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CommentData {
    @SerializedName("result")
    private ArrayList<CommentResult> mCommentResults;

    public ArrayList<CommentResult> getCommentResults() {
        return mCommentResults;
    }
}
