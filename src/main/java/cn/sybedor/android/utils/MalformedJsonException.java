package cn.sybedor.android.utils;

import java.io.IOException;

/** Thrown when a reader encounters malformed JSON.
 *
 */
public final class MalformedJsonException extends IOException {
    /**
     * Carries the description of where and why the JSON could not be parsed.
     */
    public MalformedJsonException(String message) {
        super(message);
    }
}
