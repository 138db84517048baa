/*
 * Carries gender on the wire as MALE (0) or FEMALE (1). getValue gives the number sent, and
 * findByValue maps 0 or 1 back to a constant.
 */
package com.xiaomi.micloud.thrift.gallery.facerecognition;

import org.apache.thrift.TEnum;

public enum Gender implements TEnum {
    MALE(0),
    FEMALE(1);

    private final int value;

    private Gender(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * An unknown wire value gives null.
     */
    public static Gender findByValue(int value) {
        switch (value) {
            case 0:
                return MALE;
            case 1:
                return FEMALE;
            default:
                return null;
        }
    }
}
