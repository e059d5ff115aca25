/*
 * Handles the server's reply to a request for records the phone does not yet have. When rep.code
 * is 0, each item in data.records is converted from tenths into a BodyRecord for the current user
 * and inserted locally. If anything was inserted, the fragment redraws and may fetch an analysis.
 * The last sync time is saved and the latest record is resynced either way.
 */
package com.dorrivio.android.airscale;

import java.util.Date;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.measure.BodyRecord;
import data.DatabaseOperator;
import utils.AppUtils;
import utils.DateUtils;
import utils.Logger;
import utils.UserUtils;

class RecordsLoadHandler extends com.loopj.android.http.JsonHttpResponseHandler {

    final MainFragment fragment;

    final String tag;

    RecordsLoadHandler(MainFragment fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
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
            // Only code 0 is handled. Any other code leaves the database and the sync time
            // untouched.
            switch (repObject.getInt("code")) {
                case 0:
                    JSONObject dataObject = repObject.getJSONObject("data");
                    JSONArray recordsArray = dataObject.getJSONArray("records");

                    DatabaseOperator dbOperator = new DatabaseOperator(fragment.getActivity());
                    for (int i = 0; i < recordsArray.length(); ++i) {
                        // A JSONException on any item stops the loop. Earlier items stay inserted,
                        // later ones are skipped, and neither the sync time nor the resync runs.
                        JSONObject item = (JSONObject) recordsArray.get(i);
                        Logger.logDebug(MainFragment.TAG, item.toString());
                        // The server sends integers in tenths, so a weight of 655 becomes 65.5.
                        // The double product is then narrowed to float.
                        float weight = (float) (item.getInt("weight") * 0.1);
                        float fat = (float) (item.getInt("fat") * 0.1);
                        float water = (float) (item.getInt("water") * 0.1);
                        float muscle = (float) (item.getInt("muscle") * 0.1);
                        float bone = (float) (item.getInt("bone") * 0.1);
                        Date measureTime = DateUtils.parseDate(item.getString("time"), "yyyy-MM-dd HH:mm:ss");
                        double longitude = item.getDouble("lng");
                        double latitude = item.getDouble("lat");
                        String ip = item.getString("ip");
                        // The current user is looked up when the reply is handled, not when the
                        // request was sent.
                        BodyRecord record = new BodyRecord(0, UserUtils.getInstance().getCurrentUser().getId(), measureTime, weight, fat, water, muscle, bone,
                                1, longitude, latitude, 0, ip, 0, 0);
                        // already synced remote records
                        dbOperator.insertRecord(record);
                    }
                    // The refresh and the analysis run only when at least one record was inserted.
                    // The analysis is skipped while isPreferredLanguage is true.
                    if (recordsArray.length() != 0) {
                        fragment.refreshData();
                        if (!fragment.isPreferredLanguage) {
                            fragment.fetchUserAnalysis();
                        }
                    }
                    // These calls run even for an empty array, so an empty reply still advances
                    // the last sync time.
                    fragment.saveLastSyncTime();
                    fragment.resyncLatestRecord();
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
