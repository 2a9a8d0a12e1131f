package com.fenvarix.cache;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.cybetor.network.ImageUtils;
import com.fenvarix.imagegallery.FileCache;

import java.io.File;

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

    /**
     * As DisplayImage(url, imageView), showing the album's picture of that name (FileCache) when
     * there is one. The activity is not needed: the picture arrives on the main thread.
     */
    public void DisplayImage(String url, Activity activity, ImageView imageView) {
        File file = new FileCache(context).getFile(url);
        if (file.isFile()) {
            ImageUtils.loadFileImage(context, file.getPath(), imageView);
        } else {
            DisplayImage(url, imageView);
        }
    }

    /**
     * The largest power of two to divide both sides of the image in options by while they stay
     * at least reqWidth and reqHeight (BitmapFactory.Options.inSampleSize).
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
