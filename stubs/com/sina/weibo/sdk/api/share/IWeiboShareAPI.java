// Stand-in for the Weibo SDK's share API, no network: a share signs in first unless the token is the
// handed account's (see the SSO handler stand-in), then keeps the request and reports it sent.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class IWeiboShareAPI {
    /** The last request sent */
    public static SendMultiMessageToWeiboRequest last;

    public boolean registerApp() {
        return true;
    }

    /** No Weibo client answers through an intent here. */
    public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
        return false;
    }

    public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo, String token,
            WeiboAuthListener listener) {
        Bundle account = SsoHandler.account;
        if (account == null) {
            listener.onCancel();
            return false;
        }
        if (!account.getString("access_token").equals(token)) {
            listener.onComplete(new Bundle(account));
        }
        last = request;
        // The activity gets onResponse at once, inside this call; the SDK delivers it later,
        // through handleWeiboResponse on the activity's new intent.
        if (activity instanceof IWeiboHandler.Response) {
            ((IWeiboHandler.Response) activity).onResponse(new BaseResponse());
        }
        return true;
    }
}
