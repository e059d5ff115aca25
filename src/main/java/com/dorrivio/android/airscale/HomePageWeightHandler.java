/*
 * Handles the weight hint request for HomePageFragment. On code 0 it puts rep.data.content into
 * weightHintText, and on codes 1 and 2 it calls the fragment's invalid-token and server-error
 * dialogs. Both failure overloads only log under the same tag and leave the fragment's views and
 * fields untouched.
 */
package com.dorrivio.android.airscale;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppUtils;

class HomePageWeightHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final HomePageFragment fragment;

    HomePageWeightHandler(HomePageFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String content,
            Throwable error) {
        super.onFailure(statusCode, headers, content, error);
        String tag = "HomePageFragment GetUserIndexWeight ";

        AppUtils.logFailureWithBody(tag, content, error);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error,
            JSONObject errorResponse) {
        super.onFailure(statusCode, headers, error, errorResponse);
        String tag = "HomePageFragment GetUserIndexWeight ";

        AppUtils.logFailureObject(tag, error, errorResponse);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        // Only status 200 is read. The reply's rep.code is a numeric string whose parsed value
        // picks the branch.
        if (statusCode == 200) {
            String tag = "HomePageFragment GetUserIndexWeight ";
            AppUtils.logSuccess(tag, response);
            try {
                JSONObject object = response.getJSONObject("rep");
                String code = object.getString("code");
                int errorCode = Integer.parseInt(code);
                // Codes other than 0, 1 and 2 are ignored without any message.
                switch (errorCode) {
                case 0:
                    String testingResult = response.getJSONObject("rep")
                            .getJSONObject("data").getString("content");
                    this.fragment.weightHintText.setText(testingResult);
                    break;
                case 1:
                    this.fragment.showInvalidTokenDialog();
                    break;
                case 2:
                    this.fragment.showServerError();
                    break;
                }
            } catch (JSONException e) {
                // A missing rep, code, data or content key only prints the trace and leaves the
                // hint text unchanged.
                e.printStackTrace();
            }
        }
    }
}
