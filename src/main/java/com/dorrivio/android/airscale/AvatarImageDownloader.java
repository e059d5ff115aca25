/*
 * Runnable that downloads an avatar image on whatever thread runs it, decodes it, and re-encodes
 * it as a JPEG in the avatar directory. The file name comes from the logged-in user: the user id
 * when getLoginType() is 0, otherwise the OAuth id, plus ".jpg". Each download therefore
 * overwrites that user's single avatar file. After a successful write it sends message 100 to the
 * activity's handler, reached through the AvatarUrlHandler. Exceptions are printed and send no
 * message.
 */
package com.dorrivio.android.airscale;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import utils.UserUtils;

class AvatarImageDownloader implements Runnable {

	final AvatarUrlHandler handler;
	final String imageUrl;

	AvatarImageDownloader(AvatarUrlHandler handler, String imageUrl) {
		this.handler = handler;
		this.imageUrl = imageUrl;
	}

	@Override
	public void run() {

		// 缓存地址
		File avatarDir = new File(UserEditActivity.AVATAR_DIR);
		// mkdirs also creates missing parents. If it fails, opening the output stream below throws
		// FileNotFoundException, which is caught and printed.
		if (!avatarDir.exists()) {
			avatarDir.mkdirs();
		}

		String avatarFilename = null;
		if (UserUtils.getInstance().getLoginType() == 0) {
			avatarFilename = UserUtils.getInstance().getUserId() + ".jpg";
		} else {
			avatarFilename = UserUtils.getInstance().getOauthId() + ".jpg";
		}

		File avatarFile = new File(avatarDir, avatarFilename);
		try {

			Bitmap bitmap = null;
			URL url = new URL(imageUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();

			bitmap = BitmapFactory.decodeStream(is);
			// Content that is no image leaves the saved avatar as it was.
			if (bitmap == null) {
				return;
			}

			if (!avatarFile.exists()) {
				avatarFile.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(avatarFile);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Quality 100 is the highest JPEG quality. The whole encoded image is buffered in
			// memory and then written to the file in one call.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			fos.write(baos.toByteArray());
			fos.close();

			// The message is sent only after the stream is closed, so the file is complete by the
			// time the handler receives message 100.
			handler.activity.handler.obtainMessage(100).sendToTarget();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
