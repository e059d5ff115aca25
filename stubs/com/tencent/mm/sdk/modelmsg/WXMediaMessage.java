// Stand-in for the WeChat SDK's media message.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public WXImageObject mediaObject;
    public String title;
    public String description;
}
