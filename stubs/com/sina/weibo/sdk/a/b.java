// Stand-in for the Weibo SDK's access token: uid, token and expiry read from the auth values.
package com.sina.weibo.sdk.a;

import android.os.Bundle;
import android.text.TextUtils;

public class b {
    private String uid, token;
    private long expiresTime;

    /** parseAccessToken: "uid", "access_token", "expires_in" (seconds from now) */
    public static b a(Bundle values) {
        b t = new b();
        t.uid = values.getString("uid");
        t.token = values.getString("access_token");
        String expiresIn = values.getString("expires_in");
        if (!TextUtils.isEmpty(expiresIn)) {
            t.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        }
        return t;
    }

    /** isSessionValid */
    public boolean a() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
    }

    public String b() {
        return uid;
    }

    public String c() {
        return token;
    }

    /** expiry time in ms */
    public long d() {
        return expiresTime;
    }
}
