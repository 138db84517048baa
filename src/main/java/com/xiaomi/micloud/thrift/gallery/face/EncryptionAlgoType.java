/*
 * Thrift enum of two algorithm types with wire numbers 0 and 1; findByValue maps a number back to
 * its constant and returns null for anything else.
 */
package com.xiaomi.micloud.thrift.gallery.face;

import org.apache.thrift.TEnum;

public enum EncryptionAlgoType implements TEnum {
  AES_CTR_NOPADING(0),
  KEY_CENTER(1);

  private final int value;

  private EncryptionAlgoType(int value) {
    this.value = value;
  }

  public int getValue() {
    return this.value;
  }

  public static EncryptionAlgoType findByValue(int value) {
    switch(value) {
    case 0:
      return AES_CTR_NOPADING;
    case 1:
      return KEY_CENTER;
    default:
      return null;
    }
  }
}
