/*
 * Click handler for the password-change confirm button: it reads and trims the three password
 * fields, lets the activity validate them, and only then opens a progress dialog and sends the
 * change request.
 */
package com.dorrivio.android.airscale;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final ChangePassWordActivity activity;
    final String email;

    ConfirmClickListener(final ChangePassWordActivity activity, final String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void onClick(View view) {
        String oldPassword = activity.oldPassword.getText().toString().trim();
        String newPassword = activity.newPassword.getText().toString().trim();
        String checkNewPassword = activity.checkNewPassword.getText().toString().trim();
        if (activity.validatePasswords(oldPassword, newPassword, checkNewPassword)) {
            // The token is read from the private "shared_data" preferences under the signed-in
            // user's email, not the email given to this listener; a missing entry yields an empty
            // token.
            String token = activity.getSharedPreferences("shared_data", Context.MODE_PRIVATE).getString(activity.user.getEmail(), "");

            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.show();
            // Touch-outside cancel is off while the request runs; ChangePasswordCallback turns it
            // back on and dismisses the dialog.
            activity.progressDialog.setCanceledOnTouchOutside(false);
            activity.changePassword(email, oldPassword, newPassword, token);
        }
    }
}
