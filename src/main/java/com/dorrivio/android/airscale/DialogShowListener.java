/*
 * Once the dialog is shown, this fills its page by passing the held fragment and the position
 * given at construction to the static fillDialogPage.
 */
package com.dorrivio.android.airscale;

import android.content.DialogInterface;

class DialogShowListener implements DialogInterface.OnShowListener {
    final HealthAnalysisFragment fragment;
    final int position;

    DialogShowListener(HealthAnalysisFragment fragment, int position){
        this.fragment=fragment;
        this.position=position;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        HealthAnalysisFragment.fillDialogPage(fragment, position);
    }

}
