/*
 * Uses the same muscle bands as the ungated muscle listener, but a click changes the prompt only
 * while the fragment reports a logged-in user.
 */
package com.dorrivio.android.airscale;

import android.view.View;

import com.dorrivio.android.airscaleu.R;

class GatedMuscleHintClickListener implements View.OnClickListener {

    final MainFragment fragment;

    final float value;

    GatedMuscleHintClickListener(MainFragment fragment, float value) {
        this.fragment = fragment;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        // When isLoggedIn is false the click does nothing, and the prompt keeps whatever text it
        // had.
        if (fragment.isLoggedIn) {
            // Under 31 is low, 31 through 40 inclusive is normal, and anything above 40, such as
            // 40.5, or NaN, is high.
            if (value < 31) {
                fragment.promptText
                        .setText(R.string.scale_muscle_message_low);
            } else if (value >= 31 && value <= 40) {
                fragment.promptText
                        .setText(R.string.scale_muscle_message_normal);
            } else {
                fragment.promptText
                        .setText(R.string.scale_muscle_message_high);
            }
        }
    }

}
