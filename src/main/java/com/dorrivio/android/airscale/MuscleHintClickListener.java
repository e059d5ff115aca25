/*
 * Click listener that puts a muscle-level hint into the fragment's prompt text, chosen from the
 * value captured when the listener was built.
 */
package com.dorrivio.android.airscale;

import android.view.View;

import com.dorrivio.android.airscaleu.R;

class MuscleHintClickListener implements View.OnClickListener {

    final MainFragment fragment;

    final float value;

    MuscleHintClickListener(MainFragment fragment, float value) {
        this.fragment = fragment;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        // Bands: under 31 is low, 31 through 40 inclusive is normal, above 40 is high. For
        // example, 40.0 reads normal and 40.1 reads high. NaN falls through to high.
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
