/*
 * Follows the same flow as ImageResponseHandler, except that the copy stored in BitmapCache is
 * sampled against the size passed in rather than 100 px. A matching tag shows the full decode and
 * caches the sampled one, and a failure with a matching tag shows the error drawable.
 */
package utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import org.apache.http.Header;

final class ResizedImageResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	final ImageView imageView;
	final String url;
	final int size;
	final int errorResourceId;

	ResizedImageResponseHandler(ImageView imageView, String url, int size, int errorResourceId) {
		this.imageView = imageView;
		this.url = url;
		this.size = size;
		this.errorResourceId = errorResourceId;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (responseBody != null && imageView.getTag().equals(url)) {
			Bitmap originalBitmap = BitmapFactory.decodeByteArray(responseBody,
					0, responseBody.length, null);

			imageView.setImageBitmap(originalBitmap);

			Bitmap dstBitmap = AppUtils.decodeSampledBitmap(size, responseBody);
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
