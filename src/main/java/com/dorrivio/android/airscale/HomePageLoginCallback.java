package com.dorrivio.android.airscale;

import android.content.Intent;

import utils.ConfirmCallback;
import utils.UserUtils;

/**
 * Confirming the invalid-token dialog opens LoginActivity and finishes fragment.getActivity(). Email logins
 * pass the user's email as "email".
 */
class HomePageLoginCallback implements ConfirmCallback {
    final HomePageFragment fragment;

    HomePageLoginCallback(HomePageFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(this.fragment.getActivity(), LoginActivity.class);
        if (UserUtils.getInstance().isEmailLogin()) {
            intent.putExtra("email", this.fragment.user.getEmail());
        }
        this.fragment.startActivity(intent);
        this.fragment.getActivity().finish();
    }
}
