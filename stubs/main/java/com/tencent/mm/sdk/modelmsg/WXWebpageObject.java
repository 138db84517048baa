// Stand-in for the WeChat open SDK's WXWebpageObject (the WeChat app is not on this machine): a shared
// web page link.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
