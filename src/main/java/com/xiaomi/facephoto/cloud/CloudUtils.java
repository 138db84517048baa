/*
 * Sends signed-in HTTPS requests to the gallery cloud and hashes files for it. getExtToken fetches
 * and parses the account's auth token. The POST, GET and DELETE helpers all funnel into request,
 * which builds the URI or form body, adds the account name and token as a cookie, and retries on
 * IOException. It returns the body as a JSONObject, or turns an error status into
 * GalleryMiCloudServerException. getSha1 stands apart from the request path.
 */
package com.xiaomi.facephoto.cloud;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Log;

import com.xiaomi.micloudsdk.exception.CloudServerException;
import com.xiaomi.passport.accountmanager.MiAccountManager;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.net.ssl.HttpsURLConnection;

/**
 * Signed-in requests to the cloud: the account's user id and the serviceToken of its "micgallery"
 * token go along as cookies. GET and DELETE carry the parameters in the query, POST as a form body.
 */
public class CloudUtils {
    private static final String TAG = "CloudUtils";
    private static final String AUTH_TOKEN_TYPE = "micgallery";

    public static final String HTTPHOST_GALLERY_URL = "https://api.cloud.example/mic/keta/v1";

    /**
     * The "serviceToken,ssecurity" token of the account, or null when it cannot be had.
     */
    public static GalleryExtendedAuthToken getExtToken(Context context, Account account) {
        try {
            // getResult waits for the account manager's answer; any exception thrown here is
            // caught and yields null.
            String token = MiAccountManager.get(context)
                    .getAuthToken(account, AUTH_TOKEN_TYPE, null, true, null, null)
                    .getResult().getString(AccountManager.KEY_AUTHTOKEN);
            return GalleryExtendedAuthToken.parse(token);
        } catch (Exception e) {
            Log.e(TAG, "getExtToken", e);
            return null;
        }
    }

    public static JSONObject postToXiaomi(String url, List<NameValuePair> params, Map<String, String> headers,
            Account account, GalleryExtendedAuthToken token, int retryTimes, boolean logResponse)
            throws IllegalBlockSizeException, BadPaddingException, JSONException, IOException,
            GalleryMiCloudServerException, URISyntaxException {
        return request("POST", url, params, headers, account, token, retryTimes, logResponse);
    }

    public static JSONObject getFromXiaomi(String url, List<NameValuePair> params, Account account,
            GalleryExtendedAuthToken token, int retryTimes, boolean logResponse)
            throws IllegalBlockSizeException, BadPaddingException, JSONException, IOException,
            GalleryMiCloudServerException, URISyntaxException {
        // GET and DELETE pass no extra headers, so only the cookie is set.
        return request("GET", url, params, null, account, token, retryTimes, logResponse);
    }

    public static JSONObject deleteAtXiaomi(String url, List<NameValuePair> params, Account account,
            GalleryExtendedAuthToken token, int retryTimes, boolean logResponse)
            throws IllegalBlockSizeException, BadPaddingException, JSONException, IOException,
            GalleryMiCloudServerException, URISyntaxException {
        return request("DELETE", url, params, null, account, token, retryTimes, logResponse);
    }

    /**
     * Retries retryTimes more times after an IOException. A status of 400 or more becomes a
     * GalleryMiCloudServerException carrying the body's "code" when it has one.
     */
    private static JSONObject request(String method, String url, List<NameValuePair> params,
            Map<String, String> headers, Account account, GalleryExtendedAuthToken token,
            int retryTimes, boolean logResponse)
            throws JSONException, IOException, GalleryMiCloudServerException, URISyntaxException {
        // Parameters are URL-encoded as UTF-8 once, e.g. [a=1, b=x y] becomes a=1&b=x+y; a null or
        // empty list gives null, so nothing is appended.
        String query = params == null || params.isEmpty() ? null : URLEncodedUtils.format(params, "UTF-8");
        boolean post = "POST".equals(method);
        // A non-POST query is joined with '&' when the URL already has a '?', and with '?'
        // otherwise, e.g. .../list?x=1 plus a=1 gives .../list?x=1&a=1.
        URI uri = new URI(post || query == null ? url : url + (url.contains("?") ? "&" : "?") + query);
        // The loop ends only by returning or throwing. With retryTimes 2 there are at most three
        // attempts, and each opens a new connection.
        for (int attempt = 0; ; attempt++) {
            try {
                HttpsURLConnection conn = (HttpsURLConnection) uri.toURL().openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(30000);
                conn.setRequestMethod(method);
                // The cookie is rebuilt on every attempt from the account name (userId) and the
                // extended token's authToken (serviceToken).
                conn.setRequestProperty("Cookie", "userId=" + account.name + "; serviceToken="
                        + token.createExtendedAuthToken().authToken);
                // Caller headers are set after the cookie, so a Cookie entry here replaces it; for
                // POST, the Content-Type set below overrides any caller value.
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        conn.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                if (post) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = conn.getOutputStream();
                    try {
                        // A POST without parameters still writes an empty body.
                        out.write((query == null ? "" : query).getBytes("UTF-8"));
                    } finally {
                        out.close();
                    }
                }
                int status = conn.getResponseCode();
                // For status 400 and up, the body comes from the error stream, which may be null;
                // the body is then taken as empty.
                InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
                String body = in == null ? "" : readAll(in);
                if (logResponse) {
                    Log.d(TAG, method + " " + uri + " -> " + status + " " + body);
                }
                if (status >= 400) {
                    // Only a body starting with '{' is searched for a code; otherwise, or without
                    // a code field, optInt gives 0.
                    JSONObject error = body.startsWith("{") ? new JSONObject(body) : new JSONObject();
                    throw new GalleryMiCloudServerException(new CloudServerException(status,
                            error.optInt("code"), method + " " + uri.getPath() + ": " + status));
                }
                return new JSONObject(body);
            } catch (IOException e) {
                // Only IOException is retried; server and JSON errors propagate at once.
                if (attempt >= retryTimes) {
                    throw e;
                }
                Log.w(TAG, "retry " + method + " " + uri, e);
            }
        }
    }

    /**
     * Reads the whole stream as UTF-8 and closes it even when reading fails.
     */
    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * Lower-case hex SHA-1 of the file's bytes, or null when the file cannot be read.
     */
    public static String getSha1(File file) {
        // Streams the file through SHA-1 in 8 KB blocks. Any failure, including a missing file, is
        // logged and gives null.
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                digest.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes two lower-case hex digits, e.g. -1 gives ff and 10 gives 0a,
                // so the result has 40 characters.
                sb.append(String.format(Locale.US, "%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            Log.e(TAG, "getSha1 " + file, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e(TAG, "close", e);
                }
            }
        }
    }
}
