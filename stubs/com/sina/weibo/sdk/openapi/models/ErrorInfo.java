// Stand-in for the Weibo SDK's error info, parsed from an error text (JSON, else kept as it is).
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONObject;

public class ErrorInfo {
    public String error, error_code;

    public static ErrorInfo parse(String text) {
        ErrorInfo info = new ErrorInfo();
        info.error = text;
        try {
            JSONObject o = new JSONObject(text);
            info.error = o.optString("error");
            info.error_code = o.optString("error_code");
        } catch (Exception e) {
        }
        return info;
    }

    @Override
    public String toString() {
        return "error: " + error + ", error_code: " + error_code;
    }
}
