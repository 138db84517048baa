package com.prironor.photopicker.beans;

/**
 * One local photo, by file path.
 */
public class Photo {
    private final String path;

    public Photo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
