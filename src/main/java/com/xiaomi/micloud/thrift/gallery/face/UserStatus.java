/*
 * Defines a Thrift enum of seven user states with the fixed integer codes 0 to 6 used on the wire;
 * findByValue turns a received code back into its constant.
 */
package com.xiaomi.micloud.thrift.gallery.face;

import org.apache.thrift.TEnum;

public enum UserStatus implements TEnum {
    QUALIFIED(0),
    UNQUALIFIED(1),
    WAIT(2),
    LAZYQUALIFIED(3),
    USERCLOSED(4),
    PRETREATMENT(5),
    UPDATE(6);
    
    private final int value;

    private UserStatus(int value) {
        this.value = value;
    }

    @Override // org.apache.thrift.TEnum
    public int getValue() {
        return this.value;
    }

    /**
     * Codes outside 0 to 6 return null, for example 7, so callers must handle an unknown status.
     */
    public static UserStatus findByValue(int value) {
        switch (value) {
            case 0:
                return QUALIFIED;
            case 1:
                return UNQUALIFIED;
            case 2:
                return WAIT;
            case 3:
                return LAZYQUALIFIED;
            case 4:
                return USERCLOSED;
            case 5:
                return PRETREATMENT;
            case 6:
                return UPDATE;
            default:
                return null;
        }
    }
}
