package com.telnolia.carsharing.util;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.e_2;
import com.telnolia.carsharing.CarApplication;

public class ImageLoader {
    /**
     * Every load is tied to the application context rather than to the view's screen.
     */
    public static void load(ImageView view, String url) {
        e_2.b(CarApplication.instance).a(url).a(view);
    }


    public static void loadPlaceholder(ImageView view, String url, int placeHolder) {
        e_2.b(CarApplication.instance).a(url)
                .a(placeHolder)
                .a(view);
    }


    public static void loadUri(ImageView view, Uri uri) {
        e_2.b(CarApplication.instance).a(uri).a(view);
    }

}
