package com.fenvarix.reports;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The guest pie of the legacy business reports. ReportsCircleGraph and BizReports only declare a
 * field of this type; nothing fills or shows it.
 */
public class PieChart extends View {

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
