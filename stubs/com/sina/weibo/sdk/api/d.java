// Stand-in for the Weibo SDK's image object: keeps the bitmap.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class d {
    public Bitmap bitmap;

    public void a(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
