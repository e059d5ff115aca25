/*
 * Opens the avatar chooser on the user edit screen when the view it is attached to is clicked.
 */
package com.dorrivio.android.airscale;

import android.view.View;

 class UserEditClickListener implements View.OnClickListener {
    final UserEditActivity activity;
    UserEditClickListener(UserEditActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        activity.showAvatarChooser();
    }
}
