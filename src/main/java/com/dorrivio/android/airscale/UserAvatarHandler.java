/*
 * Downloads an avatar image for the user edit screen. It acts only if the avatar view is still
 * tagged with this handler's URL, so a request that finishes after the tag has changed leaves the
 * view alone.
 */
package com.dorrivio.android.airscale;

import android.graphics.BitmapFactory;

import com.dorrivio.android.airscaleu.R;

 class UserAvatarHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	final UserEditActivity activity;
	final String url;

	UserAvatarHandler(final UserEditActivity activity, final String url) {
		super();
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onSuccess(int i, org.apache.http.Header[] headers, byte[] imageBytes) {
		if (imageBytes != null) {
			if (this.activity.avatarView.getTag().equals(this.url)) {
				// On a match, the decoded bitmap is kept in oauthAvatar and shown, and
				// hasNewAvatar marks that the view now holds a downloaded image.
				this.activity.oauthAvatar = BitmapFactory
						.decodeByteArray(imageBytes, 0, imageBytes.length, null);
				this.activity.avatarView.setImageBitmap(this.activity.oauthAvatar);
				this.activity.hasNewAvatar = true;
			}
		}
	}

	@Override
	public void onFailure(int i, org.apache.http.Header[] headers, byte[] bytes, java.lang.Throwable throwable) {
		if (this.activity.avatarView.getTag().equals(this.url)) {
			// A failed download with a matching tag shows the weight_boy drawable instead.
			activity.avatarView.setImageResource(R.drawable.weight_boy);
		}
	}
}
