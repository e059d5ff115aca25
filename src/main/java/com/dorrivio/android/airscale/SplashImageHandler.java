/*
 * Saves a downloaded splash image into the activity's splash cache directory, then records its
 * path and end date. The body is decoded to a bitmap and re-encoded as a JPEG named after the last
 * path segment of the image URL. If the activity already has a splash image, the file is written
 * only when no file of that name exists yet, and the previously stored image is deleted first.
 * Otherwise the directory is created if needed and the file is written. Failed downloads are
 * ignored.
 */
package com.dorrivio.android.airscale;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.Header;

class SplashImageHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

	final MainSlidingActivity activity;
	final String imageUrl;
	final String endDate;

	SplashImageHandler(MainSlidingActivity activity, String imageUrl, String endDate) {
		this.activity = activity;
		this.imageUrl = imageUrl;
		this.endDate = endDate;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (null != responseBody) {
			// For a URL ending in "/img/a.jpg" the file name is "a.jpg". A URL with no slash gives
			// lastIndexOf -1, so the whole string is used.
			String filename = imageUrl.substring(imageUrl.lastIndexOf("/") + 1, imageUrl.length());
			Bitmap bitmap = BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length, null);
			// Bytes that are no image leave the cached splash as it was.
			if (bitmap == null) {
				return;
			}

			File splashScreenImageDir = activity.getSplashCacheFile("SplashScreenImage");
			File splashScreenImageFile = new File(activity.getSplashCacheFile("SplashScreenImage") + File.separator + filename);
			BufferedOutputStream bos = null;
			if (activity.hasSplashImage) {
				if (!splashScreenImageFile.exists()) {
					// 先删除旧图片
					String imagePath = activity.prefs.getString("splashScreenImagePath", "");
					File file = new File(imagePath);
					if (file.exists()) {
						file.delete();
					}
					try {
						bos = new BufferedOutputStream(new FileOutputStream(splashScreenImageFile));
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
						bos.flush();
						bos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else {
				if (!splashScreenImageDir.exists()) {
					splashScreenImageDir.mkdirs();
				}
				try {
					bos = new BufferedOutputStream(new FileOutputStream(splashScreenImageFile));
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					bos.flush();
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// This runs after either branch whenever decoding succeeded, so the stored path names
			// the file derived from the current URL.
			activity.saveSplashInfo(splashScreenImageFile.getPath(), endDate);
		}
	}
}
