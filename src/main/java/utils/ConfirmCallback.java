/*
 * Action run by ConfirmClickListener after it cancels the dialog.
 */
package utils;

public interface ConfirmCallback {
    void onConfirm();
}
