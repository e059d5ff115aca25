// Stand-in for the Weibo SDK's message: a text, b image.
package com.sina.weibo.sdk.api;

public class q {
    public h a;
    public d b;
}
