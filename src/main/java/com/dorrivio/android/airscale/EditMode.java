package com.dorrivio.android.airscale;

/**
 * MODIFY, REGISTER and OAUTH_REGISTER store the picked birthday on the user being edited.
 */
public enum EditMode {
	EDIT_MODE_MODIFY, // modification
    EDIT_MODE_REGISTER, // register by input
    EDIT_MODE_OAUTH_REGISTER, // register by oauth
    EDIT_MODE_GUEST // register by guest
}
