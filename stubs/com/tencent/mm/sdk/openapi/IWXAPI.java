// Stand-in for the WeChat SDK's API, no network: sendReq keeps the request and reports it sent.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class IWXAPI {
    /** Whether WeChat counts as installed (a test may clear it) */
    public static boolean installed = true;
    /** The last request sent */
    public static SendMessageToWX.Req last;

    public boolean registerApp(String appId) {
        return true;
    }

    public void unregisterApp() {
    }

    public boolean isWXAppInstalled() {
        return installed;
    }

    /**
     * Only stores the request, unlike the SDK, which hands it to WeChat.
     */
    public boolean sendReq(SendMessageToWX.Req req) {
        last = req;
        return true;
    }
}
