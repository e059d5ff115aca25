/*
 * When the confirm button is pressed, goes from the AnalysisResponseHandler it holds to that
 * handler's fragment and calls navigateToLogin.
 */
package com.dorrivio.android.airscale;

import utils.ConfirmCallback;

/**
 * Confirming the invalid-token dialog from the analysis request sends the user to login.
 */
class AnalysisTokenInvalidCallback implements ConfirmCallback
{
	final AnalysisResponseHandler owner;

	AnalysisTokenInvalidCallback(AnalysisResponseHandler owner)
	{
		this.owner = owner;
	}

	@Override
	public void onConfirm()
	{
		owner.fragment.navigateToLogin();
	}
}
