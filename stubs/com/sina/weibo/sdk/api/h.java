// Stand-in for the Weibo SDK's text object: g is the text.
package com.sina.weibo.sdk.api;

public class h {
    public String g;
}
