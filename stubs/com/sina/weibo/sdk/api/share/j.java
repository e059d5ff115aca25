// Stand-in for the Weibo SDK's share request: a transaction, c message.
package com.sina.weibo.sdk.api.share;

public class j {
    public String a;
    public com.sina.weibo.sdk.api.q c;
}
