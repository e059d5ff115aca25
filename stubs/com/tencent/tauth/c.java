// Stand-in for the QQ SDK's instance, no network: login completes with the account a test hands over
// (account(...)), else reports the sign-in cancelled; it holds the session (token, expiry, openid).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class c {
    /** The QQ account, login and user info JSON in one (null: sign-ins are cancelled). */
    public static JSONObject account;

    private String token, openId;
    private long expiresTime;

    /** Hands the account the next sign-ins complete with; gender is QQ's "男" or "女". */
    public static void account(String openId, String token, long expiresInSeconds, String nickname,
            String gender, String avatarUrl) {
        try {
            account = new JSONObject().put("ret", 0).put("openid", openId).put("access_token", token)
                    .put("expires_in", String.valueOf(expiresInSeconds)).put("nickname", nickname)
                    .put("gender", gender).put("figureurl_qq_2", avatarUrl);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** createInstance */
    public static c a(String appId, Context context) {
        return new c();
    }

    /** onActivityResultData: the stand-in answered in login already */
    public static boolean a(int requestCode, int resultCode, Intent data, b listener) {
        return false;
    }

    /** isSessionValid */
    public boolean a() {
        return token != null && System.currentTimeMillis() < expiresTime;
    }

    public int login(Activity activity, String scope, b listener) {
        if (account == null) {
            listener.b();
        } else {
            listener.a(account);
        }
        return 0;
    }

    /** setAccessToken; expiresIn in seconds from now */
    public void a(String token, String expiresIn) {
        this.token = token;
        expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
    }

    /** setOpenId */
    public void a(String openId) {
        this.openId = openId;
    }

    /** getQQToken: the stand-in's session is the instance itself */
    public c f() {
        return this;
    }

    public String c() {
        return token;
    }

    /** expiry time in ms */
    public long d() {
        return expiresTime;
    }

    public String e() {
        return openId;
    }
}
