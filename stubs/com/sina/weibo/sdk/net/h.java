// Stand-in for the Weibo SDK's request listener interface.
package com.sina.weibo.sdk.net;

public interface h {
    void a(String response);

    void a(com.sina.weibo.sdk.c.c e);
}
