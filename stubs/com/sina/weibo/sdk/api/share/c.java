// Stand-in for the Weibo SDK's share response: b error code (0 sent, 1 cancelled, 2 failed), c message.
package com.sina.weibo.sdk.api.share;

public class c {
    public int b;
    public String c;
}
