/*
 * Handles the server's reply to a password-change request started from ChangePassWordActivity, and
 * closes that activity's progress dialog. A successful reply is read as a JSON object whose "rep"
 * object carries a "code", and that code picks which message dialog appears. Only the JSONObject
 * failure overload closes the progress dialog and shows the network-error dialog; the string and
 * array failure overloads just log.
 */
package com.dorrivio.android.airscale;

import com.dorrivio.android.airscaleu.R;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import utils.AppUtils;
import utils.UiUtils;

/**
 * Shows the password-change result; every overload here logs under the tag.
 */
class ChangePasswordCallback extends com.loopj.android.http.JsonHttpResponseHandler {
    final ChangePassWordActivity activity;
    final String tag;

    ChangePasswordCallback(final ChangePassWordActivity activity, final String tag) {
        super();
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onFailure(final int i, final Header aheader[], final String body, final Throwable throwable) {
        super.onFailure(i, aheader, body, throwable);
        AppUtils.logFailureWithBody(tag, body, throwable);
    }

    @Override
    public void onFailure(final int i, final Header aheader[], final Throwable throwable, final JSONArray jsonarray) {
        super.onFailure(i, aheader, throwable, jsonarray);
        AppUtils.logFailureArray(tag, throwable, jsonarray);
    }

    @Override
    public void onFailure(final int i, final Header aheader[], final Throwable throwable, final JSONObject jsonobject) {
        super.onFailure(i, aheader, throwable, jsonobject);
        AppUtils.logFailureObject(tag, throwable, jsonobject);
        activity.progressDialog.setCanceledOnTouchOutside(true);
        activity.progressDialog.dismiss();
        // Passing null as the last argument shows the dialog with no confirm action, unlike the
        // success case below.
        UiUtils.showDialog(activity, activity.getString(R.string.act_log_txt_net_error), Boolean.valueOf(false), null);
    }

    @Override
    public void onSuccess(final int i, final Header aheader[], final JSONObject jsonobject) {
        super.onSuccess(i, aheader, jsonobject);
        // Other success statuses skip parsing entirely but still close the progress dialog below.
        if (i == 200) {
            AppUtils.logSuccess(tag, jsonobject);
            try {
                final JSONObject repObj = jsonobject.getJSONObject("rep");
                // The code arrives as a string and is parsed to an int, so "0" selects the success
                // branch and "3" falls to the default branch.
                final int code = Integer.parseInt(repObj.getString("code"));
                switch (code) {
                    case 0:
                        // The confirm callback gets this handler so it can reach the activity and
                        // finish it after the user acknowledges success.
                        UiUtils.showDialog(activity, activity.getString(R.string.success_change_password), Boolean.valueOf(false), new FinishActivityCallback(this));
                        break;

                    case 1:
                        UiUtils.showDialog(activity, activity.getString(R.string.error_token), Boolean.valueOf(false), null);
                        break;

                    // Every code other than 0 and 1 is reported as a wrong old password.
                    default:
                        UiUtils.showDialog(activity, activity.getString(R.string.error_old_password), Boolean.valueOf(false), null);
                        break;
                }
            } catch (JSONException exception) {
                // A reply missing "rep" or "code" lands here, so no message dialog appears, though
                // the progress dialog is still closed below.
                exception.printStackTrace();
            }
        }
        // Runs for every success status and also after a parse failure, so the dialog opened by
        // the confirm click is closed on any successful response.
        activity.progressDialog.setCanceledOnTouchOutside(true);
        activity.progressDialog.dismiss();
    }
}
