/*
 * Handles the server's reply to uploading a single BodyRecord. When rep.code is 0, the record is
 * set to state 1, written back through DatabaseOperator, and the fragment's last sync time is
 * stored. Code 1 is only logged. Any other code, a parse error or a failed request leaves the
 * local record as it was.
 */
package com.dorrivio.android.airscale;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import app.measure.BodyRecord;
import data.DatabaseOperator;
import utils.AppUtils;
import utils.Logger;

class PushRecordHandler extends com.loopj.android.http.JsonHttpResponseHandler {

    final MainFragment fragment;

    final String tag;

    final BodyRecord record;

    /**
     * The tag labels this request in both the success and the failure logs.
     */
    PushRecordHandler(MainFragment fragment, String tag,
                      BodyRecord record) {
        this.fragment = fragment;
        this.tag = tag;
        this.record = record;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                  JSONObject response) {
        super.onFailure(statusCode, headers, throwable, response);

        AppUtils.logFailureObject(tag, throwable, response);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        // you have received a response with JSON body
        AppUtils.logSuccess(tag, response);

        try {
            JSONObject repObject = response.getJSONObject("rep");
            int code = repObject.getInt("code");
            // The state is set on the in-memory record before updateRecord, so the stored row
            // receives the new value. The sync time is saved only after that write.
            if (code == 0) {
                // update record state
                record.setState(1);
                // The fragment's activity serves as the database context, so the fragment must
                // still be attached when the reply arrives.
                DatabaseOperator dbOperator = new DatabaseOperator(fragment.getActivity());
                dbOperator.updateRecord(record);
                fragment.saveLastSyncTime();
            } else if (code == 1) {
                // invalid token
                Logger.logDebug(MainFragment.TAG, "invalid token for push scale record to server.");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
