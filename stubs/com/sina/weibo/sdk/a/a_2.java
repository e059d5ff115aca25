// Stand-in for the Weibo SDK's auth info (app key, redirect URL, scope); it holds nothing: no network.
package com.sina.weibo.sdk.a;

import android.content.Context;

public class a_2 {
    public a_2(Context context, String appKey, String redirectUrl, String scope) {
    }
}
