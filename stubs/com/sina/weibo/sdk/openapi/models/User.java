// Stand-in for the Weibo SDK's user, parsed from users/show JSON.
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONObject;

public class User {
    /**
     * Only these three fields are kept, unlike the SDK's user, which carries many more.
     */
    public String screen_name, gender, avatar_large;

    /** null when the text is no JSON object */
    public static User parse(String json) {
        try {
            JSONObject o = new JSONObject(json);
            User user = new User();
            user.screen_name = o.optString("screen_name");
            user.gender = o.optString("gender");
            user.avatar_large = o.optString("avatar_large");
            return user;
        } catch (Exception e) {
            return null;
        }
    }
}
