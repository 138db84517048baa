/*
 * Wraps one MediaPlayer that plays raw resources in turn. doPlay resets it, sets the resource's
 * descriptor and prepares synchronously before starting. reset stops playback, and close releases
 * the player, after which every method does nothing.
 */
package com.xiaomi.facephoto.facescan.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * Plays short raw sound resources one at a time.
 */
public class IMediaPlayer {
    private static final String TAG = "IMediaPlayer";
    private final Context mContext;
    private MediaPlayer mMediaPlayer = new MediaPlayer();

    public IMediaPlayer(Context context) {
        mContext = context;
    }

    public void doPlay(int rawResId) {
        if (mMediaPlayer == null) {
            return;
        }
        // Resetting returns a used player to the idle state, which setDataSource requires.
        mMediaPlayer.reset();
        try {
            AssetFileDescriptor afd = mContext.getResources().openRawResourceFd(rawResId);
            try {
                mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                // The descriptor may be closed once setDataSource returns; the player no longer
                // needs it.
                afd.close();
            }
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IOException e) {
            Log.e(TAG, "doPlay " + rawResId, e);
        }
    }

    /**
     * Stops what is playing; the player can play again.
     */
    public void reset() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
        }
    }

    public void close() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
