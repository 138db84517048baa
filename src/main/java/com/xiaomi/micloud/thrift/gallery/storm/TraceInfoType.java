/*
 * Maps three trace kinds to the Thrift integer codes 0, 1 and 2; findByValue reverses the mapping
 * and returns null for any other code.
 */
package com.xiaomi.micloud.thrift.gallery.storm;

import org.apache.thrift.TEnum;

public enum TraceInfoType implements TEnum {
  ONLINE(0),
  OFFLINE(1),
  VIP(2);

  private final int value;

  private TraceInfoType(int value) {
    this.value = value;
  }

  public int getValue() {
    return this.value;
  }

  public static TraceInfoType findByValue(int value) {
    switch(value) {
    case 0:
      return ONLINE;
    case 1:
      return OFFLINE;
    case 2:
      return VIP;
    default:
      return null;
    }
  }
}
