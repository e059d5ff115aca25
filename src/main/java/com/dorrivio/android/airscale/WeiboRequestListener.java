package com.dorrivio.android.airscale;

import android.text.TextUtils;
import android.widget.Toast;

import utils.Logger;

class WeiboRequestListener implements com.sina.weibo.sdk.net.h {

    final LoginActivity activity;

    WeiboRequestListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.sina.weibo.sdk.c.c e) {
        com.sina.weibo.sdk.d.a.a_2 info = com.sina.weibo.sdk.d.a.a_2.a(e
                .getMessage());
        Toast.makeText(activity, info.toString(),
                Toast.LENGTH_LONG).show();
        Logger.logInfo("LoginActivity", "onWeiboException_info=" + info.toString());
    }

    @Override
    public void a(String response) {

        Logger.logInfo("LoginActivity", "RequestListener_onComplete");

        // An empty response does nothing and shows no message.
        if (!TextUtils.isEmpty(response)) {
            com.sina.weibo.sdk.d.a.b mUserInfo = com.sina.weibo.sdk.d.a.b.a(response);

            if (mUserInfo != null) {
                String uid = mUserInfo.c;
                String expires_in = mUserInfo.A;
                String gender = mUserInfo.n;
                // Gender "f" maps to 0; any other value maps to 1.
                int iGender = gender.trim().equals("f") ? 0 : 1;
                Logger.logInfo("LoginActivity", "授权成功！！！" + uid + "   " + gender);
                // The second argument is 1 in this path and 3 in the QQ path of QqUiListener.
                activity.loginWithOAuth(activity.weiboAccessToken.c(), 1, activity.weiboAccessToken.b(),
                        activity.weiboAccessToken.d(), uid, expires_in, iGender);

            } else {
                // When parsing gives no user info, the raw response text is shown as the message.
                Toast.makeText(activity, response,
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
