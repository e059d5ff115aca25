/*
 * Bridges QQ SDK callbacks onto a Handler. Completion, error and cancel are each posted as a
 * message to UiListenerHandler, unless cancel() has been called first. UiListenerHandler then
 * calls back into handleUserInfo, which reads the profile fields and starts the app's OAuth login
 * with the SDK instance's token, open id and expiry.
 */
package com.dorrivio.android.airscale;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ登录的响应事件
 */
class QqUiListener implements com.tencent.tauth.IUiListener {

    final LoginActivity activity;
    private Handler handler;
    /**
     * Once cancel() sets this flag, later SDK callbacks post nothing.
     */
    private boolean cancelled;
    private Context context;
    private String scope;

    public QqUiListener(LoginActivity activity, Context context, String scope) {
        this.activity = activity;
        // The Handler binds to the looper of the thread that constructs this listener. That thread
        // therefore needs a Looper, and handleUserInfo runs on it.
        handler = new UiListenerHandler(this);
        this.context = context;
        this.scope = scope;
    }

    @Override
    public void onCancel() {
        if (!cancelled) {
            Message msg = handler.obtainMessage();
            // Message codes shared with UiListenerHandler are 0 for complete, 1 for error and 2
            // for cancel.
            msg.what = 2;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onComplete(Object response) {
        if (!cancelled) {
            Message msg = handler.obtainMessage();
            msg.what = 0;
            msg.obj = response;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onError(com.tencent.tauth.UiError e) {
        if (!cancelled) {
            Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.obj = e;
            handler.sendMessage(msg);
        }
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * 解析QQ返回的用户资料json对象
     */
    void handleUserInfo(JSONObject response) {
        try {
            // A missing nickname, gender or figureurl_qq_2 key throws JSONException. It is
            // printed, and no login starts.
            String nickname = response.getString("nickname");
            String genderString = response.getString("gender");
            String avatarUrl = response.getString("figureurl_qq_2");
            // Only the exact value "女" maps to gender 0. Every other value, including an empty
            // string, maps to 1.
            int gender = genderString.equals("女") ? 0 : 1;
            // Login type 3. Here loginWithOAuth takes avatarUrl before gender, the reverse of the
            // order OAuthLoginResponseHandler receives them in.
            activity.loginWithOAuth(LoginActivity.tencentInstance.getAccessToken(), 3, LoginActivity.tencentInstance.getOpenId(),
                    LoginActivity.tencentInstance.getExpiresIn(), nickname, avatarUrl, gender);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
