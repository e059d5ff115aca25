/*
 * Confirm action for the sent-feedback dialog. It reaches the feedback activity through the send
 * callback and its click listener, finishes it and plays the slide-out-right exit.
 */
package com.dorrivio.android.airscale;

import com.dorrivio.android.airscaleu.R;

import utils.ConfirmCallback;

class FeedbackSuccessCallback implements ConfirmCallback {
    final FeedbackSendCallback owner;

    FeedbackSuccessCallback(FeedbackSendCallback owner){
        this.owner=owner;
    }

    @Override
    public void onConfirm() {
        this.owner.owner.activity.finish();
        this.owner.owner.activity.overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_right);
    }
}
