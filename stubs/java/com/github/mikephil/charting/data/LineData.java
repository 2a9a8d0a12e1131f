// Stand-in for MPAndroidChart 2.2 (not served by Maven Central; JitPack only): the line data sets
// of a line chart.
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {

    public LineData() {
        super(null, null);
    }
}
