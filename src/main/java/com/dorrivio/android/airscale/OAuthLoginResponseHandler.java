/*
 * Handles the app server's reply to an OAuth login. The provider's token, id, expiry and profile
 * fields are captured before the request is sent. When rep.code is 0, the credentials are saved to
 * LoginPrefs and the activity finishes the login with a key built from the type and id. Any other
 * code shows an exception toast. A failed request shows a network-error toast. A non-200 success
 * and malformed JSON both end silently for the user.
 */
package com.dorrivio.android.airscale;

import android.widget.Toast;

import com.dorrivio.android.airscaleu.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppUtils;
import utils.LoginPrefs;

class OAuthLoginResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {

    final LoginActivity activity;

    /**
     * Provider type number. It is saved with the login and also forms the prefix of the key passed
     * to completeOAuthLogin.
     */
    final int loginType;

    final String accessToken;

    final String oauthId;

    final long expireTime;

    final String nickname;

    final int gender;

    final String avatarUrl;

    OAuthLoginResponseHandler(LoginActivity activity, int loginType, String accessToken, String oauthId, long expireTime,
                              String nickname, int gender, String avatarUrl) {
        this.activity = activity;
        this.loginType = loginType;
        this.accessToken = accessToken;
        this.oauthId = oauthId;
        this.expireTime = expireTime;
        this.nickname = nickname;
        this.gender = gender;
        this.avatarUrl = avatarUrl;
    }


    /**
     * Both failure overloads behave the same way: log what came back, then toast a network error.
     * The String overload gets a body that did not parse as JSON, and the JSONObject overload gets
     * one that did.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String res,
                  Throwable throwable) {
        super.onFailure(statusCode, headers, res, throwable);

        AppUtils.logFailureWithBody("LoginActivity LoginWithOAuth ", res,
                throwable);

        Toast.makeText(activity,
                activity.getString(R.string.act_log_txt_net_error),
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                  Throwable throwable, JSONObject response) {
        super.onFailure(statusCode, headers, throwable, response);

        AppUtils.logFailureObject("LoginActivity LoginWithOAuth ", throwable,
                response);

        Toast.makeText(activity,
                activity.getString(R.string.act_log_txt_net_error),
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        // Any success status other than 200 returns here, with nothing saved and no toast.
        if (statusCode != 200) {
            return;
        }

        // you have received a response with JSON body
        AppUtils.logSuccess("LoginActivity LoginWithOAuth ", response);

        try {

            // A missing rep object or code key throws JSONException. It is only printed, so the
            // user gets no message at all.
            JSONObject jsonRepObject = response.getJSONObject("rep");

            switch (jsonRepObject.getInt("code")) {
                // The credentials are written to LoginPrefs before completeOAuthLogin runs, so the
                // saved login is in place when the activity carries on.
                case 0:
                    // user successfully logged in
                    LoginPrefs.saveLogin(activity, loginType, accessToken,
                            oauthId, expireTime);

                    // The key passed on joins type and oauth id with an underscore, e.g. type 3
                    // and id "abc" give "3_abc".
                    activity.completeOAuthLogin(accessToken, loginType + "_"
                            + oauthId, nickname, gender, avatarUrl);

                    break;
                // Code 1 and every other non-zero code show the same exception-error toast.
                case 1:
                    Toast.makeText(
                            activity,
                            activity.getString(R.string.act_log_txt_exception_error),
                            Toast.LENGTH_LONG).show();
                    break;

                default:
                    Toast.makeText(
                            activity,
                            activity.getString(R.string.act_log_txt_exception_error),
                            Toast.LENGTH_LONG).show();
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
