package com.xiaomi.micloudsdk.request;

import android.content.Context;
import android.net.Uri;

import com.xiaomi.accountsdk.account.data.ExtendedAuthToken;
import com.xiaomi.opensdk.exception.AuthenticationException;
import com.xiaomi.opensdk.exception.RetriableException;
import com.xiaomi.opensdk.exception.UnretriableException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Stand-in for the MiCloud SDK's signed-request client. requestServer sends the request with
 * HttpURLConnection: GET/DELETE params in the query, POST as a form body (POST_JSON as a JSON
 * body); the signed-in user goes along as the cookies userId and serviceToken of the
 * RequestEnv's token, with its user agent. Returns the body as JSON.
 */
public class Request {
    private static volatile Context sContext;
    private static volatile RequestEnv sRequestEnv;

    public interface RequestEnv {
        ExtendedAuthToken queryAuthToken();

        void invalidateAuthToken();

        String getAccountName();

        String queryEncryptedAccountName();

        String getUserAgent();
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static void setRequestEnv(RequestEnv env) {
        sRequestEnv = env;
    }

    public static JSONObject requestServer(String url, Enum<?> method, Map<String, String> params,
            Map<String, String> headers) throws UnretriableException, RetriableException, AuthenticationException {
        String verb = method.name();
        boolean post = verb.startsWith("POST");
        Uri.Builder query = new Uri.Builder();
        JSONObject json = new JSONObject();
        try {
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    query.appendQueryParameter(e.getKey(), e.getValue());
                    json.put(e.getKey(), e.getValue());
                }
            }
            String encoded = query.build().getEncodedQuery();
            HttpURLConnection conn = (HttpURLConnection) new URL(!post && encoded != null
                    ? url + (url.contains("?") ? "&" : "?") + encoded : url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod(post ? "POST" : verb);
            RequestEnv env = sRequestEnv;
            if (env != null) {
                ExtendedAuthToken token = env.queryAuthToken();
                if (token != null) {
                    conn.setRequestProperty("Cookie", "userId=" + env.getAccountName() + "; serviceToken=" + token.authToken);
                }
                if (env.getUserAgent() != null) {
                    conn.setRequestProperty("User-Agent", env.getUserAgent());
                }
            }
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            if (post) {
                boolean isJson = verb.equals("POST_JSON");
                byte[] body = (isJson ? json.toString() : encoded == null ? "" : encoded).getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", isJson ? "application/json; charset=utf-8"
                        : "application/x-www-form-urlencoded; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = conn.getResponseCode();
            if (status == HttpURLConnection.HTTP_UNAUTHORIZED || status == HttpURLConnection.HTTP_FORBIDDEN) {
                if (env != null) {
                    env.invalidateAuthToken();
                }
                throw new AuthenticationException("HTTP " + status);
            }
            if (status >= 500) {
                throw new RetriableException("HTTP " + status, 5000);
            }
            if (status >= 400) {
                throw new UnretriableException("HTTP " + status, status);
            }
            return new JSONObject(readAll(conn.getInputStream()));
        } catch (IOException e) {
            throw new RetriableException(e.toString(), 5000);
        } catch (JSONException e) {
            throw new UnretriableException(e);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
