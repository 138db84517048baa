/*
 * Holds one comment parsed from JSON: its text, time, reply target, author id and a wrapped type.
 * Comments sort by time.
 */
package com.xiaomi.facephoto.brand.data;

import com.google.gson.annotations.SerializedName;

public class Comment implements Comparable<Comment> {
    @SerializedName("content")
    private String mContent;

    @SerializedName("time")
    private long mTime;

    @SerializedName("replyTo")
    private long mReplyTo;

    @SerializedName("commentor")
    private long mCommentor;

    /**
     * The type key maps to a nested object with a value field, not to a plain number.
     */
    @SerializedName("type")
    private CommentType mCommentType;

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        this.mTime = time;
    }

    public long getReplyTo() {
        return mReplyTo;
    }

    public void setReplyTo(long replyTo) {
        this.mReplyTo = replyTo;
    }

    public long getCommentor() {
        return mCommentor;
    }

    public void setCommentor(long commentor) {
        this.mCommentor = commentor;
    }
    public void setCommentType(CommentType commentType) {
        this.mCommentType = commentType;
    }

    /**
     * Orders comments by time, oldest first: 10 against 4 gives 1 and equal times give 0. Any
     * comment compares greater than null.
     */
    @Override
    public int compareTo(Comment another) {
        return (another == null) ? 1 : mTime - another.mTime > 0 ? 1
                : mTime - another.mTime < 0 ? -1 : 0;
    }
}
