/*
 * Marks a record's status on the wire as NORMAL (0) or DELETED (1). findByValue accepts only those
 * two numbers and gives the matching constant.
 */
package com.xiaomi.micloud.thrift.gallery.facerecognition;

import org.apache.thrift.TEnum;

public enum CustomStatus implements TEnum {
    NORMAL(0),
    DELETED(1);

    private final int value;

    private CustomStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * An unknown wire value gives null.
     */
    public static CustomStatus findByValue(int value) {
        switch (value) {
            case 0:
                return NORMAL;
            case 1:
                return DELETED;
            default:
                return null;
        }
    }
}
