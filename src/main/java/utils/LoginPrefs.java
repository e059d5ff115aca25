/*
 * Saves a login to the "shared_data" preferences and copies it into the UserUtils singleton, so
 * in-memory state matches what was saved. A null context or token saves nothing.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginPrefs {

    /**
     * 保存登录信息
     */
    public static void saveLogin(Context context, int login_type, String token, String oauthID, long expiresTime) {
        if (context == null || token == null) {
            return;
        }
        // The user key joins type and id, so type 2 with id "abc" gives "2_abc". Each account's
        // token is stored under its own key, and key_current_user_oauth_id records which account
        // is active.
        String current_userID = login_type + "_" + oauthID;
        SharedPreferences sp = context.getSharedPreferences("shared_data", Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("key_is_login", true);
        editor.putInt("key_current_user_login_type", login_type);
        editor.putString("key_current_user_oauth_id", current_userID);
        editor.putString(current_userID, token);
        editor.putLong("key_current_user_oauth_token_expires_time", expiresTime);
        editor.commit();
        UserUtils.getInstance().setToken(token);
        UserUtils.getInstance().setOauthId(current_userID);
        UserUtils.getInstance().setLoginType(login_type);
    }

}
