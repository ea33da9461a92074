/*
 * Holds a lazily created singleton that starts Fresco once and then points SimpleDraweeView
 * instances at image URLs.
 */
package com.brivetor.stv.utils;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 图片加载（Fresco）
 */
public class ImageLoaderUtils {
    private static ImageLoaderUtils instance;

    public static synchronized ImageLoaderUtils getInstance() {
        if (instance == null) {
            instance = new ImageLoaderUtils();
        }
        return instance;
    }

    public void init(Context context) {
        // This must run before any SimpleDraweeView is created or loaded, because Fresco needs to
        // be initialized first.
        Fresco.initialize(context);
    }

    public void loadImage(SimpleDraweeView view, String url) {
        view.setImageURI(Uri.parse(url));
    }
}
