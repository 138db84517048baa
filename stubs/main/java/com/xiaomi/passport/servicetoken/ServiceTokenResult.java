package com.xiaomi.passport.servicetoken;

/** Stand-in for the passport SDK's ServiceTokenResult: a service token or an error code with message. */
public class ServiceTokenResult {
    public enum ErrorCode { ERROR_NONE, ERROR_CANCELLED, ERROR_REMOTE_EXCEPTION, ERROR_UNKNOWN, ERROR_TIME_OUT }

    public final String serviceToken;
    public final ErrorCode errorCode;
    public final String errorMessage;

    private ServiceTokenResult(Builder builder) {
        serviceToken = builder.mServiceToken;
        errorCode = builder.mErrorCode;
        errorMessage = builder.mErrorMessage;
    }

    public static class Builder {
        private final String mServiceToken;
        private ErrorCode mErrorCode = ErrorCode.ERROR_NONE;
        private String mErrorMessage;

        public Builder(String serviceToken) {
            mServiceToken = serviceToken;
        }

        public Builder errorCode(ErrorCode errorCode) {
            mErrorCode = errorCode;
            return this;
        }

        public Builder errorMessage(String errorMessage) {
            mErrorMessage = errorMessage;
            return this;
        }

        public ServiceTokenResult build() {
            return new ServiceTokenResult(this);
        }
    }
}
