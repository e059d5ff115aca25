// Stand-in for the Weibo SDK's auth info (app key, redirect URL, scope); it holds nothing: no network.
package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * The arguments are ignored here, unlike the SDK, which keeps the app key, redirect URL and scope.
 */
public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
