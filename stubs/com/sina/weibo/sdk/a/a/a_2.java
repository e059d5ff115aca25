// Stand-in for the Weibo SDK's SSO handler, no network: authorize (a(c)) completes with the account
// a test hands over (account(...)), else reports the sign-in cancelled.
package com.sina.weibo.sdk.a.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class a_2 {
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

    public a_2(Activity activity, com.sina.weibo.sdk.a.a_2 authInfo) {
    }

    /** authorize */
    public void a(com.sina.weibo.sdk.a.c listener) {
        if (account == null) {
            listener.a();
        } else {
            listener.a(new Bundle(account));
        }
    }

    /** authorizeCallBack: the stand-in answered in a(c) already */
    public void a(int requestCode, int resultCode, Intent data) {
    }
}
