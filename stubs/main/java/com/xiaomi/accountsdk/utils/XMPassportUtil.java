package com.xiaomi.accountsdk.utils;

import java.util.Locale;

/** Stand-in for the account SDK's XMPassportUtil: a locale as "language_COUNTRY". */
public class XMPassportUtil {
    public static String getISOLocaleString(Locale locale) {
        return locale.getCountry().isEmpty() ? locale.getLanguage() : locale.getLanguage() + "_" + locale.getCountry();
    }
}
