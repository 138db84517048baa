/*
 * Describes one request. Subclasses supply the URL, the method and the parameters, and
 * getParamsMap builds a new HashMap on every call and fills it through addExtraParam.
 */
package com.xiaomi.facephoto.brand.request;

import java.util.HashMap;
import java.util.Map;

public abstract class RequestBase {
    public abstract String getUrl();

    public abstract KetaRequest.HttpMethod getHttpMethod();

    public Map<String, String> getParamsMap() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        addExtraParam(paramsMap);
        return paramsMap;
    }

    protected abstract void addExtraParam(Map<String, String> paramsMap);
}
