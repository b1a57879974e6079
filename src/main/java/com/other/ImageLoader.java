/*
 * Fetches an image URL through HttpUtil and shows it in an ImageView; failures are only logged.
 */
package com.other;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;

import okhttp3.Response;

public final class ImageLoader {
    public static final ImageLoader INSTANCE = new ImageLoader();

    /** Loads an image URL into the view: fetched and decoded off the main thread, set on it. */
    public void load(ImageView view, String url) {
        HttpUtil.get(url, new HttpUtil.ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                // Decoded on the network thread while the response is still open; a body that
                // isn't an image gives a null bitmap.
                Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                // Posted so that the view is changed on its UI thread.
                view.post(() -> view.setImageBitmap(bitmap));
            }

            @Override
            public void onFailure(IOException e) {
                LogUtil.d("image failed " + url + " " + e);
            }
        });
    }
}
