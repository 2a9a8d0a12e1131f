package com.network;

import android.content.Context;

import com.cybetor.utils.Globals;

public class NetworkUtils {

    /**
     * The same check as {@link Globals#haveInternet(Context)}.
     */
    public static boolean isInternetAvailable(Context context) {
        return Globals.haveInternet(context);
    }
}
