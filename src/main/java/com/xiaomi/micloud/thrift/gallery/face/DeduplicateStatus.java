/*
 * Maps eight status constants to fixed Thrift wire numbers 0 to 7. getValue gives the number to
 * send, and findByValue maps a received number back to its constant. Any number outside 0 to 7
 * returns null, so callers must handle that case.
 */
package com.xiaomi.micloud.thrift.gallery.face;

import org.apache.thrift.TEnum;

public enum DeduplicateStatus implements TEnum {
  PROCESSING(0),
  STORING(1),
  SUCCESSWITHFACE(2),
  SUCCESSWITHOUTFACE(3),
  BAD(4),
  SUCCESSWITHLABEL(5),
  SUCCESSWITHOUTLABEL(6),
  FINISH(7);

  private final int value;

  private DeduplicateStatus(int value) {
    this.value = value;
  }

  public int getValue() {
    return this.value;
  }

  public static DeduplicateStatus findByValue(int value) {
    switch(value) {
    case 0:
      return PROCESSING;
    case 1:
      return STORING;
    case 2:
      return SUCCESSWITHFACE;
    case 3:
      return SUCCESSWITHOUTFACE;
    case 4:
      return BAD;
    case 5:
      return SUCCESSWITHLABEL;
    case 6:
      return SUCCESSWITHOUTLABEL;
    case 7:
      return FINISH;
    default:
      return null;
    }
  }
}
