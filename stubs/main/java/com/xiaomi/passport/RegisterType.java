package com.xiaomi.passport;

/** Stand-in for the passport SDK's RegisterType: which registration screen to open, passed by ordinal. */
public enum RegisterType {
    DOWN_LINK_PHONE, SET_PASSWORD, RESET_PASSWORD, POSSIBLY_RECYCLED_PHONE, EMAIL_REG
}
