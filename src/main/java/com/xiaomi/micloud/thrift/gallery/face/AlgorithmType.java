/*
 * Names the single algorithm kind, DEFAULT, with wire value 0. getValue writes it, and findByValue
 * maps only 0 back.
 */
package com.xiaomi.micloud.thrift.gallery.face;

import org.apache.thrift.TEnum;

public enum AlgorithmType implements TEnum {
    DEFAULT(0);

    private final int value;

    private AlgorithmType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * An unknown wire value gives null.
     */
    public static AlgorithmType findByValue(int value) {
        switch (value) {
            case 0:
                return DEFAULT;
            default:
                return null;
        }
    }
}
