/*
 * Fetches an image through a plain URL stream on a new thread per call and decodes it with
 * BitmapFactory.
 */
package com.tellerel.sdk2.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class ImageUtils {

    /**
     * Downloads the image off the main thread and sets it on the view on the main thread. A failed
     * load leaves the view as it was.
     */
    public static void loadImage(Context context, String url, ImageView view) {
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream returns null for data it cannot decode, and that case is skipped
                // just like a failed download.
                if (bitmap != null) {
                    // The Handler is built on the context's main looper, so the ImageView is only
                    // touched on the UI thread.
                    new Handler(context.getMainLooper()).post(() -> view.setImageBitmap(bitmap));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }
}
