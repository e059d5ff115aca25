// Stand-in for the QQ SDK's instance, no network: login completes with the account a test hands over
// (account(...)), else reports the sign-in cancelled; it holds the session (token, expiry, openid).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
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

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** The stand-in answered in login already. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public boolean isSessionValid() {
        return token != null && System.currentTimeMillis() < expiresTime;
    }

    /**
     * Calls the listener before returning, unlike the SDK, which opens QQ or a web page and
     * answers later through onActivityResultData.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        if (account == null) {
            listener.onCancel();
        } else {
            listener.onComplete(account);
        }
        return 0;
    }

    /** expiresIn in seconds from now */
    public void setAccessToken(String token, String expiresIn) {
        this.token = token;
        expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /** The stand-in's session is the instance itself. */
    public Tencent getQQToken() {
        return this;
    }

    public String getAccessToken() {
        return token;
    }

    /** expiry time in ms */
    public long getExpiresIn() {
        return expiresTime;
    }

    public String getOpenId() {
        return openId;
    }
}
