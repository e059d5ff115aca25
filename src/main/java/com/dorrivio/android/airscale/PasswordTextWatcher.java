/*
 * Watches LoginActivity's password field and only toggles passwordDeleteButton; the before and
 * after callbacks are empty.
 */
package com.dorrivio.android.airscale;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PasswordTextWatcher implements TextWatcher {

    final LoginActivity activity;

    PasswordTextWatcher(LoginActivity activity) {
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
        // The clear button is shown only while the field holds text.
        activity.passwordDeleteButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
