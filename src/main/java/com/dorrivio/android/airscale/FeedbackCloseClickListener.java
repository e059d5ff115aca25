/*
 * Closes the feedback screen: it finishes the held FeedbackActivity, then right away sets the
 * slide-out-right exit animation so it leaves sideways.
 */
package com.dorrivio.android.airscale;

import android.view.View;

import com.dorrivio.android.airscaleu.R;

class FeedbackCloseClickListener implements View.OnClickListener {

    final FeedbackActivity activity;

    FeedbackCloseClickListener(FeedbackActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_right);
    }
}
