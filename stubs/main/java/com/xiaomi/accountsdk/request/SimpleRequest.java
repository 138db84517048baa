package com.xiaomi.accountsdk.request;

import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Stand-in for the account SDK's SimpleRequest: cookie parsing and the text response type. */
public class SimpleRequest {
    public static Map<String, String> parseCookies(List<HttpCookie> cookies) {
        Map<String, String> map = new HashMap<String, String>();
        for (HttpCookie cookie : cookies) {
            map.put(cookie.getName(), cookie.getValue());
        }
        return map;
    }

    /** A response's headers; cookie values are also readable as headers. */
    public static class StringContent {
        private final Map<String, String> mHeaders = new HashMap<String, String>();
        private final Set<String> mCookieKeys;

        public StringContent(Map<String, String> headers, Map<String, String> cookies) {
            mHeaders.putAll(headers);
            mHeaders.putAll(cookies);
            mCookieKeys = cookies.keySet();
        }

        public Set<String> getCookieKeys() {
            return mCookieKeys;
        }

        public String getHeader(String name) {
            return mHeaders.get(name);
        }

        public Map<String, String> getHeaders() {
            return mHeaders;
        }
    }
}
