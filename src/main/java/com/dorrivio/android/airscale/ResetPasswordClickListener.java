/*
 * Checks the email typed into the reset dialog. An invalid email gets a short toast in the center
 * of the screen. A valid one is sent to the reset-password call, whose reply
 * ResetPasswordResponseHandler handles, and the dialog closes at once.
 */
package com.dorrivio.android.airscale;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dorrivio.android.airscaleu.R;

import utils.CloudApi;

class ResetPasswordClickListener implements	View.OnClickListener {
		
		final LoginActivity activity;
		final EditText emailInput;
		final AlertDialog dialog;

		ResetPasswordClickListener(LoginActivity activity,
				EditText emailInput, AlertDialog dialog) {
			super();
			this.activity = activity;
			this.emailInput = emailInput;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			// 判断邮箱合法性
			String email = emailInput.getText().toString().trim();
			if (!activity.isValidEmail(email)) {
				// The activity's toast is reused when it exists, so repeated taps update one toast
				// instead of stacking new ones.
				if (activity.toast != null) {
					activity.toast.setText(R.string.act_log_val_username_format);
				} else {
					activity.toast = Toast.makeText(
							activity,
							R.string.act_log_val_username_format, Toast.LENGTH_SHORT);
				}
				activity.toast.setGravity(Gravity.CENTER, 0, 0);
				activity.toast.show();

			} else {
				CloudApi.resetPassword(email,
						new ResetPasswordResponseHandler(this));
				dialog.dismiss();
			}
		}

	}
