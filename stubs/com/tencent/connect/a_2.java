// Stand-in for the QQ SDK's user info, no network: a(b) answers with the account a test handed to
// com.tencent.tauth.c (nickname, gender, figureurl_qq_2), else with an error.
package com.tencent.connect;

import android.content.Context;

import com.tencent.tauth.c;

public class a_2 {
    public a_2(Context context, c session) {
    }

    /** getUserInfo */
    public void a(com.tencent.tauth.b listener) {
        if (c.account == null) {
            listener.a(new com.tencent.tauth.d(-1, "no account", null));
        } else {
            listener.a(c.account);
        }
    }
}
