// Stand-in for the QQ SDK's user info, no network: getUserInfo answers with the account a test handed
// to com.tencent.tauth.Tencent (nickname, gender, figureurl_qq_2), else with an error.
package com.tencent.connect;

import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class UserInfo {
    public UserInfo(Context context, Tencent session) {
    }

    /**
     * Answers at once, unlike the SDK, which fetches the profile over the network.
     */
    public void getUserInfo(IUiListener listener) {
        if (Tencent.account == null) {
            listener.onError(new UiError(-1, "no account", null));
        } else {
            listener.onComplete(Tencent.account);
        }
    }
}
