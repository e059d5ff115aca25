/*
 * Process-wide holder of the logged-in session: token, OAuth key, login type, user id, remark and
 * current Reading. It also has thin wrappers that open a new DatabaseOperator on each call to
 * insert, update or delete a Reading. LoginPrefs.saveLogin fills in the token, OAuth key and login
 * type.
 */
package utils;

import android.content.Context;

import app.measure.Reading;
import data.DatabaseOperator;

/**
 * 本地用户信息
 */
public class UserUtils {
    /**
     * Created eagerly when the class loads. getInstance's lazy fallback has no synchronization.
     */
    private static UserUtils instance = new UserUtils();
    public int loginType;
    public String token;
    /**
     * When set by LoginPrefs, this holds the combined "type_id" key, not the raw OAuth id.
     */
    public String oauthId;
    public String userId;
    /**
     * Starts as an empty string, so getRemark returns null only after setRemark(null).
     */
    public String remark = "";
    public Reading currentUser;

    private UserUtils() {
    }

    public static UserUtils getInstance() {
        if (instance == null) {
            instance = new UserUtils();
        }
        return instance;
    }

    public void addUser(Context context, Reading user) {
        DatabaseOperator helper = new DatabaseOperator(context);
        helper.insertUser(user);
        Logger.logInfo("UserUtils", "add user success");
    }

    public void updateUser(Context context, Reading user) {
        DatabaseOperator helper = new DatabaseOperator(context);
        helper.updateUser(user);
        Logger.logInfo("UserUtils", "update user success");
    }

    public void deleteUser(Context context, Reading user) {
        DatabaseOperator helper = new DatabaseOperator(context);
        // Only the Reading's id is used to pick the row to delete.
        helper.deleteUser(user.getId());
        Logger.logInfo("UserUtils", "Delete user successfully.");
    }

    public void setUserId(String id) {
        userId = id;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCurrentUser(Reading currentUser) {
        this.currentUser = currentUser;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setOauthId(String oauthId) {
        this.oauthId = oauthId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getOauthId() {
        return oauthId;
    }

    public int getLoginType() {
        return loginType;
    }

    /**
     * True only when loginType is 0, which is also its value before any login is saved.
     */
    public boolean isEmailLogin() {
        return loginType == 0;
    }

    public Reading getCurrentUser() {
        return currentUser;
    }

    public String getRemark() {
        return remark;
    }
}
