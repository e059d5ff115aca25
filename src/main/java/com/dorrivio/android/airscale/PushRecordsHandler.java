/*
 * Batch version of the single-record push handler. When the server answers a bulk upload with
 * rep.code 0, every record in the list is set to state 1, all are written back in one
 * updateRecords call, and the last sync time is stored. Code 1 is only logged. Other codes, parse
 * errors and failed requests change nothing locally.
 */
package com.dorrivio.android.airscale;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import app.measure.BodyRecord;
import data.DatabaseOperator;
import utils.AppUtils;
import utils.Logger;

class PushRecordsHandler extends com.loopj.android.http.JsonHttpResponseHandler {

    final MainFragment fragment;

    final String tag;

    /**
     * Raw list. Every element must be a BodyRecord, because onSuccess casts each one.
     */
    final ArrayList records;

    PushRecordsHandler(MainFragment fragment, String tag,
                       ArrayList records) {
        this.fragment = fragment;
        this.tag = tag;
        this.records = records;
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
            // All records are marked in memory first and then stored together. An empty list still
            // triggers updateRecords and saves the sync time.
            if (code == 0) {
                // update record state
                DatabaseOperator dbOperator = new DatabaseOperator(fragment.getActivity());
                // An element that is not a BodyRecord throws ClassCastException before any row is
                // updated.
                for (Object record : records) {
                    ((BodyRecord) record).setState(1);
                }
                dbOperator.updateRecords(records);
                fragment.saveLastSyncTime();
            } else if (code == 1) {
                // invalid token
                Logger.logDebug(MainFragment.TAG, "invalid token for push scale records to server.");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
