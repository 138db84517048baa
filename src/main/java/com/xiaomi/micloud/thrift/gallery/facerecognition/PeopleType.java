package com.xiaomi.micloud.thrift.gallery.facerecognition;

import org.apache.thrift.TEnum;

/**
 * These integers are what goes on the wire. Renumbering a constant changes what peers decode it
 * as.
 */
public enum PeopleType implements TEnum {
    BABY(0),
    ADULT(1);

    private final int value;

    private PeopleType(int value) {
        this.value = value;
    }

    /**
     * Get the integer value of this enum value, as defined in the Thrift IDL.
     */
    public int getValue() {
        return value;
    }

    /**
     * Find a the enum type by its integer value, as defined in the Thrift IDL.
     * @return null if the value is not found.
     */
    public static PeopleType findByValue(int value) {
        // read() stores this null as-is, so an unknown value leaves the field unset.
        switch (value) {
            case 0:
                return BABY;
            case 1:
                return ADULT;
            default:
                return null;
        }
    }
}
