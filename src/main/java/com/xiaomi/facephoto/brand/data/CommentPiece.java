/*
 * Wraps the comments array for one piece; CommentResult reads it from its own comments key, so the
 * JSON nests two comments levels.
 */
package com.xiaomi.facephoto.brand.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentPiece {
    @SerializedName("comments")
    private List<Comment> mComments;

    public void setComments(List<Comment> comments) {
        this.mComments = comments;
    }

    public List<Comment> getComments() {
        return mComments;
    }
}
