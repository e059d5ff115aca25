/*
 * Handles the server's reply to a feedback upload started by FeedbackSendClickListener and reports
 * the outcome in a dialog on that listener's activity. The progress dialog given at construction
 * is closed on the three failure paths through showNetworkError and at the end of onSuccess. In a
 * successful reply, code 0 opens a confirm dialog whose FeedbackSuccessCallback closes the
 * feedback screen, code 1 reports an invalid token, and any other code reports a server error.
 */
package com.dorrivio.android.airscale;

import android.app.ProgressDialog;

import com.dorrivio.android.airscaleu.R;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AppUtils;
import utils.UiUtils;

/**
 * Handles the feedback upload reply. Every failure dismisses the progress dialog and shows the
 * network error.
 */
class FeedbackSendCallback extends com.loopj.android.http.JsonHttpResponseHandler {
    final FeedbackSendClickListener owner;
    final String tag;
    final ProgressDialog proDialog;

    FeedbackSendCallback(FeedbackSendClickListener owner, String tag, ProgressDialog proDialog){
        this.owner=owner;
        this.tag=tag;
        this.proDialog=proDialog;
    }

    /**
     * Outside-touch cancelling is switched back on before the dismissal, undoing the lock set when
     * the dialog was shown.
     */
    private void showNetworkError() {
        this.proDialog.setCanceledOnTouchOutside(true);
        this.proDialog.dismiss();
        UiUtils.showDialog(this.owner.activity, this.owner.activity.getString(R.string.act_log_txt_net_error), false, null);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
        super.onFailure(statusCode, headers, content, error);
        AppUtils.logFailureWithBody(tag, content, error);
        showNetworkError();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, JSONArray errorResponse) {
        super.onFailure(statusCode, headers, error, errorResponse);
        AppUtils.logFailureArray(tag, error, errorResponse);
        showNetworkError();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, error, errorResponse);
        AppUtils.logFailureObject(tag, error, errorResponse);
        showNetworkError();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        // Only status 200 is parsed. For any other success status no message appears, though the
        // progress dialog is still closed below.
        if (statusCode == 200) {
            AppUtils.logSuccess(tag, response);
            try {
                JSONObject object = response.getJSONObject("rep");
                String code = object.getString("code");
                // The reply carries code as a string. For example "1" parses to 1 and selects the
                // invalid-token message.
                int errorCode = Integer.parseInt(code);
                switch (errorCode) {
                case 0:
                    UiUtils.showDialog(this.owner.activity, this.owner.activity.getString(R.string.success_send_comment), false, new FeedbackSuccessCallback(this));

                    break;
                case 1:
                    UiUtils.showDialog(this.owner.activity, this.owner.activity.getString(R.string.invalid_token), false, null);
                    break;
                default:
                    UiUtils.showDialog(this.owner.activity, this.owner.activity.getString(R.string.act_log_txt_server_error), false, null);
                    break;
                }
            } catch (JSONException e) {
                // A reply missing rep or code only prints the trace. No dialog is shown, but the
                // code after the try still closes the progress dialog.
                e.printStackTrace();
            }

        }
        // This runs on every success path, including non-200 statuses and parse errors, so the
        // spinner never stays up after a reply.
        this.proDialog.setCanceledOnTouchOutside(true);
        this.proDialog.dismiss();
    }
}
