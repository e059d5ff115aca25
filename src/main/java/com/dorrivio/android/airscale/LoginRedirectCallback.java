package com.dorrivio.android.airscale;

import android.content.Intent;

import utils.ConfirmCallback;
import utils.UserUtils;

/**
 * Confirming the invalid-token dialog opens LoginActivity and finishes fragment.getActivity(). Email logins
 * pass the user's email as the "email" extra.
 */
class LoginRedirectCallback implements ConfirmCallback {
    final HealthAnalysisResponseHandler owner;

    LoginRedirectCallback(HealthAnalysisResponseHandler owner){
        this.owner=owner;
    }
    @Override
    public void onConfirm() {
        Intent intent = new Intent(this.owner.fragment.getActivity(), LoginActivity.class);
        if (UserUtils.getInstance().isEmailLogin()) {
            intent.putExtra("email", this.owner.fragment.user.getEmail());
        }
        this.owner.fragment.startActivity(intent);
        this.owner.fragment.getActivity().finish();
    }
}
