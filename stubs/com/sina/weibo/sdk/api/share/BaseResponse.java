// Stand-in for the Weibo SDK's share response: error code (0 sent, 1 cancelled, 2 failed) and message.
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public int errCode;
    public String errMsg;
}
