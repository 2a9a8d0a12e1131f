package com.fenvarix.getdeviceimage;

import android.app.Activity;

/**
 * The photo helper of a screen that takes pictures; Reservation makes one for itself and calls
 * nothing more on it.
 */
public class CapturePhoto {

    private final Activity activity;

    public CapturePhoto(Activity activity) {
        this.activity = activity;
    }
}
