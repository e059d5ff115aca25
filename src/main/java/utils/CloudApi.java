/*
 * Client for the cloud service. Each public method puts its arguments in a map, and buildRequest
 * wraps them in a JSON envelope with product, object, action, version, a seconds timestamp and
 * that timestamp's MD5. The envelope is posted as one "req" form field through a shared
 * AsyncHttpClient. Methods taking a Context go through sendRequest, which ties the request to that
 * Context so cancelAll can stop it; the others use sendRequestToPath or post directly, and
 * cancelAll does not reach them. All actions go to the same base URL, because every caller passes
 * a null path.
 */
package utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口请求相关
 */
public class CloudApi {
    /**
     * Shared by every call, so cancelAll acts on requests started from any method of this class.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Controls only the URL logging in sendRequest and sendRequestToPath; login never logs.
     */
    private static boolean logEnabled = true;

    /**
     * The "action" value names the server operation. The signature is just the MD5 of the
     * timestamp string, so it depends on nothing in the data and changes once per second. A null
     * argMap leaves out "data" entirely.
     */
    private static RequestParams buildRequest(String product, String object, String action, HashMap argMap, String version) {

        RequestParams req = new RequestParams();

        JSONObject json = new JSONObject();
        try {
            json.put("product", product);
            json.put("object", object);
            json.put("action", action);
            json.put("version", version);

            // The timestamp is in seconds, not milliseconds: 12345678 ms becomes "12345".
            Long timestamp = System.currentTimeMillis() / 1000;
            json.put("timestamp", timestamp.toString());
            json.put("signature", md5(timestamp.toString()));

            if (argMap != null) {
                json.put("data", new JSONObject(argMap));
            }

        } catch (JSONException e) {
            // A failed put is only printed, and whatever was already filled in is still sent.
            e.printStackTrace();
        }

        // The whole envelope travels as a single string field named "req", not as separate form
        // fields.
        req.put("req", json.toString());

        return req;
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the string's bytes in the platform default
     * charset. Any exception, including the NullPointerException from a null input, yields null
     * rather than an error.
     */
    public static String md5(String in) {

        String digest = null;
        char[] HEX = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        try {
            byte[] bts = in.getBytes();
            MessageDigest md = MessageDigest.getInstance("md5");
            md.update(bts);
            byte[] encrytByte = md.digest();

            char[] str = new char[encrytByte.length * 2];
            int k = 0;
            for (int i = 0, iLen = encrytByte.length; i < iLen; i++) {
                byte byte0 = encrytByte[i];
                // The byte is sign-extended to int before the shift, but masking with 0xf keeps
                // only its high nibble: byte 0xA7 (-89) gives 'a' and then '7'.
                str[k++] = HEX[byte0 >>> 4 & 0xf];
                str[k++] = HEX[byte0 & 0xf];
            }

            digest = new String(str);

        } catch (Exception e) {
        }
        return digest;
    }

    /**
     * The base URL comes from the system property "airscale.cloud", with a fallback default. A
     * null relativeUrl returns the base alone; otherwise the path is appended directly, with no
     * separator added.
     */
    private static String buildUrl(String relativeUrl) {
        String base = System.getProperty("airscale.cloud", "http://service.example");
        return (relativeUrl == null) ? base : base + relativeUrl;
    }

    /**
     * Passes the Context so the library ties the request to it and cancelAll(context) can cancel
     * it. The URL is built twice, once for the log and once for the post.
     */
    public static void sendRequest(Context context, String relativeUrl, RequestParams params, AsyncHttpResponseHandler responseHandler) {

        if (logEnabled) {
            Logger.logInfo("YHCloudServiceClient", buildUrl(relativeUrl));
        }

        client.post(context, buildUrl(relativeUrl), params, responseHandler);
    }

    /**
     * Posts without a Context, so cancelAll never cancels these requests.
     */
    public static void sendRequestToPath(String path, RequestParams params, AsyncHttpResponseHandler responseHandler) {

        String url = buildUrl(path);
        if (logEnabled) {
            Logger.logInfo("YHCloudServiceClient", url);
        }
        client.post(url, params, responseHandler);
    }

    /**
     * Cancels the requests tied to this Context, from sendRequest and the URL form of getAvatar.
     * The true argument lets requests already running be interrupted.
     */
    public static void cancelAll(Context context) {
        client.cancelRequests(context, true);
    }

    /**
     * Plain GET of any URL. JsonHttpResponseHandler is a subclass of AsyncHttpResponseHandler, so
     * passing a JSON handler selects the other getAvatar overload, the GetAvatar action; this one
     * is chosen only for other handler types or after a cast.
     */
    public static void getAvatar(Context context, String url, AsyncHttpResponseHandler responseHandler) {
        client.get(context, url, responseHandler);
    }

    /**
     * The req argument is sent under the key "request". The call goes without a Context, so
     * cancelAll does not stop it.
     */
    public static void setFriendRequest(String token, String email, String uid, String req, JsonHttpResponseHandler responseHandler) {
        HashMap params = new HashMap();
        params.put("token", token);
        params.put("email", email);
        params.put("uid", uid);
        params.put("request", req);
        RequestParams request = buildRequest("AirScale", "User", "SetFriendRequest", params, "1.0");
        sendRequestToPath(null, request, responseHandler);
    }

    public static void setUserComment(Context context, String token, String comment, String appVersion, JsonHttpResponseHandler responseHandler) {
        HashMap params = new HashMap();
        params.put("token", token);
        params.put("comment", comment);
        params.put("appVersion", appVersion);
        RequestParams request = buildRequest("AirScale", "User", "SetUserComment", params, "1.0");
        sendRequest(context, null, request, responseHandler);
    }

    public static void setGoalWeight(Context context, String token, Float goalWeight, JsonHttpResponseHandler responseHandler) {
        HashMap params = new HashMap();
        params.put("token", token);
        params.put("goalWeight", goalWeight);
        RequestParams request = buildRequest("AirScale", "User", "SetGoalWeight", params, "1.0");
        sendRequest(context, null, request, responseHandler);
    }

    public static void getAvatar(Context context, String token, JsonHttpResponseHandler responseHandler) {
        HashMap params = new HashMap();
        params.put("token", token);
        RequestParams request = buildRequest("AirScale", "User", "GetAvatar", params, "1.0");
        sendRequest(context, null, request, responseHandler);
    }

    /**
     * Posts straight to the client, skipping sendRequest's logging and Context. Its fallback URL
     * differs from buildUrl's, but the same system property overrides both, so setting the
     * property sends login to the same address as every other action.
     */
    public static void login(String email, String password, JsonHttpResponseHandler responseHandler) {
        HashMap params = new HashMap();
        params.put("email", email);
        params.put("password", password);
        RequestParams request = buildRequest("AirScale", "User", "Login", params, "1.0");
        String url = System.getProperty("airscale.cloud", "https://login.example");
        client.post(url, request, responseHandler);
    }

    /**
     * Both passwords are MD5-hashed before sending, the same way register hashes its password.
     */
    public static void changePassword(Context context, String email, String oldpwd, String newpwd, String token, JsonHttpResponseHandler responseHandler) {
        HashMap params = new HashMap();
        params.put("email", email);
        params.put("oldpassword", md5(oldpwd));
        params.put("newpassword", md5(newpwd));
        params.put("token", token);
        RequestParams request = buildRequest("AirScale", "User", "ChangePassword", params, "1.0");
        sendRequest(context, null, request, responseHandler);
    }

    public static void checkToken(Context context, String token, JsonHttpResponseHandler responseHandler) {
        HashMap params = new HashMap();
        params.put("token", token);
        RequestParams request = buildRequest("AirScale", "User", "CheckToken", params, "1.0");
        sendRequest(context, null, request, responseHandler);
    }

    public static void getUserAnalyzeInfo(Context context, String token, int gender, long age, float height, float weight, float muscle, float fat, float water, float bone, JsonHttpResponseHandler responseHandler) {
        HashMap params = new HashMap();
        params.put("token", token);
        params.put("gender", gender);
        params.put("age", age);
        params.put("height", height);
        params.put("weight", weight);
        params.put("muscle", muscle);
        params.put("fat", fat);
        params.put("water", water);
        params.put("bone", bone);
        RequestParams request = buildRequest("AirScale", "User", "GetUserAnalyzeInfo", params, "1.0");
        sendRequest(context, null, request, responseHandler);
    }

    /**
     * The bone value is sent under the key "percent", the same key getUserIndexTag uses for its
     * percent argument.
     */
    public static void getUserIndexBoneTag(Context context, String token, String scene, int gender, float weight, float bone, JsonHttpResponseHandler responseHandler) {
        HashMap params = new HashMap();
        params.put("token", token);
        params.put("scene", scene);
        params.put("gender", gender);
        params.put("weight", weight);
        params.put("percent", bone);
        RequestParams request = buildRequest("AirScale", "User", "GetUserIndexBoneTag", params, "1.0");
        sendRequest(context, null, request, responseHandler);
    }

    public static void getUserIndexTag(Context context, String token, String scene, String type, int gender, long age, float percent, JsonHttpResponseHandler responseHandler) {
        HashMap params = new HashMap();
        params.put("token", token);
        params.put("scene", scene);
        params.put("type", type);
        params.put("gender", gender);
        params.put("age", age);
        params.put("percent", percent);
        RequestParams request = buildRequest("AirScale", "User", "GetUserIndexTag", params, "1.0");
        sendRequest(context, null, request, responseHandler);
    }

    public static void getUserIndexWeight(Context context, String token, float weight, JsonHttpResponseHandler responseHandler) {
        HashMap params = new HashMap();
        params.put("token", token);
        params.put("weight", weight);
        RequestParams request = buildRequest("AirScale", "User", "GetUserIndexWeight", params, "1.0");
        sendRequest(context, null, request, responseHandler);
    }

    public static void getActivity(Context context, String token, JsonHttpResponseHandler responseHandler) {
        HashMap params = new HashMap();
        params.put("token", token);
        RequestParams request = buildRequest("AirScale", "User", "GetActivity", params, "1.0");
        sendRequest(context, null, request, responseHandler);
    }

    public static void getBadgeRules(Context context, String token, int gender, JsonHttpResponseHandler responseHandler) {
        HashMap params = new HashMap();
        params.put("token", token);
        params.put("gender", gender);
        RequestParams request = buildRequest("AirScale", "User", "GetBadgeRules", params, "1.0");
        sendRequest(context, null, request, responseHandler);
    }

    public static void getPointRules(Context context, String token, String language, JsonHttpResponseHandler responseHandler) {
        HashMap params = new HashMap();
        params.put("token", token);
        params.put("language", language);
        RequestParams request = buildRequest("AirScale", "User", "GetPointRules", params, "1.0");
        sendRequest(context, null, request, responseHandler);
    }

    public static void setShareLog(Context context, String token, JsonHttpResponseHandler responseHandler) {
        HashMap params = new HashMap();
        params.put("token", token);
        RequestParams request = buildRequest("AirScale", "User", "SetShareLog", params, "1.0");
        sendRequest(context, null, request, responseHandler);
    }

    /**
     * Takes no token or data, so the envelope has no "data" key, and it is sent without a Context.
     */
    public static void getFlash(JsonHttpResponseHandler responseHandler) {
        RequestParams request = buildRequest("AirScale", "User", "GetFlash", null, "1.0");
        sendRequestToPath(null, request, responseHandler);
    }

    public static void getWorldFriends(Context context, String token, JsonHttpResponseHandler responseHandler) {
        HashMap params = new HashMap();
        params.put("token", token);
        RequestParams request = buildRequest("AirScale", "User", "GetWorldFriends", params, "1.0");
        sendRequest(context, null, request, responseHandler);
    }

    /**
     * The search value is sent under the key "text".
     */
    public static void getFilterFriends(Context context, String token, String param, JsonHttpResponseHandler responseHandler) {
        HashMap params = new HashMap();
        params.put("token", token);
        params.put("text", param);
        RequestParams request = buildRequest("AirScale", "User", "GetFilterFriends", params, "1.0");
        sendRequest(context, null, request, responseHandler);
    }

    public static void getAddFriendById(Context context, String token, int uid, JsonHttpResponseHandler responseHandler) {
        HashMap params = new HashMap();
        params.put("token", token);
        params.put("uid", uid);
        RequestParams request = buildRequest("AirScale", "User", "GetAddFriendById", params, "1.0");
        sendRequest(context, null, request, responseHandler);
    }

    public static void getFriendRequest(Context context, String token, JsonHttpResponseHandler responseHandler) {
        HashMap params = new HashMap();
        params.put("token", token);
        RequestParams request = buildRequest("AirScale", "User", "GetFriendRequest", params, "1.0");
        sendRequest(context, null, request, responseHandler);
    }

    public static void getAllFriends(Context context, String token, JsonHttpResponseHandler responseHandler) {
        HashMap params = new HashMap();
        params.put("token", token);
        RequestParams request = buildRequest("AirScale", "User", "GetAllFriends", params, "1.0");
        sendRequest(context, null, request, responseHandler);
    }

    /**
     * Uses the same GetBadge action as getBadgeByEmail, adding a "uid" next to the email.
     */
    public static void getBadgeWithUid(Context context, String token, String email, int uid, JsonHttpResponseHandler responseHandler) {
        HashMap params = new HashMap();
        params.put("token", token);
        params.put("email", email);
        params.put("uid", uid);
        RequestParams request = buildRequest("AirScale", "User", "GetBadge", params, "1.0");
        sendRequest(context, null, request, responseHandler);
    }

    public static void getBadgeByEmail(Context context, String token, String email, JsonHttpResponseHandler responseHandler) {
        HashMap params = new HashMap();
        params.put("token", token);
        params.put("email", email);
        RequestParams request = buildRequest("AirScale", "User", "GetBadge", params, "1.0");
        sendRequest(context, null, request, responseHandler);
    }

    /**
     * Copies data first, so the caller's map is not changed. The token is put last and overwrites
     * any "token" already in data. A null data throws from the HashMap constructor.
     */
    public static void setInfo(Context context, String token, HashMap data, JsonHttpResponseHandler responseHandler) {
        HashMap params = new HashMap(data);
        params.put("token", token);
        RequestParams request = buildRequest("AirScale", "User", "SetInfo", params, "1.0");
        sendRequest(context, null, request, responseHandler);
    }

    /**
     * deviceModel is sent as "model", address as "macAddress" and sVersion as "systemVersion". The
     * request goes without a Context.
     */
    public static void setDeviceInfo(final String token, int type, final String deviceModel, final String sVersion, final String address, final String imei, final String imsi, final int systemType, final String date, final int isRooted, String localVersionName, JsonHttpResponseHandler responseHandler) {
        HashMap params = new HashMap();
        params.put("token", token);
        params.put("type", type);
        params.put("model", deviceModel);
        params.put("macAddress", address);
        params.put("imei", imei);
        params.put("imsi", imsi);
        params.put("systemType", systemType);
        params.put("systemVersion", sVersion);
        params.put("date", date);
        params.put("isRooted", isRooted);
        params.put("appVersion", localVersionName);
        RequestParams request = buildRequest("AirScale", "User", "SetDeviceInfo", params, "1.0");
        sendRequestToPath(null, request, responseHandler);
    }

    /**
     * The only call that uses product "Haski" and object "Android". Like getFlash, it sends no
     * data.
     */
    public static void getVersion(JsonHttpResponseHandler responseHandler) {
        RequestParams request = buildRequest("Haski", "Android", "GetVersion", null, "1.0");
        sendRequestToPath(null, request, responseHandler);
    }

    /**
     * Uses object "OAuth" with action "Login", which is separate from the User Login action sent
     * by login(). The request goes without a Context.
     */
    public static void oauthLogin(String token, int oauthType, String oauthUid, JsonHttpResponseHandler responseHandler) {
        HashMap params = new HashMap();
        params.put("token", token);
        params.put("oauthType", oauthType);
        params.put("oauthUid", oauthUid);
        params.put("language", "");
        RequestParams request = buildRequest("AirScale", "OAuth", "Login", params, "1.0");
        sendRequestToPath(null, request, responseHandler);
    }

    /**
     * The password is MD5-hashed before sending; a null password makes md5 return null.
     */
    public static void register(final String email, final String password, JsonHttpResponseHandler responseHandler) {
        HashMap params = new HashMap();
        params.put("email", email);
        params.put("password", md5(password));
        RequestParams request = buildRequest("AirScale", "User", "Register", params, "1.0");
        sendRequestToPath(null, request, responseHandler);
    }

    public static void resetPassword(final String email, JsonHttpResponseHandler responseHandler) {
        HashMap params = new HashMap();
        params.put("email", email);
        RequestParams request = buildRequest("AirScale", "User", "ResetPassword", params, "1.0");
        sendRequestToPath(null, request, responseHandler);
    }

    public static void getInfo(String token, JsonHttpResponseHandler responseHandler) {
        HashMap params = new HashMap();
        params.put("token", token);
        RequestParams request = buildRequest("AirScale", "User", "GetInfo", params, "1.0");
        sendRequestToPath(null, request, responseHandler);
    }

    /**
     * Sent with object "Record" rather than "User"; the records list is nested inside data.
     */
    public static void setRecords(Context context, String token, ArrayList records, JsonHttpResponseHandler responseHandler) {
        HashMap params = new HashMap();
        params.put("token", token);
        params.put("records", records);
        RequestParams request = buildRequest("AirScale", "Record", "SetRecords", params, "1.0");
        sendRequest(context, null, request, responseHandler);
    }

    public static void setRecord(Context context, String token, HashMap data, JsonHttpResponseHandler responseHandler) {
        HashMap params = new HashMap();
        params.put("token", token);
        params.put("record", data);
        RequestParams request = buildRequest("AirScale", "Record", "SetRecord", params, "1.0");
        sendRequest(context, null, request, responseHandler);
    }

    /**
     * The date is formatted with a 24-hour clock in the device's default time zone and locale.
     */
    public static void getRecordSince(Context context, String token, Date since, JsonHttpResponseHandler responseHandler) {
        HashMap params = new HashMap();
        params.put("token", token);
        params.put("since", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(since));
        RequestParams request = buildRequest("AirScale", "Record", "GetRecordSince", params, "1.0");
        sendRequest(context, null, request, responseHandler);
    }

    /**
     * The bitmap is compressed in memory to JPEG at quality 100 and added as a "file" stream next
     * to "req". A stream parameter makes the library send the request as multipart.
     */
    public static void setAvatar(final Context context, final String token, final Bitmap bitmap, JsonHttpResponseHandler responseHandler) {
        HashMap params = new HashMap();
        params.put("token", token);
        RequestParams request = buildRequest("AirScale", "User", "SetAvatar", params, "1.0");
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        byte[] bytesPaper = outputStream.toByteArray();
        request.put("file", new ByteArrayInputStream(bytesPaper));
        sendRequest(context, null, request, responseHandler);
    }

    /**
     * userId is sent under the key "uid".
     */
    public static void getAllTags(Context context, String token, int userId, JsonHttpResponseHandler responseHandler) {
        HashMap params = new HashMap();
        params.put("token", token);
        params.put("uid", userId);
        RequestParams request = buildRequest("AirScale", "User", "GetAllTags", params, "1.0");
        sendRequest(context, null, request, responseHandler);
    }
}
