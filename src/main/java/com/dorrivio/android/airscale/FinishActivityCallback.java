/*
 * Confirm action for the password-changed dialog: it finishes the activity reached through the
 * response handler and applies a slide-out-to-the-right exit animation.
 */
package com.dorrivio.android.airscale;

import com.dorrivio.android.airscaleu.R;
import utils.ConfirmCallback;

class FinishActivityCallback implements ConfirmCallback {
    final ChangePasswordCallback handler;

    FinishActivityCallback(final ChangePasswordCallback handler) {
        this.handler = handler;
    }

    @Override
    public void onConfirm() {
        handler.activity.finish();
        // Called right after finish so the transition applies to this activity's exit.
        handler.activity.overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_right);
    }
}
