/*
 * Thrift enum of two processing kinds, each carrying a fixed integer for the wire, with
 * findByValue mapping an integer back to its constant.
 */
package com.xiaomi.micloud.thrift.gallery.storm;

import org.apache.thrift.TEnum;

public enum ProcessType implements TEnum {
    FACE_DETECT(0),

    TAG_LABEL(1);

    private final int value;

    private ProcessType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Any number other than 0 or 1, such as 2, gives null.
     */
    public static ProcessType findByValue(int value) {
        ProcessType processType;
        switch (value) {
            case 0:
                processType = FACE_DETECT;
                break;
            case 1:
                processType = TAG_LABEL;
                break;
            default:
                processType = null;
        }

        return processType;
    }
}
