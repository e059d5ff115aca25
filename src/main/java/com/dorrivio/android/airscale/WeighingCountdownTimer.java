/*
 * Countdown whose only effect is to call the fragment's refreshData when it finishes. Ticks do
 * nothing, and the duration and tick interval are the values passed to the constructor.
 */
package com.dorrivio.android.airscale;

import android.os.CountDownTimer;

class WeighingCountdownTimer extends CountDownTimer {

    final MainFragment fragment;

    WeighingCountdownTimer(MainFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        fragment.refreshData();
    }
}
