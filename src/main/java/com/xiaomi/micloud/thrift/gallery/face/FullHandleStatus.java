package com.xiaomi.micloud.thrift.gallery.face;

import org.apache.thrift.TEnum;

/**
 * The numbers are the values sent on the wire, so existing constants must keep their numbers.
 */
public enum FullHandleStatus implements TEnum {
    /**
     * 待处理
     */
    PENDING(0),
    /**
     * 处理中
     */
    PROCESSING(1),
    /**
     * 处理成功
     */
    SUCCESS(2),
    BAD(3),
    /**
     * 部分数据处理成功
     */
    PARTSUCCESS(4);

    private final int value;

    private FullHandleStatus(int value) {
        this.value = value;
    }

    /**
     * Find a the enum type by its integer value, as defined in the Thrift IDL.
     *
     * @return null if the value is not found.
     */
    public static FullHandleStatus findByValue(int value) {
        // Returns null for numbers this enum does not define, so callers must handle null.
        switch (value) {
            case 0:
                return PENDING;
            case 1:
                return PROCESSING;
            case 2:
                return SUCCESS;
            case 3:
                return BAD;
            case 4:
                return PARTSUCCESS;
            default:
                return null;
        }
    }

    public int getValue() {
        return value;
    }
}
