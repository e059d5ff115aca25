/*
 * Handles the Weibo SDK's authorization result. On a valid session it stores the parsed token on
 * the activity and requests the user's profile through UsersAPI. The reply to that request goes to
 * the activity's weiboRequestListener, which finishes the login. An invalid session, a cancel or
 * an SDK exception only shows a toast.
 */
package com.dorrivio.android.airscale;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.dorrivio.android.airscaleu.R;

import java.util.Date;

import utils.Logger;

class WeiboAuthListenerImpl implements com.sina.weibo.sdk.auth.WeiboAuthListener {

    final LoginActivity activity;

    WeiboAuthListenerImpl(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        Toast.makeText(activity, activity.getString(R.string.oauth_login_cancel),
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onComplete(Bundle values) {

        // The token is stored on the activity before the profile request, because
        // WeiboRequestListener reads it again once the profile arrives.
        activity.weiboAccessToken = com.sina.weibo.sdk.auth.Oauth2AccessToken.parseAccessToken(values);
        if (activity.weiboAccessToken.isSessionValid()) {

            Toast.makeText(activity, activity.getString(R.string.oauth_login_success),
                    Toast.LENGTH_SHORT).show();

            Logger.logInfo("LoginActivity", "mAccessToken=" + activity.weiboAccessToken.toString() + " "
                    + new Date(activity.weiboAccessToken.getExpiresTime()).toString());


            activity.weiboUsersApi = new com.sina.weibo.sdk.openapi.UsersAPI(activity, "YOUR_WEIBO_APP_KEY",
                    activity.weiboAccessToken);

            // The uid must be a numeric string. Otherwise Long.parseLong throws
            // NumberFormatException and no profile request is sent.
            long uid = Long.parseLong(activity.weiboAccessToken.getUid());

            activity.weiboUsersApi.show(uid, activity.weiboRequestListener);

        } else {
            // For an invalid session, the bundle's code value, if present, is added on a new line
            // of the failure toast.
            String code = values.getString("code");
            String message = activity.getString(R.string.oauth_login_failure);
            if (!TextUtils.isEmpty(code)) {
                message = message + "\nObtained the code: " + code;
            }
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onWeiboException(com.sina.weibo.sdk.exception.WeiboException e) {
        Toast.makeText(activity, activity.getString(R.string.oauth_login_failure), Toast.LENGTH_SHORT)
                .show();
    }
}
