/*
 * Records whether the splash screen's device-info upload was accepted by reading rep.code from an
 * HTTP 200 JSON reply. There is no failure override, so failures fall to the library base class.
 */
package com.dorrivio.android.airscale;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppFlags;
import utils.AppUtils;

 /**
  * Sets AppFlags.deviceInfoSent only on code 0. Any failure or other code leaves the flag
  * unchanged.
  */
 class SplashDeviceInfoHandler extends com.loopj.android.http.JsonHttpResponseHandler {

    final SplashScreenActivity activity;

    SplashDeviceInfoHandler(SplashScreenActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
        super.onSuccess(statusCode, headers, json);
        if (statusCode == HttpStatus.SC_OK && json != null) {
            AppUtils.logSuccess("SplashScreenActivity SetDeviceInfo ", json);
            try {
                // rep.code arrives as a string and is parsed. "0" sets the flag, while "1" or any
                // other number falls through the switch with no effect.
                int code = Integer.parseInt(json.getJSONObject("rep").getString("code"));
                switch (code) {
                    case 0: {
                        AppFlags.deviceInfoSent = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
