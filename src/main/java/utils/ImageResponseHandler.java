/*
 * Completes one avatar request for one image view. On success, while the view's tag still equals
 * the url, it shows a full-size decode and caches a second decode sampled against 100 px. On
 * failure, under the same tag check, it shows the error drawable.
 */
package utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import org.apache.http.Header;

final class ImageResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	final ImageView imageView;
	final String url;
	final int errorResourceId;

	ImageResponseHandler(ImageView imageView, String url, int errorResourceId) {
		this.imageView = imageView;
		this.url = url;
		this.errorResourceId = errorResourceId;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (responseBody != null && imageView.getTag().equals(url)) {
			Bitmap originalBitmap = BitmapFactory.decodeByteArray(responseBody,
					0, responseBody.length, null);

			imageView.setImageBitmap(originalBitmap);

			// The view keeps the full decode. Only the smaller copy goes into BitmapCache, so
			// later cache hits show the sampled version.
			Bitmap dstBitmap = AppUtils.decodeSampledBitmap(100, responseBody);
			BitmapCache.getInstance().putBitmap(url, dstBitmap);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable t) {
		if (imageView.getTag().equals(url)) {
			imageView.setImageResource(errorResourceId);
		}
	}
}
