/*
 * Checks the goal weight typed into the dialog and saves it. Empty text or a value outside the
 * range shows a centered toast, reusing fragment.toast when one exists. A valid value closes the
 * dialog and shows the new goal. It then stores the goal on the current user, converted from
 * pounds unless unitType is 1, and sends it to the cloud, where SetGoalWeightResponseHandler
 * handles the reply.
 */
package com.dorrivio.android.airscale;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dorrivio.android.airscaleu.R;

import utils.CloudApi;
import utils.UnitConverter;
import utils.UserUtils;

class SetGoalWeightClickListener implements View.OnClickListener
{
	final MainFragment fragment;

	final EditText weightInput;

	final float maxWeight;

	final float minWeight;

	final AlertDialog dialog;

	SetGoalWeightClickListener(MainFragment fragment,
			EditText weightInput, float maxWeight, float minWeight,
			AlertDialog dialog)
	{
		this.fragment = fragment;
		this.weightInput = weightInput;
		this.maxWeight = maxWeight;
		this.minWeight = minWeight;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		String newGoal = weightInput.getText().toString().trim();
		if (newGoal.equals(""))
		{
			if (fragment.toast != null)
			{
				fragment.toast.setText(R.string.set_the_goal_weight);
			}
			else
			{
				fragment.toast = Toast.makeText(fragment.getActivity(),
						R.string.set_the_goal_weight, Toast.LENGTH_SHORT);
			}
			fragment.toast.setGravity(Gravity.CENTER, 0, 0);
			fragment.toast.show();
		}
		else
		{
			float value;
			try {
				value = Float.valueOf(newGoal);
			} catch (NumberFormatException e) {
				// Text that is no number, such as a lone ".", gets the range hint below.
				value = minWeight;
			}
			// The accepted range excludes minWeight and includes maxWeight; with bounds 20 and
			// 150, an entry of 20 is rejected and 150 is accepted.
			if (!(value > maxWeight) && !(value <= minWeight))
			{
				dialog.cancel();
				fragment.goalDialogShown = false;
				// The shown goal is the text as typed, not the parsed number.
				fragment.goalWeightText.setText(newGoal + "");

				// unitType 1 keeps the value as it is; any other unit is treated as pounds and
				// converted with lbToKg before it is stored.
				if (fragment.unitType == 1)
				{
					fragment.currentUser.setGoalWeight(value);
				}
				else
				{
					 fragment.currentUser.setGoalWeight(UnitConverter.lbToKg(value));
				}

				UserUtils.getInstance().updateUser(fragment.getActivity(),
						fragment.currentUser);
				UserUtils.getInstance().setCurrentUser(fragment.currentUser);
				String token = UserUtils.getInstance().getToken();

				String tag = MainFragment.TAG + " SetGoalWeight ";
				SetGoalWeightResponseHandler handler = new SetGoalWeightResponseHandler(this, tag);
				// The cloud receives the stored, converted goal rather than the typed value.
				CloudApi.setGoalWeight(fragment.getActivity(), token, fragment.currentUser.getGoalWeight(), handler);
			}
			else
			{
				// With bounds 20 and 150 the hint reads as the range string followed by " 20.0 ~
				// 150.0 (" plus unitLabel and ")".
				String text = fragment.getString(R.string.act_user_goal_weight_range)
					+ " "
					+ minWeight
					+ " ~ "
					+ maxWeight
					+ " ("
					+ fragment.unitLabel
					+ ")";
				if (fragment.toast != null)
				{
					fragment.toast.setText(text);
				}
				else
				{
					fragment.toast = Toast.makeText(fragment.getActivity(),
							text, Toast.LENGTH_SHORT);
				}
				fragment.toast.setGravity(Gravity.CENTER, 0, 0);
				fragment.toast.show();
			}
		}
	}
}
