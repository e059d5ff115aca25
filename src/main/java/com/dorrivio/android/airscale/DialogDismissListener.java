/*
 * When the health analysis dialog is dismissed, this drops the fragment's hold on the dialog. It
 * releases the cursor and line images, clears the layout background, nulls the fragment's view
 * fields and detaches the window callback.
 */
package com.dorrivio.android.airscale;

import android.content.DialogInterface;

import utils.AppUtils;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final HealthAnalysisFragment fragment;

    DialogDismissListener(HealthAnalysisFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AppUtils.releaseImage(fragment.cursorView);
        AppUtils.releaseImage(fragment.lineView);
        fragment.dialogLayout.setBackground(null);
        fragment.valueView = null;
        fragment.levelView = null;
        fragment.contentView = null;
        fragment.percent1View = null;
        fragment.percent2View = null;
        fragment.percent3View = null;
        // The window may already be null. Nulling it after clearing its callback means a second
        // dismissal skips this block.
        if (fragment.dialogWindow != null) {
            fragment.dialogWindow.setCallback(null);
            fragment.dialogWindow = null;
        }
    }
}
