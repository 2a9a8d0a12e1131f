// Stand-in for MPAndroidChart 2.2 (not served by Maven Central; JitPack only): one bar's value at
// one x index.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
