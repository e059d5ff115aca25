/*
 * Downloads one image for an ImageView of HomePageFragment and applies the result only while the
 * view's tag still equals this request's URL, so a late reply for an old URL leaves the view
 * alone. On success the full bitmap is shown and kept as the fragment's avatarBitmap, and a
 * sampled copy is cached under the URL in BitmapCache. On failure firstLoad is set to true and, if
 * the tag still matches, the default home image is shown.
 */
package com.dorrivio.android.airscale;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.dorrivio.android.airscaleu.R;

import org.apache.http.Header;

import utils.AppUtils;
import utils.BitmapCache;

class HomePageImageHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
    final HomePageFragment fragment;
    final ImageView imageView;
    final String url;

    HomePageImageHandler(HomePageFragment fragment,ImageView imageView, String url){
        this.fragment=fragment;
        this.imageView=imageView;
        this.url=url;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
        if (binaryData != null && imageView.getTag().equals(this.url)) {
            this.fragment.avatarBitmap = BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length, null);
            imageView.setImageBitmap(this.fragment.avatarBitmap);
            Bitmap tempBimap=AppUtils.decodeSampledBitmap(200, binaryData);
            BitmapCache.getInstance().putBitmap(url, tempBimap);

        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
            byte[] binaryData, Throwable error) {
        // This flag is set on every failure, whether or not the view still shows this URL.
        this.fragment.firstLoad=true;
        if (imageView.getTag().equals(url)) {
            imageView.setImageResource(R.drawable.image_home_default);
        }

    }

}
