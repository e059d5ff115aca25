// Stand-in for the Weibo SDK's share API, no network: a share signs in first unless the token is the
// handed account's (see the SSO handler stand-in), then keeps the request and reports it sent.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class g {
    /** The last request sent */
    public static j last;

    /** registerApp */
    public boolean a() {
        return true;
    }

    /** handleWeiboResponse: no Weibo client answers through an intent here */
    public boolean a(Intent intent, f handler) {
        return false;
    }

    /** sendRequest */
    public boolean a(Activity activity, j request, com.sina.weibo.sdk.a.a_2 authInfo, String token,
            com.sina.weibo.sdk.a.c listener) {
        Bundle account = com.sina.weibo.sdk.a.a.a_2.account;
        if (account == null) {
            listener.a();
            return false;
        }
        if (!account.getString("access_token").equals(token)) {
            listener.a(new Bundle(account));
        }
        last = request;
        if (activity instanceof f) {
            ((f) activity).a(new c());
        }
        return true;
    }
}
