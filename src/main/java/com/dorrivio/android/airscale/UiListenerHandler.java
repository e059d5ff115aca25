/*
 * Looper-side counterpart of QqUiListener. It receives the messages that listener posts and passes
 * a completed profile response on to handleUserInfo. Errors are only logged, and cancels do
 * nothing.
 */
package com.dorrivio.android.airscale;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import utils.Logger;

class UiListenerHandler extends Handler {
    final QqUiListener listener;

    UiListenerHandler(QqUiListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        // A what value other than 0, 1 or 2 matches no case and has no effect.
        switch (msg.what) {
            case 0:
                // obj must be a non-null JSONObject here. Otherwise the cast or the toString call
                // throws before handleUserInfo is reached.
                JSONObject response = (JSONObject) msg.obj;
                Logger.logInfo("LoginActivity", "qq 成功获取用户资料 BaseUIListener onComplete:" + response.toString());
                listener.handleUserInfo(response);
                break;
            case 1:
                com.tencent.tauth.UiError error = (com.tencent.tauth.UiError) msg.obj;
                Logger.logInfo("LoginActivity", "qq 获取用户资料失败 onError:" + "errorMsg:"
                        + error.errorMessage + "errorDetail:" + error.errorDetail);
                break;
            case 2:
                break;
        }
    }
}
