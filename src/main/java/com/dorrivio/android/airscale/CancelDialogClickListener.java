/*
 * Cancels the given dialog and clears MainFragment.goalDialogShown, the same flag
 * SetGoalWeightClickListener clears when it accepts a goal.
 */
package com.dorrivio.android.airscale;

import android.app.AlertDialog;
import android.view.View;

class CancelDialogClickListener implements View.OnClickListener
{
	final MainFragment fragment;

	final AlertDialog dialog;

	CancelDialogClickListener(MainFragment fragment, AlertDialog dialog)
	{
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.cancel();
		fragment.goalDialogShown = false;
	}
}
