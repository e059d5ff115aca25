/*
 * Bluetooth broadcast receiver for the scale. Each intent is checked twice, independently: first
 * for a connection-state extra, which updates the status line, and then for a raw byte buffer.
 * ByteUtils.parseWeight turns that buffer into Settings, and the Settings state picks a branch.
 * States come in pairs. The 32/34 branch starts the fragment's countdown, and every other handled
 * pair cancels it: a stable reading goes on to onWeightMeasured, and error pairs open a hint
 * dialog.
 */
package com.dorrivio.android.airscale;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import app.measure.Settings;
import com.dorrivio.android.airscale.bluetooth.BtDataReceiver;
import com.dorrivio.android.airscaleu.R;
import utils.ByteUtils;
import utils.Logger;

class ScaleDataReceiver extends BtDataReceiver {

    final MainFragment fragment;

    ScaleDataReceiver(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataReceived(Intent intent) {

        // exceptional case received
        if (intent == null) {
            Logger.logInfo(MainFragment.TAG, "Intent is null, exception will be raise.");
        }

        // The value -1 is the default when the connection-state extra is absent, so an intent that
        // carries only data skips the status switch.
        int status = intent.getIntExtra("bt_connect_state", -1);
        // if status not changed, ignored
        if (status != -1) {
            // bluetooth status changed
            switch (status) {
                case 0:
                    Logger.logInfo(MainFragment.TAG, "Waiting for connection");
                    fragment.waitingIndicator.setVisibility(View.GONE);
                    fragment.showStatus(
                            R.string.RootViewController_Wait_Connect);
                    // The weight is reset unless the prompt is hidden and the fat text shows
                    // something other than "0.0%". For example, with no prompt shown and fat at
                    // 18.2%, the last reading stays on screen.
                    if (!fragment.isPromptShown
                            && !fragment.fatText.getText().toString().equals("0.0%")) {
                    } else {
                        fragment.resetWeight();
                    }
                    break;
                case 1:
                    Logger.logInfo(MainFragment.TAG, "Bluetooth connected.");
                    break;
                case 2:
                    Logger.logInfo(MainFragment.TAG, "Fail to connect Bluetooth.");
                    break;
                case 3:
                    Logger.logInfo(MainFragment.TAG, "Bluetooth device found.");
                    break;
                default:
                    Logger.logInfo(MainFragment.TAG, "Scale status can not be parsed.");
                    break;
            }
        }

        // parse weight from received byte stream
        byte[] buffer = intent.getByteArrayExtra("bt_buffer_recved");
        // A single intent can carry both a status and a buffer, and then both parts are handled.
        if (buffer != null && buffer.length != 0) {
            // A null result from parseWeight drops the buffer without logging anything.
            Settings settings = ByteUtils.parseWeight(buffer);
            if (settings != null) {
                // update weight info on weight indicator
                Integer measuringState = settings.getState();
                // The countdown is cancelled before the fragment is updated, in this branch and in
                // each error branch below.
                if (measuringState == 0 || measuringState == 1) {
                    // stable body weight measured
                    fragment.countDownTimer.cancel();
                    fragment.showStatus(
                            R.string.RootViewController_Measuring_Fat);
                    fragment.onWeightMeasured(settings);
                } else if (measuringState == 2 || measuringState == 3) {
                    // battery level is low, should change batteries
                    fragment.countDownTimer.cancel();
                    fragment.showHintDialog(R.string.RootViewController_Error_Low_Power, "Low");
                } else if (measuringState == 4 || measuringState == 5) {
                    // scale over capacity
                    fragment.countDownTimer.cancel();
                    // A unitType of 1 selects the kg over-weight text. Any other value gets the lb
                    // text.
                    if (fragment.unitType == 1) {
                        fragment.showHintDialog(
                                R.string.RootViewController_Error_Over_Weight_kg,
                                fragment.getString(R.string.RootViewController_Error));
                    } else {
                        fragment.showHintDialog(
                                R.string.RootViewController_Error_Over_Weight_lb,
                                fragment.getString(R.string.RootViewController_Error));
                    }
                } else if (measuringState == 8 || measuringState == 9) {
                    // States 8 and 9 stop the countdown without changing status or showing a
                    // dialog.
                    fragment.countDownTimer.cancel();
                } else if (measuringState == 16 || measuringState == 17) {
                    // error measuring data
                    fragment.countDownTimer.cancel();
                    fragment.showHintDialog(R.string.RootViewController_FatScale_Hint,
                            fragment.getString(R.string.RootViewController_Error));
                } else if (measuringState == 32 || measuringState == 34) {
                    // new user step onto the scale
                    fragment.isPromptShown = false;
                    // The display is reset and the loading state shown before the countdown
                    // starts. The countdown then runs until a later state cancels it or it
                    // expires.
                    fragment.resetWeight();
                    fragment.showLoading();
                    fragment.showStatus(
                            R.string.RootViewController_FatScale_weighing);
                    fragment.countDownTimer.start();
                } else {
                    // no use state
                    Log.d("TAG", "Not used state");
                }
            }
        }
    }
}
