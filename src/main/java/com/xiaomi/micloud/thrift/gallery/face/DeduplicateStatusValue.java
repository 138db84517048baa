/*
 * Two Thrift enum constants with wire numbers 0 and 1; findByValue turns a received number back
 * into a constant and returns null for any other number.
 */
package com.xiaomi.micloud.thrift.gallery.face;

import org.apache.thrift.TEnum;

public enum DeduplicateStatusValue implements TEnum {
  OTHER_STATUS_VALUE(0),
  STORING_VALUE(1);

  private final int value;

  private DeduplicateStatusValue(int value) {
    this.value = value;
  }

  public int getValue() {
    return this.value;
  }

  public static DeduplicateStatusValue findByValue(int value) {
    switch(value) {
    case 0:
      return OTHER_STATUS_VALUE;
    case 1:
      return STORING_VALUE;
    default:
      return null;
    }
  }
}
