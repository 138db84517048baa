/*
 * Wraps another exception and reads the HTTP status code and server code from it, and builds a
 * one-line description from both codes and its message.
 */
package com.xiaomi.facephoto.cloud;

import com.xiaomi.micloudsdk.exception.CloudServerException;

public class GalleryMiCloudServerException extends Exception {

    private Exception mCloudServerException;

    public GalleryMiCloudServerException(Exception e) {
        mCloudServerException = e;
    }

    /**
     * Both getters cast the wrapped exception to CloudServerException, so a wrapped exception of
     * any other type throws ClassCastException here and in toString.
     */
    public int getStatusCode() {
        return ((CloudServerException)mCloudServerException).getStatusCode();
    }

    public int getCode() {
        return ((CloudServerException)mCloudServerException).code;
    }

    @Override
    public String toString() {
        return "GalleryMiCloudServerException, status code: " + getStatusCode() + "inner code: " + getCode() + "message: " + mCloudServerException.getMessage();
    }
}
