// Stand-in for the Weibo SDK's share response handler interface.
package com.sina.weibo.sdk.api.share;

public interface f {
    void a(c response);
}
