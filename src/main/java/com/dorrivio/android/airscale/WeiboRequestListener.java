/*
 * Handles the reply to the Weibo profile request. It parses the user, maps the gender, and starts
 * the app's OAuth login as type 1 with the token that WeiboAuthListenerImpl stored on the
 * activity. A profile that cannot be parsed is shown raw in a toast, and an exception is shown and
 * logged.
 */
package com.dorrivio.android.airscale;

import android.text.TextUtils;
import android.widget.Toast;

import utils.Logger;

class WeiboRequestListener implements com.sina.weibo.sdk.net.RequestListener {

    final LoginActivity activity;

    WeiboRequestListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWeiboException(com.sina.weibo.sdk.exception.WeiboException e) {
        // The exception message is parsed into error info, which is shown and logged. No login
        // follows.
        com.sina.weibo.sdk.openapi.models.ErrorInfo info = com.sina.weibo.sdk.openapi.models.ErrorInfo.parse(e
                .getMessage());
        Toast.makeText(activity, info.toString(),
                Toast.LENGTH_LONG).show();
        Logger.logInfo("LoginActivity", "onWeiboException_info=" + info.toString());
    }

    @Override
    public void onComplete(String response) {

        Logger.logInfo("LoginActivity", "RequestListener_onComplete");

        // A null or empty response does nothing, and no toast appears.
        if (!TextUtils.isEmpty(response)) {
            com.sina.weibo.sdk.openapi.models.User mUserInfo = com.sina.weibo.sdk.openapi.models.User.parse(response);

            if (mUserInfo != null) {
                String screenName = mUserInfo.screen_name;
                String avatarUrl = mUserInfo.avatar_large;
                String gender = mUserInfo.gender;
                // A gender of "f" after trimming maps to 0, and any other value maps to 1. For
                // example, " f " gives 0 and "m" gives 1.
                int iGender = gender.trim().equals("f") ? 0 : 1;
                Logger.logInfo("LoginActivity", "授权成功！！！" + screenName + "   " + gender);
                // avatarUrl comes before gender in this call, and the token's uid and expiry time
                // fill the id and expiry arguments.
                activity.loginWithOAuth(activity.weiboAccessToken.getToken(), 1, activity.weiboAccessToken.getUid(),
                        activity.weiboAccessToken.getExpiresTime(), screenName, avatarUrl, iGender);

            } else {
                // When the user cannot be parsed, the raw response text appears in the toast.
                Toast.makeText(activity, response,
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
