package com.fenvarix.cache;

import android.content.Context;
import android.widget.ImageView;

import com.cybetor.network.ImageUtils;

/**
 * Loads images into views for the older screens, through {@link ImageUtils#load}.
 */
public class ImageLoader {

    private final Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public void DisplayImage(String url, ImageView imageView) {
        ImageUtils.load(context, url, imageView);
    }
}
