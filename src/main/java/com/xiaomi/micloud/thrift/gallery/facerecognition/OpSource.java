package com.xiaomi.micloud.thrift.gallery.facerecognition;

import org.apache.thrift.TEnum;

/**
 * The numbers, not the constant order, travel on the wire. findByValue returns null for any other
 * number.
 */
public enum OpSource implements TEnum {
  SERVER(0),
  CLIENT(1);

  private final int value;

  private OpSource(int value) {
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
  public static OpSource findByValue(int value) { 
    switch (value) {
      case 0:
        return SERVER;
      case 1:
        return CLIENT;
      default:
        return null;
    }
  }
}
