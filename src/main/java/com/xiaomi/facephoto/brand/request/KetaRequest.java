/*
 * Public entry point for HTTP(S) calls. It wraps a URL, method and parameter map in an anonymous
 * RequestBase, then picks the transport from the URL scheme. "http" goes to the cloud SDK's
 * Request.requestServer and "https" goes to HttpsRequest. Every checked exception is caught and
 * logged, so callers get null after any failure, after an empty URL or method, or for an
 * unsupported scheme.
 */
package com.xiaomi.facephoto.brand.request;

import android.text.TextUtils;

import com.xiaomi.facephoto.app.GalleryAppImpl;
import com.xiaomi.facephoto.brand.OTAHelper;
import com.xiaomi.micloudsdk.request.Request;
import com.xiaomi.opensdk.exception.AuthenticationException;
import com.xiaomi.opensdk.exception.RetriableException;
import com.xiaomi.opensdk.exception.UnretriableException;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import miui.log.MyLog;

import org.json.JSONObject;

public class KetaRequest {
    public enum Protocol {HTTP, HTTPS}
    /**
     * POST_JSON is sent by HttpsRequest as a POST with no body.
     */
    public enum HttpMethod {GET, POST, POST_JSON, DELETE}

    public static Protocol getProtocol(String stringUrl) {
        try {
            URL url = new URL(stringUrl);
            if(url.getProtocol().toLowerCase().equals("https")) {
                return Protocol.HTTPS;
            } else if(url.getProtocol().toLowerCase().equals("http")) {
                return Protocol.HTTP;
            }
        } catch (MalformedURLException e) {
            logging(e);
        }
        return null;
    }

    /**
     * A null extraParams gives an empty parameter map. The caller's map is copied each time
     * getParamsMap runs, so its contents at send time are what is used.
     */
    public static JSONObject request(final String url, final HttpMethod httpMethod,
                                     final Map<String, String> extraParams) {
        return request(new RequestBase() {
            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public HttpMethod getHttpMethod() {
                return httpMethod;
            }

            @Override
            protected void addExtraParam(Map<String, String> param) {
                if (extraParams != null) {
                    param.putAll(extraParams);
                }
            }
        });
    }

    /**
     * Same wrapping as request, but the user name and password are sent as a Basic Authorization
     * header.
     */
    public static JSONObject requestInBasicAuthorization(final String url, final HttpMethod httpMethod,
                                                         final Map<String, String> extraParams,
                                                         String userName, String password) {
        return requestInBasicAuthorization(new RequestBase() {
            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public HttpMethod getHttpMethod() {
                return httpMethod;
            }

            @Override
            protected void addExtraParam(Map<String, String> param) {
                if (extraParams != null) {
                    param.putAll(extraParams);
                }
            }
        }, userName, password);
    }

    @Deprecated
    public static JSONObject request(RequestBase httpsRequestBase) {
        JSONObject resultJSON = null;
        try {
            logging(String.format("method: %s, url: %s, params: %s", httpsRequestBase.getHttpMethod(),
                    httpsRequestBase.getUrl(), TextUtils.join(",", httpsRequestBase.getParamsMap().entrySet())));
            if (!TextUtils.isEmpty(httpsRequestBase.getUrl()) && httpsRequestBase.getHttpMethod() != null) {
                Protocol protocol = KetaRequest.getProtocol(httpsRequestBase.getUrl());
                if(Protocol.HTTP.equals(protocol)) {
                    // Passes null as the last argument to the SDK call.
                    resultJSON = Request.requestServer(httpsRequestBase.getUrl(), httpsRequestBase.getHttpMethod(),
                            httpsRequestBase.getParamsMap(), null);
                } else if(Protocol.HTTPS.equals(protocol)) {
                    resultJSON = HttpsRequest.httpsRequest(httpsRequestBase);
                }
                logging("resultJSON: " + resultJSON);
            } else {
                logging("url || httpMethod is empty, return");
            }
        } catch (UnretriableException e) {
            logging(e);
        } catch (RetriableException e) {
            logging(e);
        } catch (AuthenticationException e) {
            logging(e);
        }
        return resultJSON;
    }

    /**
     * Only HTTPS URLs are sent, so an http URL logs a null result and returns null without sending
     * anything.
     */
    private static JSONObject requestInBasicAuthorization(RequestBase httpsRequestBase, String userName,
                                                         String password) {
        JSONObject resultJSON = null;
        try {
            logging(String.format("method: %s, url: %s, params: %s", httpsRequestBase.getHttpMethod(),
                    httpsRequestBase.getUrl(), TextUtils.join(",", httpsRequestBase.getParamsMap().entrySet())));
            if (!TextUtils.isEmpty(httpsRequestBase.getUrl()) && httpsRequestBase.getHttpMethod() != null) {
                Protocol protocol = KetaRequest.getProtocol(httpsRequestBase.getUrl());
                if(Protocol.HTTPS.equals(protocol)) {
                    resultJSON = HttpsRequest.httpsRequestInBasicAuthorization(httpsRequestBase, userName, password);
                }
                logging("resultJSON: " + resultJSON);
            } else {
                logging("url || httpMethod is empty, return");
            }
        } catch (UnretriableException e) {
            logging(e);
        } catch (RetriableException e) {
            logging(e);
        } catch (AuthenticationException e) {
            logging(e);
        }
        return resultJSON;
    }

    /**
     * Debug output goes through MyLog only on daily builds, the same check HttpsRequest uses.
     */
    private static void logging(String text) {
        if (OTAHelper.isDailyBuild(GalleryAppImpl.sGetAndroidContext())) {
            MyLog.d("KetaRequest", text);
        }
    }

    private static void logging(Exception ex) {
        if (OTAHelper.isDailyBuild(GalleryAppImpl.sGetAndroidContext())) {
            MyLog.e("KetaRequest", "Catch Exception", ex);
        }
    }
}
