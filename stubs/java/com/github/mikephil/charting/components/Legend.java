// Stand-in for MPAndroidChart 2.2 (not served by Maven Central; JitPack only): the row naming each
// data set under a chart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
