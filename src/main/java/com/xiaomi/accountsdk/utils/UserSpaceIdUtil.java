/*
 * Derives the user-space id cookie from the user and owner handle ids in XMPassportSettings,
 * returning null when no separate space applies.
 */
package com.xiaomi.accountsdk.utils;

import android.text.TextUtils;

import com.xiaomi.accountsdk.account.XMPassportSettings;

public class UserSpaceIdUtil {

    public static String getNullableUserSpaceIdCookie() {
        return getNullableUserSpaceIdCookie(XMPassportSettings.getUserHandleId(),
                XMPassportSettings.getOwnerHandleId());
    }

    static String getNullableUserSpaceIdCookie(String userId, String ownerId) {
        // An empty user id, or one equal to the owner id, gives no cookie.
        if (TextUtils.isEmpty(userId) || TextUtils.equals(userId, ownerId)) {
            return null;
        } else {
            return userId;
        }
    }

}
