/*
 * Works on path strings and shared storage: names and extensions are cut from the text after the
 * last slash and dot, the media type comes from the extension through MimeTypeMap, and the
 * directory getters create their folders before returning them.
 */
package com.cybetor.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;

/**
 * File helpers for pictures, videos and downloads on the device's shared storage.
 */
public class FileUtils {

    public static void saveBitmapToFile(File file, Bitmap bitmap) {
        // A null bitmap writes nothing and creates no file; an IOException is printed and not
        // passed on to the caller.
        if (bitmap == null) return;
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean isImage(String path) {
        String type = mimeType(path);
        // An unknown or missing extension gives a null type, so both checks return false.
        return type != null && type.startsWith("image/");
    }

    public static boolean isVideo(String path) {
        String type = mimeType(path);
        return type != null && type.startsWith("video/");
    }

    private static String mimeType(String path) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExt(path));
    }

    /**
     * The extension in lower case without its dot, or "" when the name has none.
     */
    public static String fileExt(String path) {
        String name = getFileName(path);
        // Searching the name rather than the path ignores dots in folder names: "a.b/Photo.JPG"
        // gives "jpg", and "x.tar.gz" gives "gz".
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    public static String getFileName(String path) {
        // With no slash lastIndexOf gives -1, so the whole string comes back.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String getFileName(URL url) {
        // Only the URL's path is used, so any query string is not part of the name.
        return getFileName(url.getPath());
    }

    public static File getCameraDirectory() {
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        directory.mkdirs();
        return directory;
    }

    public static File getDirectory(String appName, String sub) {
        File directory = new File(new File(Environment.getExternalStorageDirectory(), appName), sub);
        directory.mkdirs();
        return directory;
    }
}
