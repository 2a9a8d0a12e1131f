// Stand-in for MPAndroidChart 2.2 (not served by Maven Central; JitPack only): a labelled line
// across the chart at one value of an axis.
package com.github.mikephil.charting.components;

public class LimitLine {

    private final float mLimit;
    private final String mLabel;

    public LimitLine(float limit, String label) {
        mLimit = limit;
        mLabel = label;
    }

    public float getLimit() {
        return mLimit;
    }

    public String getLabel() {
        return mLabel;
    }
}
