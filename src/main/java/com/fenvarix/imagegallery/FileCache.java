/*
 * Stores album pictures as JPEG files, named as given, in an "album" folder inside the app's
 * private files directory, which the constructor creates; the other methods map a name to a File
 * there and write or delete it.
 */
package com.fenvarix.imagegallery;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The album's pictures, kept as JPEG files under their names in the app's "album" folder.
 */
public class FileCache {

    private final File dir;

    public FileCache(Context context) {
        dir = new File(context.getFilesDir(), "album");
        dir.mkdirs();
    }

    /**
     * Does not check that the file exists.
     */
    public File getFile(String name) {
        return new File(dir, name);
    }

    public void deleteFile(String name) {
        File file = getFile(name);
        if (file.isFile()) {
            file.delete();
        }
    }

    public void saveImageFile(Bitmap bitmap, String name) {
        try {
            // FileOutputStream replaces any picture saved under the same name, and the finally
            // block closes it even when compress throws.
            FileOutputStream out = new FileOutputStream(getFile(name));
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
