// Stand-in for the WeChat open SDK's IWXAPI (the WeChat app is not on this machine): registration and
// sending of a share request.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(SendMessageToWX.Req req);
}
