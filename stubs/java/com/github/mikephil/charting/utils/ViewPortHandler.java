// Stand-in for MPAndroidChart 2.2 (not served by Maven Central; JitPack only): the area of the
// chart view that holds the plot, as last laid out by the chart.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    private final RectF mContentRect = new RectF();

    public RectF getContentRect() {
        return mContentRect;
    }
}
