/*
 * Registration screen: it reads an e-mail and a password, checks them locally, shows a blocking
 * progress dialog, then passes both to CloudApi.register with a RegisterResponseHandler.
 * register(View) reads fields that onCreate binds, so onCreate must run first.
 */
package com.dorrivio.android.airscale;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dorrivio.android.airscaleu.R;

import utils.CloudApi;
import utils.UiUtils;

// 注册
public class RegisterActivity extends Activity {
	EditText emailInput, passwordInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		emailInput = findViewById(R.id.register_email);
		passwordInput = findViewById(R.id.register_password);
		// LoginActivity passes the typed e-mail as a CharSequence.
		CharSequence email = getIntent().getCharSequenceExtra("email");
		if (email != null) {
			emailInput.setText(email);
		}
	}

	public void register(View view) {
		String email = emailInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();
		// Both values are trimmed first, so an e-mail of only spaces counts as empty, and a
		// password typed as "  abc  " has length 3 and fails the six-character minimum.
		if (email.equals("")) {
			UiUtils.showDialog(this, getString(R.string.act_log_val_username_null), false, null);
		} else if (password.length() < 6) {
			UiUtils.showDialog(this, getString(R.string.act_reg_val_password_length), false, null);
		} else {
			// The progress dialog is dismissed by the response handler.
			AlertDialog dialog = new AlertDialog.Builder(this).create();
			// The dialog cannot be cancelled, so it stays up until the handler dismisses it.
			dialog.setCancelable(false);
			dialog.show();
			// The custom progress layout replaces the window's content only after show().
			dialog.getWindow().setContentView(R.layout.my_progress_dialog);
			CloudApi.register(email, password, new RegisterResponseHandler(this, email, dialog));
		}
	}
}
