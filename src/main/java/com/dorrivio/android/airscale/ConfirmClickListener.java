package com.dorrivio.android.airscale;

import android.app.ProgressDialog;
import android.view.View;

/**
 * Validates the trimmed fields, then starts the change request behind a progress dialog.
 */
class ConfirmClickListener implements View.OnClickListener {
    final ChangePassWordActivity activity;
    final String token;

    ConfirmClickListener(final ChangePassWordActivity activity1, final String token1) {
        activity = activity1;
        token = token1;
    }

    @Override
    public void onClick(View view1) {
        String s = activity.oldPassword.getText().toString().trim();
        String s1 = activity.newPassword.getText().toString().trim();
        String s2 = activity.checkNewPassword.getText().toString().trim();
        if (activity.validatePasswords(s, s1, s2)) {
            // Falls back to an empty string when nothing is stored under the user's key.
            String sts = activity.getSharedPreferences("shared_data", 0).getString(activity.user.getEmail(), "");

            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.show();
            activity.progressDialog.setCanceledOnTouchOutside(false);
            activity.changePassword(token, s, s1, sts);
        }
    }
}
