/*
 * Wraps a server JSON response into a read-only result that holds a code, a success flag, a
 * reason, a data payload and a retriable flag. Instances come only from create, because the
 * constructor is private. Callers test isSuccessful or specific error codes and then read getData
 * or getReason.
 */
package com.xiaomi.facephoto.brand;

import org.json.JSONObject;

public class RequestResult {
    private int mCode;
    private boolean mIsSuccessful;
    private String mReason;
    private JSONObject mData;
    private boolean mRetriable;

    private RequestResult(int code, boolean successful, String reason, JSONObject data,boolean retriable) {
        mCode = code;
        mIsSuccessful = successful;
        mReason = reason;
        mData = data;
        mRetriable = retriable;
    }

    /**
     * A null response becomes code -1, not successful and retriable. Otherwise success needs the
     * "code" key to be present and equal to 0. A missing code also reads 0 through optInt but
     * still counts as failure. A missing reason becomes "", missing data null, and a missing
     * retriable flag false.
     */
    public static  RequestResult create(JSONObject response){
        if (response == null) {

            return new RequestResult(-1, false, "response is null", null,true);

        } else {

            int code = response.optInt("code");
            boolean successful = false;
            if (response.has("code") && code == 0) {
                successful = true;

            }
            String reason = response.optString("reason");
            JSONObject data = response.optJSONObject("data");
            boolean retriable = response.optBoolean("retriable");
            return new RequestResult(code,successful, reason, data,retriable);
        }
    }

    public boolean isSuccessful() {
        return mIsSuccessful;
    }

    /**
     * Matches only the exact code 86088. A null response has code -1 and never matches this or
     * isParamInvalid.
     */
    public boolean noCircleOperationAuthority86088() {
        return mCode == 86088;
    }

    /* 请求参数无效错误码 */
    public boolean isParamInvalid() {
        return mCode == 10008;
    }

    public JSONObject getData() {
        return mData;
    }

    public String getReason() {
        return mReason;
    }

    public int getCode() {
        return mCode;
    }

    @Override
    public String toString() {
        return "RequestResult{" +
                "mData=" + mData +
                ", mIsSuccessful=" + mIsSuccessful +
                ", mReason='" + mReason + '\'' +
                ", mRetriable=" + mRetriable +
                ", mCode=" + mCode +
                '}';
    }
}
