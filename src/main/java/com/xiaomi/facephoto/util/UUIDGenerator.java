/*
 * Gives a new random UUID as its 36-character hyphenated string.
 */
package com.xiaomi.facephoto.util;

import java.util.UUID;

public class UUIDGenerator {
    public static String genUUID() {
        return UUID.randomUUID().toString();
    }
}
