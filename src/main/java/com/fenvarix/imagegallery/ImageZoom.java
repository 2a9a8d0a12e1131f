package com.fenvarix.imagegallery;

import android.content.Context;
import android.util.AttributeSet;

import com.fenvarix.cache.TouchImageView;

/**
 * The pinch-zoom view of the before and after comparison: the same view as TouchImageView.
 */
public class ImageZoom extends TouchImageView {

    public ImageZoom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
