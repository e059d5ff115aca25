package com.dorrivio.android.airscale;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.dorrivio.android.airscaleu.R;

import java.util.Date;

import utils.Logger;

class WeiboAuthListenerImpl implements com.sina.weibo.sdk.a.c {

    final LoginActivity activity;

    WeiboAuthListenerImpl(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        Toast.makeText(activity, activity.getString(R.string.oauth_login_cancel),
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void a(Bundle values) {

        // The token is stored on the activity first because WeiboRequestListener reads it later to
        // finish the login.
        activity.weiboAccessToken = com.sina.weibo.sdk.a.b.a(values);
        if (activity.weiboAccessToken.a()) {

            Toast.makeText(activity, activity.getString(R.string.oauth_login_success),
                    Toast.LENGTH_SHORT).show();

            Logger.logInfo("LoginActivity", "mAccessToken=" + activity.weiboAccessToken.toString() + " "
                    + new Date(activity.weiboAccessToken.d()).toString());


            activity.weiboUsersApi = new com.sina.weibo.sdk.d.c(activity, "YOUR_WEIBO_APP_KEY",
                    activity.weiboAccessToken);

            // The uid from the token must be numeric, or Long.parseLong throws
            // NumberFormatException.
            long uid = Long.parseLong(activity.weiboAccessToken.b());

            // The user profile is requested for that uid; the result goes to
            // activity.weiboRequestListener.
            activity.weiboUsersApi.a(uid, activity.weiboRequestListener);

        } else {
            // For an invalid token, any returned code is appended to the failure text.
            String code = values.getString("code");
            String message = activity.getString(R.string.oauth_login_failure);
            if (!TextUtils.isEmpty(code)) {
                message = message + "\nObtained the code: " + code;
            }
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void a(com.sina.weibo.sdk.c.c e) {
        Toast.makeText(activity, activity.getString(R.string.oauth_login_failure), Toast.LENGTH_SHORT)
                .show();
    }
}
