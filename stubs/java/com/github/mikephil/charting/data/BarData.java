// Stand-in for MPAndroidChart 2.2 (not served by Maven Central; JitPack only): the x labels and
// bar data sets of a bar chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BarData extends ChartData<IBarDataSet> {

    public BarData(List<String> xVals, IBarDataSet... dataSets) {
        super(xVals, new ArrayList<>(Arrays.asList(dataSets)));
    }

    public BarData(List<String> xVals, List<IBarDataSet> dataSets) {
        super(xVals, dataSets);
    }

    /** Sets the value text colour of every data set held now. */
    public void setValueTextColor(int color) {
        for (IBarDataSet set : getDataSets())
            set.setValueTextColor(color);
    }
}
