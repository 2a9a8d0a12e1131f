package com.fenvarix.gallery;

import android.app.Activity;
import android.content.Intent;

import com.fenvarix.imagegallery.ImageAlbum;

/**
 * The portfolio's entry: before and after pictures that the staff member takes, matches and
 * uploads. It opens the album with uploading on (ImageAlbum reads the flag under this class's
 * name).
 */
public class ImageGridFragment {

    public static void navigate(Activity activity) {
        Intent intent = new Intent(activity, ImageAlbum.class);
        intent.putExtra(ImageGridFragment.class.getCanonicalName(), true);
        activity.startActivity(intent);
    }
}
