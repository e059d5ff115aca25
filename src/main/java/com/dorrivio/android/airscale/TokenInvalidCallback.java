/*
 * On confirmation of its dialog, calls navigateToLogin on the fragment held by its
 * TokenCheckResponseHandler owner.
 */
package com.dorrivio.android.airscale;

import utils.ConfirmCallback;

class TokenInvalidCallback implements ConfirmCallback
{
	final TokenCheckResponseHandler owner;

	TokenInvalidCallback(TokenCheckResponseHandler owner)
	{
		this.owner = owner;
	}

	@Override
	public void onConfirm()
	{
		owner.fragment.navigateToLogin();
	}
}
