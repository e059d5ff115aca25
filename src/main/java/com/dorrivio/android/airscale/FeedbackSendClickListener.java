/*
 * Send handler for the feedback screen. It hides the soft keyboard, reads and trims the text in
 * feedback_edit_text, and, if the activity's checkNotEmpty accepts it, shows a progress dialog. It
 * then posts the text with the user's token and the app version name through CloudApi. The reply
 * goes to a FeedbackSendCallback holding this listener, a log tag and the dialog, and that
 * callback closes the dialog.
 */
package com.dorrivio.android.airscale;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dorrivio.android.airscaleu.R;

import utils.AppUtils;
import utils.CloudApi;
import utils.UserUtils;

class FeedbackSendClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackSendClickListener(FeedbackActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(this.activity.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        UserUtils u = UserUtils.getInstance();
        String token = u.getToken();
        this.activity.feedbackEdit = this.activity.findViewById(R.id.feedback_edit_text);
        String content = this.activity.feedbackEdit.getText().toString().trim();

        if (this.activity.checkNotEmpty(content)) {
            ProgressDialog proDialog = new ProgressDialog(this.activity);
            proDialog.show();
            // Outside touches cannot cancel the spinner while the request runs.
            // FeedbackSendCallback turns this back on before dismissing it.
            proDialog.setCanceledOnTouchOutside(false);
            String tag = FeedbackActivity.TAG + " SendUserComment ";

            CloudApi.setUserComment(this.activity, token, content, AppUtils.getAppVersionName(this.activity), new FeedbackSendCallback(this,tag,proDialog));
        }

    }

}
