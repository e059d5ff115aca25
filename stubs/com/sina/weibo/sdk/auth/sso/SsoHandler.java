// Stand-in for the Weibo SDK's SSO handler, no network: authorize completes with the account a test
// hands over (account(...)), else reports the sign-in cancelled.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    /** The signed-in Weibo account (null: sign-ins are cancelled); the share and users stand-ins read it too. */
    public static Bundle account;

    /** Hands the account the next sign-ins complete with; gender is Weibo's "m" or "f". */
    public static void account(String uid, String token, long expiresInSeconds, String nickname,
            String gender, String avatarUrl) {
        account = new Bundle();
        account.putString("uid", uid);
        account.putString("access_token", token);
        account.putString("expires_in", String.valueOf(expiresInSeconds));
        account.putString("screen_name", nickname);
        account.putString("gender", gender);
        account.putString("avatar_large", avatarUrl);
    }

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    /**
     * Calls the listener before returning, unlike the SDK, which opens the Weibo app or a web page
     * and answers later.
     */
    public void authorize(WeiboAuthListener listener) {
        if (account == null) {
            listener.onCancel();
        } else {
            listener.onComplete(new Bundle(account));
        }
    }

    /** The stand-in answered in authorize already. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
