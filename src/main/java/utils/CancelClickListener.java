/*
 * Dialog button handler that only cancels its dialog and runs no callback, unlike
 * ConfirmClickListener.
 */
package utils;

import android.app.AlertDialog;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final AlertDialog dialog;

    CancelClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.cancel();
    }
}
