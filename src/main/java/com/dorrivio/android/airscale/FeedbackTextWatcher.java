/*
 * Keeps the feedback character counter in step with the edit text. On every change it measures the
 * whole current text, not just the changed span.
 */
package com.dorrivio.android.airscale;

import android.text.Editable;
import android.text.TextWatcher;

import com.dorrivio.android.airscaleu.R;

import utils.UiUtils;

class FeedbackTextWatcher implements TextWatcher {
    final FeedbackActivity activity;

    FeedbackTextWatcher(FeedbackActivity activity){
        this.activity=activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String temp = this.activity.feedbackEdit.getText().toString();

        // Past 200 characters the length alert shows again on each further change and the counter
        // stays at 200/200. For example, 150 characters shows 150/200 and 201 shows 200/200.
        if (temp.length() > 200) {
            UiUtils.showDialog(this.activity, this.activity.getString(R.string.act_feedback_txt_length_alert), false, null);
        }
        if (temp.length() > 200) {
            this.activity.countText.setText("200/" + 200);
        } else {
            this.activity.countText.setText(temp.length() + "/200");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
