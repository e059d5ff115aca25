/*
 * Reports an editor action as consumed only when actionId equals KeyEvent.KEYCODE_ENTER. Any other
 * action returns false and gets the default handling.
 */
package com.dorrivio.android.airscale;

import android.view.KeyEvent;
import android.widget.TextView;

 class UserEditEditorActionListener implements TextView.OnEditorActionListener {
	final UserEditActivity activity;

	UserEditEditorActionListener(final UserEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		return actionId == KeyEvent.KEYCODE_ENTER;
	}
}
