/*
 * Handles the JSON reply to a request: a 200 reply is logged under tag, and a zero rep.code sets
 * the global AppFlags.deviceInfoSent flag. No onFailure is overridden, so failures get only the
 * library's default handling.
 */
package com.dorrivio.android.airscale;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppUtils;
import utils.AppFlags;

class DeviceInfoResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {

    final MainFragment fragment;

    /**
     * Label put on every log line this handler writes.
     */
    final String tag;

    DeviceInfoResponseHandler(MainFragment fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        // Non-200 replies and null bodies are dropped before anything is logged.
        if (statusCode != 200 || response == null) {
            return;
        }

        // you have received a response with JSON body
        AppUtils.logSuccess(tag, response);

        try {
            // If rep or code is missing, a JSONException is thrown and printed, and the flag keeps
            // whatever value it already had.
            JSONObject repObj = response.getJSONObject("rep");
            String code = repObj.getString("code");
            // The code arrives as a string; only a value parsing to 0 sets AppFlags.deviceInfoSent, and
            // nothing here clears it again.
            if (Integer.parseInt(code) == 0) {
                AppFlags.deviceInfoSent = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
