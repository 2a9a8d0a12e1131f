// Stand-in for MPAndroidChart 2.2 (not served by Maven Central; JitPack only): a value axis of a
// chart with its optional lowest value and its limit lines, kept for the chart's drawing.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class YAxis extends ComponentBase {

    public enum AxisDependency { LEFT, RIGHT }

    private Float mAxisMinValue;
    private final List<LimitLine> mLimitLines = new ArrayList<>();

    /** The axis starts at this value instead of one computed from the data. */
    public void setAxisMinValue(float min) {
        mAxisMinValue = min;
    }

    /** The value set by setAxisMinValue, or null when the data decides. */
    public Float getAxisMinValue() {
        return mAxisMinValue;
    }

    public void addLimitLine(LimitLine limitLine) {
        mLimitLines.add(limitLine);
    }

    public List<LimitLine> getLimitLines() {
        return mLimitLines;
    }
}
