/*
 * Loads an image from a URL or Uri into an ImageView with Glide, optionally showing a placeholder
 * resource until the load completes.
 */
package com.telnolia.carsharing.util;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telnolia.carsharing.CarApplication;

public class ImageLoader {
    /**
     * All three methods pass the application context to Glide, so loads are not tied to an
     * Activity's lifecycle.
     */
    public static void load(ImageView view, String url) {
        Glide.with(CarApplication.instance).load(url).into(view);
    }


    public static void loadPlaceholder(ImageView view, String url, int placeHolder) {
        Glide.with(CarApplication.instance).load(url)
                .placeholder(placeHolder)
                .into(view);
    }


    public static void loadUri(ImageView view, Uri uri) {
        Glide.with(CarApplication.instance).load(uri).into(view);
    }

}
