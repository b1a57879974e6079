package com.other;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;

import okhttp3.Response;

public final class o {
    public static final o b = new o();

    /** Loads an image URL into the view: fetched and decoded off the main thread, set on it. */
    public void b(ImageView view, String url) {
        t.a(url, new t.b() {
            @Override
            public void a(Response response) {
                Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                view.post(() -> view.setImageBitmap(bitmap));
            }

            @Override
            public void onFailure(IOException e) {
                p.b("image failed " + url + " " + e);
            }
        });
    }
}
