/*
 * Maps the four relation kinds to their integer wire values. getValue gives the number that is
 * sent, and findByValue turns a number that was read back into its constant.
 */
package com.xiaomi.micloud.thrift.gallery;

import org.apache.thrift.TEnum;

public enum Relation implements TEnum {
    MYSELF(0),
    FAMILY(1),
    FRIEND(2),
    OTHER(3);

    private final int value;

    private Relation(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * An unknown wire value gives null.
     */
    public static Relation findByValue(int value) {
        switch (value) {
            case 0:
                return MYSELF;
            case 1:
                return FAMILY;
            case 2:
                return FRIEND;
            case 3:
                return OTHER;
            default:
                return null;
        }
    }
}
