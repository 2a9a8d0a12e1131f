/*
 * Caches the display density factor and screen size from a Context so static helpers can convert
 * between dp and pixels and size views by screen fraction. initialize must run before the other
 * members are used: until then sFactor is 0, the cached sizes are 0, and getPixels dereferences a
 * null sResources. dpToPixel alone reads the Resources passed to it.
 */
package com.cybetor.utils;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.DimenRes;
import android.util.DisplayMetrics;

public class DisplayMetricsUtils {

    private static Resources sResources;
    private static float sFactor;

    private static int SCREEN_WIDTH_PX;
    private static int SCREEN_HEIGHT_PX;

    private static int SCREEN_WIDTH_DP;
    private static int SCREEN_HEIGHT_DP;

    public static void initialize(Context context) {
        sResources = context.getResources();
        DisplayMetrics dm = sResources.getDisplayMetrics();
        // Density relative to 160 dpi, e.g. 480 dpi gives 3.0.
        sFactor = dm.densityDpi / 160f;
        SCREEN_WIDTH_PX = dm.widthPixels;
        SCREEN_HEIGHT_PX = dm.heightPixels;

        // Truncates toward zero, e.g. 1080 px at factor 3.0 gives 360 dp.
        SCREEN_WIDTH_DP = (int) convertPixelsToDp(SCREEN_WIDTH_PX);
        SCREEN_HEIGHT_DP = (int) convertPixelsToDp(SCREEN_HEIGHT_PX);
    }

    public static float convertDpToPixel(float dp) {
        return dp * sFactor;
    }

    public static float convertPixelsToDp(float px) {
        return px / sFactor;
    }

    public static int getScreenWidthPx() {
        return SCREEN_WIDTH_PX;
    }

    public static int getScreenHeightPx() {
        return SCREEN_HEIGHT_PX;
    }

    public static int getScreenWidthDp() {
        return SCREEN_WIDTH_DP;
    }

    public static int getScreenHeightDp() {
        return SCREEN_HEIGHT_DP;
    }

    public static int getPixels(@DimenRes int dimenId) {
        return sResources.getDimensionPixelSize(dimenId);
    }

    /**
     * Tests the shorter side in dp, e.g. a 360 x 640 dp screen gives true.
     */
    public static boolean isSmallScreen() {
        return Math.min(SCREEN_WIDTH_DP, SCREEN_HEIGHT_DP) <= 720;
    }

    /**
     * Rounds by adding 0.5 before the cast, e.g. 10 dp at density 2.625 gives 26.25 + 0.5, which
     * truncates to 26.
     */
    public static int dpToPixel(Resources resources, float value) {
        final float scale = resources.getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }


    /**
     * Multiplies before dividing so integer division loses less, e.g. 33 percent of 1080 gives
     * 35640 / 100 = 356.
     */
    public static int getWidthPercentage(int widthPercentage) {
        int screenWidth = DisplayMetricsUtils.getScreenWidthPx();
        return widthPercentage * screenWidth / 100;
    }

    public static int getHeightPercentage(int heightPercentage) {
        int screenHeight = DisplayMetricsUtils.getScreenHeightPx();
        return heightPercentage * screenHeight / 100;
    }
}
