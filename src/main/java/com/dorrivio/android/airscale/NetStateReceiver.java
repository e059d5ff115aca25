/*
 * Reacts to network changes on behalf of HealthAnalysisFragment: it starts the cloud analysis when
 * the network is up and no analysis has arrived yet, and shows the local summary with a toast when
 * it is down.
 */
package com.dorrivio.android.airscale;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dorrivio.android.airscaleu.R;

import utils.AppUtils;
import utils.UiUtils;

public class NetStateReceiver extends BroadcastReceiver {
    final HealthAnalysisFragment fragment;

    public NetStateReceiver(HealthAnalysisFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            if(AppUtils.isNetworkAvailable(context)) {
                // A null boneRange marks analysis data as not yet received; skipping while the
                // progress dialog shows avoids starting duplicate requests.
                if((fragment.progressDialog == null || !fragment.progressDialog.isShowing()) && fragment.boneRange == null) {
                    // The summary is refreshed first only when it has not yet been bound or
                    // filled.
                    if(fragment.bmiValue == null || fragment.bmiValue.getText().toString().trim().equals("")) {
                        fragment.refreshAnalysis();
                    }

                    fragment.showProgressAndRequest();
                }
            } else if(fragment.boneRange == null && (fragment.boneValue == null || fragment.boneValue.getText().toString().trim().equals(""))) {
                fragment.refreshAnalysis();
                UiUtils.showToast(fragment.getActivity(), R.string.act_log_txt_net_no);
            }
        }

    }
}
