/*
 * Confirm-button handler that cancels the dialog first and then runs the callback if one was
 * given, so a null callback just closes the dialog.
 */
package utils;

import android.app.AlertDialog;
import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
    final AlertDialog dialog;
    final ConfirmCallback callback;

    ConfirmClickListener(AlertDialog dialog, ConfirmCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        this.dialog.cancel();
        if (this.callback != null)
            this.callback.onConfirm();
    }
}
