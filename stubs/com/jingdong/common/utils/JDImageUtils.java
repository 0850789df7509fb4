package com.jingdong.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.jingdong.app.util.image.JDDisplayImageOptions;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for the maker's image loader (not served anywhere): downloads and decodes the image on
 * a background thread and sets it on the view on the main thread, or the fail image when that
 * goes wrong.
 */
public final class JDImageUtils {
    private JDImageUtils() {
    }

    public static void displayImage(final String url, final ImageView view, final JDDisplayImageOptions options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final Bitmap loaded = bitmap;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded != null) {
                            view.setImageBitmap(loaded);
                        } else {
                            view.setImageResource(options.getImageOnFail());
                        }
                    }
                });
            }
        }).start();
    }
}
