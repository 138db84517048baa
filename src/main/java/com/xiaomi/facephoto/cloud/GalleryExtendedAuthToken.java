/*
 * Wraps an account SDK ExtendedAuthToken built from its string form and gives back the same
 * wrapped instance on request.
 */
package com.xiaomi.facephoto.cloud;

import android.text.TextUtils;

import com.xiaomi.accountsdk.account.data.ExtendedAuthToken;

public class GalleryExtendedAuthToken {

    private ExtendedAuthToken mToken;

    public GalleryExtendedAuthToken(ExtendedAuthToken token) {
        mToken = token;
    }

    /**
     * Returns null for a null or empty string and when the SDK parser returns null, so callers
     * must check the result.
     */
    public static GalleryExtendedAuthToken parse(String str) {
        if (TextUtils.isEmpty(str))
            return null;

        ExtendedAuthToken token = ExtendedAuthToken.parse(str);
        if (token != null) {
            return new GalleryExtendedAuthToken(token);
        } else {
            return null;
        }
    }

    public ExtendedAuthToken createExtendedAuthToken() {
        return mToken;
    }
}
