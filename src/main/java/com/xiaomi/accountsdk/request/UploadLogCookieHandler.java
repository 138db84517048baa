/*
 * Checks whether an HTTPS response carries a SUML cookie set to "true" (ignoring case) and, if so,
 * starts a log upload through LogAutoUploader with the passport application context. Callers reach
 * the same check from a raw HttpsURLConnection or from an already-read
 * SimpleRequest.StringContent, through one shared instance.
 */
package com.xiaomi.accountsdk.request;

import com.xiaomi.accountsdk.account.XMPassportSettings;
import com.xiaomi.accountsdk.utils.LogAutoUploader;

import java.io.IOException;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

class UploadLogCookieHandler {
    private static final UploadLogCookieHandler sInstance = new UploadLogCookieHandler();

    private UploadLogCookieHandler() {

    }

    static UploadLogCookieHandler getInstance() {
        return sInstance;
    }

    void handleCookie(HttpsURLConnection conn) {
        if (isUploadLogCookieTrue(conn)) {
            LogAutoUploader.getInstance().uploadLog(XMPassportSettings.getApplicationContext());
        }
    }
    
    void handleCookie(SimpleRequest.StringContent response) {
        if (isUploadLogCookieTrue(response)) {
            LogAutoUploader.getInstance().uploadLog(XMPassportSettings.getApplicationContext());
        }
    }

    /**
     * True only when SUML is among the cookie keys and the header of that name equals "true"; a
     * missing header gives false.
     */
    boolean isUploadLogCookieTrue(SimpleRequest.StringContent response) {
        return response.getCookieKeys().contains("SUML") && "true".equalsIgnoreCase(response.getHeader("SUML"));
    }

    boolean isUploadLogCookieTrue(HttpsURLConnection conn) {
        if (null == conn) {
            return false;
        }

        try {
            java.net.URI uri = conn.getURL().toURI();
            Map<String, List<String>> headerFields = conn.getHeaderFields();
            if (headerFields == null) {
                return false;
            }

            // Let a CookieManager parse the Set-Cookie headers of the response
            CookieManager cm = new CookieManager();
            // A new manager per call starts with an empty store, so only this response's cookies
            // for this URI are read back.
            cm.put(uri, headerFields);
            List<HttpCookie> httpCookies = cm.getCookieStore().get(uri);
            Map<String, String> cookieMap = SimpleRequest.parseCookies(httpCookies);
            if (cookieMap != null && cookieMap.containsKey("SUML") && "true".equalsIgnoreCase(cookieMap.get("SUML"))) {
                return true;
            } else {
                return false;
            }
        } catch (URISyntaxException | IOException e) {
            // A URL that cannot become a URI, or a cookie-storing failure, counts as no upload
            // request.
            return false;
        }
    }

}
