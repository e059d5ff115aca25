/*
 * Click listener that puts a bone-level hint into the fragment's prompt text, chosen from the
 * value captured when the listener was built.
 */
package com.dorrivio.android.airscale;

import android.view.View;

import com.dorrivio.android.airscaleu.R;

class BoneHintClickListener implements View.OnClickListener {

    final MainFragment fragment;

    final float value;

    BoneHintClickListener(MainFragment fragment, float value) {
        this.fragment = fragment;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        // Bands: below 1.7 is low, 1.7 through 3.0 inclusive is normal, above 3.0 is high. For
        // example, 3.0 reads normal and 3.05 reads high. NaN fails both tests and lands on high.
        if (value < 1.7F) {
            fragment.promptText
                    .setText(R.string.scale_bone_message_low);
        } else if (value >= 1.7F && value <= 3.0F) {
            fragment.promptText
                    .setText(R.string.scale_bone_message_normal);
        } else {
            fragment.promptText
                    .setText(R.string.scale_bone_message_high);
        }
    }
}
