// Stand-in for the WeChat open SDK's WXMediaMessage (the WeChat app is not on this machine): a shared
// message with its title, description, thumbnail and media object.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public interface IMediaObject {
    }
}
