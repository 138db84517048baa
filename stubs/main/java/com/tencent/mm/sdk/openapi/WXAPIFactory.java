// Stand-in for the WeChat open SDK's WXAPIFactory (the WeChat app is not on this machine): the API it
// hands out accepts the registration and every share request, as the SDK does when WeChat takes them.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                return true;
            }
        };
    }
}
