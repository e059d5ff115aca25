/*
 * Watches the login username field, showing its delete button while the field has text and warning
 * in a dialog when the text reaches 50 characters.
 */
package com.dorrivio.android.airscale;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dorrivio.android.airscaleu.R;

import utils.UiUtils;

class EmailTextWatcher implements TextWatcher {

    final LoginActivity activity;

    EmailTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String username = activity.usernameInput.getText().toString();
        // Empty text hides the delete button with GONE, which also frees its layout space. Any
        // text makes it visible again.
        if (username.length() > 0) {
            activity.usernameDeleteButton.setVisibility(View.VISIBLE);
            // The dialog fires only at a length of exactly 50. It shows again for every edit that
            // leaves 50 characters, such as deleting the 51st, while a paste that jumps from 49 to
            // 51 shows nothing.
            if (username.length() == 50) {
                UiUtils.showDialog(activity, activity.getString(R.string.email_is_too_long), false, null);
            }
        } else {
            activity.usernameDeleteButton.setVisibility(View.GONE);
        }

    }
}
