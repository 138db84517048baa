package com.xiaomi.accountsdk.request;

import java.io.IOException;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the account SDK's SimpleRequestForAccount: a plain GET with the given query
 * parameters and cookies, answering the response's headers (no caller reads a body). HTTP 403 becomes
 * AccessDeniedException, 401 AuthenticationFailureException.
 */
public class SimpleRequestForAccount {
    public static SimpleRequest.StringContent getAsString(String url, Map<String, String> params,
            Map<String, String> cookies, boolean readBody)
            throws IOException, AccessDeniedException, AuthenticationFailureException {
        StringBuilder full = new StringBuilder(url);
        if (params != null) {
            char sep = url.contains("?") ? '&' : '?';
            for (Map.Entry<String, String> e : params.entrySet()) {
                full.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
                sep = '&';
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(full.toString()).openConnection();
        try {
            if (cookies != null && !cookies.isEmpty()) {
                StringBuilder cookie = new StringBuilder();
                for (Map.Entry<String, String> e : cookies.entrySet()) {
                    cookie.append(cookie.length() == 0 ? "" : "; ").append(e.getKey()).append('=').append(e.getValue());
                }
                conn.setRequestProperty("Cookie", cookie.toString());
            }
            int status = conn.getResponseCode();
            if (status == HttpURLConnection.HTTP_FORBIDDEN) {
                throw new AccessDeniedException("access denied: " + url);
            }
            if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
                throw new AuthenticationFailureException("authentication failure: " + url);
            }
            Map<String, String> headers = new HashMap<String, String>();
            List<HttpCookie> setCookies = new ArrayList<HttpCookie>();
            for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                if (e.getKey() == null || e.getValue().isEmpty()) {
                    continue;
                }
                headers.put(e.getKey(), e.getValue().get(0));
                if ("Set-Cookie".equalsIgnoreCase(e.getKey())) {
                    for (String value : e.getValue()) {
                        setCookies.addAll(HttpCookie.parse(value));
                    }
                }
            }
            return new SimpleRequest.StringContent(headers, SimpleRequest.parseCookies(setCookies));
        } finally {
            conn.disconnect();
        }
    }
}
