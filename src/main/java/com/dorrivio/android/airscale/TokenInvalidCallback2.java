package com.dorrivio.android.airscale;

import utils.ConfirmCallback;

/**
 * Confirming the invalid-token dialog from the analysis request sends the user to login.
 */
class TokenInvalidCallback2 implements ConfirmCallback
{
	final AnalysisResponseHandler owner;

	TokenInvalidCallback2(AnalysisResponseHandler owner)
	{
		this.owner = owner;
	}

	@Override
	public void onConfirm()
	{
		owner.fragment.navigateToLogin();
	}
}
