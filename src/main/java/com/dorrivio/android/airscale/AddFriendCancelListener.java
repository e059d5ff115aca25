/*
 * Dialog cancel listener that passes its activity to CloudApi.cancelAll whenever the dialog is
 * cancelled, for example by the back button.
 */
package com.dorrivio.android.airscale;

import android.content.DialogInterface;

import utils.CloudApi;

class AddFriendCancelListener implements DialogInterface.OnCancelListener {

    final AddFriendActivity activity;

    AddFriendCancelListener(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        CloudApi.cancelAll(activity);
    }
}
