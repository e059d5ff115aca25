// Stand-in for the Weibo SDK's user, parsed from users/show JSON: c nickname, n gender, A avatar URL.
package com.sina.weibo.sdk.d.a;

import org.json.JSONObject;

public class b {
    public String c, n, A;

    /** parse; null when the text is no JSON object */
    public static b a(String json) {
        try {
            JSONObject o = new JSONObject(json);
            b user = new b();
            user.c = o.optString("screen_name");
            user.n = o.optString("gender");
            user.A = o.optString("avatar_large");
            return user;
        } catch (Exception e) {
            return null;
        }
    }
}
