// Stand-in for MPAndroidChart 2.2 (not served by Maven Central; JitPack only): a ready set of
// bar colours.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    public static final int[] COLORFUL_COLORS = {
            Color.rgb(200, 40, 80), Color.rgb(250, 110, 10), Color.rgb(240, 200, 20),
            Color.rgb(100, 150, 40), Color.rgb(60, 110, 200)
    };
}
