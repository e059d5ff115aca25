/*
 * Re-requests the body analysis when connectivity returns. It acts only if the network is
 * available, the language is not a preferred one, a local record exists and the fragment is
 * showing metrics.
 */
package com.dorrivio.android.airscale;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import data.DatabaseOperator;

import app.measure.BodyRecord;

import utils.AppUtils;
import utils.UserUtils;

public class MainNetStateReceiver extends BroadcastReceiver {
    final MainFragment fragment;

    public MainNetStateReceiver(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
           boolean isNetworkAvailable = AppUtils.isNetworkAvailable(context);
            if(isNetworkAvailable && !fragment.isPreferredLanguage){
                DatabaseOperator dbOper = new DatabaseOperator(fragment.getActivity());
                BodyRecord record = dbOper.getLatestRecord(UserUtils.getInstance().getCurrentUser().getId());
                // "0.0%" is the text written when no metrics are shown, so nothing is requested in
                // that case.
                if(record != null && fragment.fatText!=null &&!fragment.fatText.getText().toString().equals("0.0%")){
                    fragment.fetchUserAnalysis();
                }
            }
        }
    }
}
