/*
 * Tells on the wire whether a record is a FACE (0) or a PEOPLE (1) entry. findByValue accepts only
 * those two numbers.
 */
package com.xiaomi.micloud.thrift.gallery.facerecognition;

import org.apache.thrift.TEnum;

public enum RecordType implements TEnum {
    FACE(0),
    PEOPLE(1);

    private final int value;

    private RecordType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * An unknown wire value gives null.
     */
    public static RecordType findByValue(int value) {
        switch (value) {
            case 0:
                return FACE;
            case 1:
                return PEOPLE;
            default:
                return null;
        }
    }
}
