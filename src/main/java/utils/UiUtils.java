/*
 * Small UI helpers: toasts, a name shortener, and a one- or two-button dialog. Opening the dialog
 * is throttled by a rapid-click check shared by all callers.
 */
package utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrivio.android.airscaleu.R;

public class UiUtils {

    private static long lastClickTime;

    /**
     * Names longer than 12 characters are cut to 12 plus an ellipsis, so a 14-character name keeps
     * its first 12. A null name throws.
     */
    public static String ellipsize(String name) {
        return name.length() > 12 ? name.substring(0, 12) + '\u2026' : name;
    }

    public static final void showToast(Context context, int textId) {
        showToast(context, context.getResources().getString(textId));
    }

    public static final void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows nothing if called within 800 ms of the last accepted click. isOption selects the
     * two-button layout and must not be null, since it is unboxed. The content view is set after
     * show() because the AlertDialog installs its own layout when it is first shown.
     */
    public static final void showDialog(Context context, String message, Boolean isOption, ConfirmCallback callback) {
        if (isRapidClick()) return;

        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        dialog.show();
        Window window = dialog.getWindow();
        if (isOption) {
            window.setContentView(R.layout.custom_option_dialog);
        } else {
            window.setContentView(R.layout.custom_prompt_dialog);
        }
        TextView messageText = (TextView) window.findViewById(R.id.dialog_message);
        messageText.setText(message);
        Button ok = (Button) window.findViewById(R.id.btn_confirm);
        ok.setOnClickListener(new ConfirmClickListener(dialog, callback));

        if (isOption) {
            Button cancel = (Button) window.findViewById(R.id.btn_cancel);
            cancel.setOnClickListener(new CancelClickListener(dialog));
        }
    }

    /**
     * The timestamp is shared by all callers and updated only when a call is let through. After a
     * click accepted at 1000 ms, a call at 1500 is rapid and one at 1900 is accepted. A gap of
     * zero or less counts as not rapid.
     */
    public static boolean isRapidClick() {
        long currentTimeMillis = System.currentTimeMillis();
        long lastIntervalTime = currentTimeMillis - lastClickTime;
        if (0 < lastIntervalTime && lastIntervalTime < 800) {
            return true;
        }
        lastClickTime = currentTimeMillis;
        return false;
    }
}
