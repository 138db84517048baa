/*
 * Sends one HTTPS request described by a RequestBase over HttpsURLConnection and returns the
 * response body parsed as JSON. appendUrl puts GET parameters into the query string.
 * appendPostBody writes POST parameters as a form-encoded body. Both use joinMap. An optional
 * Basic Authorization header is added before connecting. Status codes are turned into the opensdk
 * exception types, so callers can tell auth, retriable and permanent failures apart.
 */
package com.xiaomi.facephoto.brand.request;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.OTAHelper;
import com.xiaomi.opensdk.exception.AuthenticationException;
import com.xiaomi.opensdk.exception.RetriableException;
import com.xiaomi.opensdk.exception.UnretriableException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class HttpsRequest {

    /**
     * Passes null credentials, so appendBasicAuthenticationHeader adds no Authorization header.
     */
    static JSONObject httpsRequest(RequestBase httpsRequestBase) throws UnretriableException, RetriableException,
            AuthenticationException {
        return httpsRequestInBasicAuthorization(httpsRequestBase, null, null);
    }

    static JSONObject httpsRequestInBasicAuthorization(RequestBase httpsRequestBase,
                                                       String anonymousUserId, String anonymousPassword)
            throws UnretriableException, RetriableException, AuthenticationException {
        // For GET the parameters are already in this string, so nothing is written to the
        // connection later.
        String urlString = appendUrl(httpsRequestBase);
        URL url;
        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            logging(e);
            throw new UnretriableException(e);
        }

        HttpsURLConnection conn = null;
        BufferedReader reader = null;
        JSONObject resultJSON = null;

        try {
            KetaRequest.HttpMethod httpMethod = httpsRequestBase.getHttpMethod();
            conn = (HttpsURLConnection) url.openConnection();
            // Gives up after 10 s when connecting and 30 s when waiting for data.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            // The enum names GET, POST and DELETE match HTTP verbs directly; POST_JSON has no verb
            // of its own and goes out as "POST".
            conn.setRequestMethod(httpMethod.equals(KetaRequest.HttpMethod.POST_JSON) ? "POST" : httpMethod.toString());

            // Request headers can only be set before the connection is opened, so this must come
            // before connect() or getResponseCode().
            appendBasicAuthenticationHeader(conn, anonymousUserId, anonymousPassword);

            // Output flags and headers must be set before connect(). POST_JSON goes out as a POST;
            // it and DELETE take neither branch, so getResponseCode sends them without a body.
            if (httpMethod.equals(KetaRequest.HttpMethod.POST)) {
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.connect();
                appendPostBody(conn, httpsRequestBase);
            } else if(httpMethod.equals(KetaRequest.HttpMethod.GET)) {
                conn.setDoOutput(false);
                conn.connect();
            }

            // getResponseCode opens the connection itself if connect() was not called, which is
            // the case for POST_JSON and DELETE.
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpsURLConnection.HTTP_OK) {
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                // Lines are joined without their line breaks; JSON parsing does not need them.
                StringBuffer responseSB = new StringBuffer();
                String line;
                while (true) {
                    line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    responseSB.append(line);
                }
                // A body that is not valid JSON throws JSONException, which the generic catch
                // below turns into UnretriableException.
                resultJSON = new JSONObject(responseSB.toString());
            } else if(responseCode == HttpsURLConnection.HTTP_FORBIDDEN
                    || responseCode == HttpsURLConnection.HTTP_UNAUTHORIZED) {
                throw new AuthenticationException();
            } else if(responseCode == HttpsURLConnection.HTTP_INTERNAL_ERROR
                    || responseCode == HttpsURLConnection.HTTP_UNAVAILABLE) {
                // The value 5 * 60 * 1000 = 300000 ms, five minutes, is passed along with the
                // exception.
                throw new RetriableException("responseCode", 5 * 60 * 1000L);
            }
        } catch (AuthenticationException e) {
            throw e;
        } catch (RetriableException e) {
            throw e;
        } catch (Exception e) {
            logging(e);
            throw new UnretriableException(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    logging(e);
                }
            }

            if (conn != null) {
                conn.disconnect();
            }
        }
        // Stays null for status codes not handled above, for example 404, so callers get null
        // without an exception.
        return resultJSON;
    }

    /**
     * The header is added only when both values are non-empty. For example, "u" and "p" give
     * "u:p", which Base64 encodes to "Basic dTpw". NO_WRAP keeps the encoded value on one header
     * line.
     */
    private static void appendBasicAuthenticationHeader(URLConnection connection,
                                                        String userId, String passwordSecurity)
            throws UnretriableException {
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(passwordSecurity)) {
            try {
                String authorization = Base64.encodeToString((userId + ":" + passwordSecurity).getBytes("UTF-8"), Base64.NO_WRAP);
                authorization = "Basic " + authorization;
                connection.setRequestProperty("Authorization", authorization);
            } catch (UnsupportedEncodingException e) {
                logging(e);
                throw new UnretriableException(e);
            }
        }
    }

    private static String appendUrl(RequestBase httpsRequestBase) {
        String urlString = httpsRequestBase.getUrl();
        if (httpsRequestBase.getHttpMethod().equals(KetaRequest.HttpMethod.GET)) {
            Map<String, String> params = httpsRequestBase.getParamsMap();
            if (params.size() > 0) {
                StringBuilder sb = new StringBuilder(urlString);
                if (!urlString.contains("?")) {
                    sb.append("?");
                } else {
                    sb.append("&");
                }
                // getParamsMap builds a new map on each call, so this is a second copy of the
                // params checked above.
                joinMap(httpsRequestBase.getParamsMap(), true, sb);
                urlString = sb.toString();
            }
        }
        return urlString;
    }

    /**
     * Called after connect(), with output enabled by the caller. Closing the stream finishes the
     * body before getResponseCode reads the reply.
     */
    private static void appendPostBody(URLConnection conn, RequestBase httpsRequestBase) throws UnretriableException {
        Map<String, String> params = httpsRequestBase.getParamsMap();
        // No params means no body is written. A write failure is logged and thrown as
        // UnretriableException.
        if (params.size() > 0) {
            OutputStream outputStream = null;
            try {
                outputStream = conn.getOutputStream();
                StringBuilder sb = new StringBuilder();
                joinMap(httpsRequestBase.getParamsMap(), true, sb);
                outputStream.write(sb.toString().getBytes("UTF-8"));
                outputStream.close();
            } catch (IOException e) {
                logging(e);
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                throw new UnretriableException(e);
            }
        }
    }

    /**
     * Writes key=value pairs separated by "&" and URL-encodes them as UTF-8 when encode is true.
     * Pairs come out in the map's iteration order. A null map appends nothing.
     */
    private static void joinMap(Map<String, String> paramsMap, boolean encode, StringBuilder sb) {
        if (paramsMap != null) {
            boolean first = true;
            Set<Map.Entry<String, String>> entrySet = paramsMap.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                if (first) {
                    first = false;
                } else {
                    sb.append("&");
                }

                try {
                    String key = encode ? URLEncoder.encode(entry.getKey(), "UTF-8") : entry.getKey();
                    String value = encode ? URLEncoder.encode(entry.getValue(), "UTF-8") : entry.getValue();
                    sb.append(key).append("=").append(value);
                } catch (UnsupportedEncodingException e) {
                    // If a pair cannot be encoded, it is logged and left out, and the loop carries
                    // on.
                    logging(e);
                }
            }
        }
    }

    /**
     * Logs only when OTAHelper.isDailyBuild reports true for the app context; otherwise exceptions
     * are dropped silently here.
     */
    private static void logging(Exception ex) {
        if (OTAHelper.isDailyBuild(GalleryAppImpl.sGetAndroidContext())) {
            Log.e("HttpsRequestHelper", "Catch Exception", ex);
        }
    }

}
