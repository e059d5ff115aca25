/*
 * Handles a choice in the avatar dialog: it closes the dialog and starts a system image picker
 * limited to images, so the result returns to UserEditActivity.
 */
package com.dorrivio.android.airscale;

import android.content.DialogInterface;
import android.content.Intent;

class AlbumClickListener implements DialogInterface.OnClickListener {
    final UserEditActivity activity;
    AlbumClickListener(final UserEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Request code 2 is the gallery; onActivityResult crops the picked image.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 2);
    }
}
