/*
 * Handles the dialog choice to take an avatar photo. Without a camera it shows a message.
 * Otherwise it launches the camera app to write the picture into a file on external storage and
 * waits for the result with request code 1.
 */
package com.dorrivio.android.airscale;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.dorrivio.android.airscaleu.R;

import java.io.File;

import utils.UiUtils;

class CameraCaptureDialogListener implements DialogInterface.OnClickListener {
    final UserEditActivity activity;
    CameraCaptureDialogListener(final UserEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!activity.hasCamera(activity))
            UiUtils.showDialog(activity, activity.getString(R.string.act_user_txt_camera_not_exist), false, null);
        else {
            dialog.dismiss();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            activity.photoFile = new File(Environment.getExternalStorageDirectory(), activity.getAvatarFileName());
            // EXTRA_OUTPUT asks the camera app to write the full image to photoFile. The file name
            // comes from the activity's getAvatarFileName, and the file is kept on the activity
            // before the launch.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.photoFile));
            activity.startActivityForResult(intent, 1);
        }
    }
}
