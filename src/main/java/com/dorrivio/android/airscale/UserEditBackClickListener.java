/*
 * Back-button handler for the user edit screen. In register mode it opens LoginActivity without
 * finishing this screen; in every other mode it finishes with a slide-down animation.
 */
package com.dorrivio.android.airscale;

import android.content.Intent;
import android.view.View;

import com.dorrivio.android.airscaleu.R;

class UserEditBackClickListener implements View.OnClickListener {
	final UserEditActivity activity;
	
	UserEditBackClickListener(UserEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.editMode == EditMode.EDIT_MODE_REGISTER) {
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
		} else {
			activity.finish();
			activity.overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_down);
		}
	}

}
