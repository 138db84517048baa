/*
 * Pairs a piece id with that piece's comments, as parsed from JSON, plus an isExpand flag.
 */
package com.xiaomi.facephoto.brand.data;

import com.google.gson.annotations.SerializedName;

public class CommentResult {
    @SerializedName("pieceId")
    private long mPieceId;

    @SerializedName("comments")
    private CommentPiece mPiece;

    public boolean isExpand;

    /**
     * Gson uses this no-args constructor, so parsed results start expanded unless the JSON sets
     * isExpand.
     */
    public CommentResult() {
        isExpand = true;
    }

    public void setPieceId(long pieceId) {
        this.mPieceId = pieceId;
    }

    public long getPieceId() {
        return mPieceId;
    }

    public CommentPiece getPiece() {
        return mPiece;
    }

    public void setPiece(CommentPiece piece) {
        this.mPiece = piece;
    }
}
