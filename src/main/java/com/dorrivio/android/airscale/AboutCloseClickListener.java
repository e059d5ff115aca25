/*
 * Closes the about screen: it finishes the held AboutActivity, then right away sets the
 * slide-out-right exit animation so the screen leaves sideways.
 */
package com.dorrivio.android.airscale;

import android.view.View;

import com.dorrivio.android.airscaleu.R;

class AboutCloseClickListener implements View.OnClickListener {
    final AboutActivity  activity;

    AboutCloseClickListener(AboutActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_right);
    }
}
