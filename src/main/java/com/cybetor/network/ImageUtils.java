package com.cybetor.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.network.Request;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image loading through Glide, and the scaling, rotating and compressing of picked photos.
 */
public class ImageUtils {

    /**
     * Loads the image at url (a backend URL, after the server setting) into imageView.
     */
    public static void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(Request.serverUrl(url)).into(imageView);
    }

    /**
     * As load, showing placeholder while loading and when the image can't be had.
     */
    public static void load(Context context, String url, ImageView imageView, @DrawableRes int placeholder) {
        Glide.with(context).load(Request.serverUrl(url))
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    public static void loadFileImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(new File(path)).into(imageView);
    }

    /**
     * Reads the image at path, scaled so that its longer side is at most maxSide, and turned
     * upright by its EXIF orientation. Null when the file is not an image.
     */
    public static Bitmap scaleOrRotate(String path, int maxSide) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (longer / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > maxSide) {
            float scale = (float) maxSide / longer;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        return ImagePicker.getRotatedImage(bitmap, path);
    }

    /**
     * Writes the image at src, at most 1024 pixels on its longer side, as a JPEG to dst and
     * returns dst.
     */
    public static String compressImage(String src, String dst) throws FileNotFoundException {
        Bitmap bitmap = scaleOrRotate(src, 1024);
        if (bitmap == null) {
            throw new FileNotFoundException(src + " is not an image");
        }
        FileOutputStream out = new FileOutputStream(dst);
        try {
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return dst;
    }
}
