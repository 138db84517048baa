/*
 * Checked exception that carries only a message string.
 */
package com.xiaomi.facephoto.brand.util.exif;

public class ExifInvalidFormatException extends Exception {
    public ExifInvalidFormatException(String message) {
        super(message);
    }
}
