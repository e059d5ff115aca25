/*
 * Holds a UserEditActivity, and every click calls that activity's showAvatarChooser, whichever
 * view was clicked.
 */
package com.dorrivio.android.airscale;

import android.view.View;

class AvatarChooserClickListener implements View.OnClickListener {

	final UserEditActivity activity;

	AvatarChooserClickListener(UserEditActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		// Does the same as UserEditClickListener and opens the avatar chooser.
		activity.showAvatarChooser();
	}
}
