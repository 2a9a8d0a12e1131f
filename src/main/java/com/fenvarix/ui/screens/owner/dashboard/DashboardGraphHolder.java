/*
 * Renders one location's comparison of current-year against last-year values as a horizontal bar
 * chart, with an optional text table. bind walks the graph data once. It fills three parallel
 * lists (current entries, last-year entries and x labels) and builds table rows with running
 * totals. bindComparison then turns those lists into two colored data sets, and setData hands them
 * to the chart with shared styling. The lists are fields that resetGraphValues replaces at the
 * start of each bind, because the holder is reused for different items.
 */
package com.fenvarix.ui.screens.owner.dashboard;

import android.view.View;
import android.widget.TextView;

import com.cybetor.base.BaseRecycledHolder;
import com.cybetor.models.dashboard.DashboardGraph;
import com.cybetor.models.dashboard.DashboardGraphData;
import com.cybetor.utils.Utils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.fenvarix.R;
import com.fenvarix.ui.customviews.TextTableView;

import java.util.ArrayList;
import java.util.List;

public class DashboardGraphHolder extends BaseRecycledHolder {
    HorizontalBarChart mBarChart;
    TextView mName;
    TextTableView mTextTableView;
    /**
     * These lists are parallel by position in the graph data: entry i in both bar lists and label
     * i in xAxisYears describe the same key.
     */
    ArrayList<BarEntry> barEntriesPresent = new ArrayList<>();
    ArrayList<BarEntry> barEntriesLastYear = new ArrayList<>();
    ArrayList<String> xAxisYears = new ArrayList<>();
    /**
     * These strings label the data sets in the chart legend and head the table columns, so
     * changing them changes both.
     */
    String currentYear = "Current Year", lastYear = "Last Year";

    public DashboardGraphHolder(View itemView) {
        super(itemView);
        mBarChart = itemView.findViewById(R.id.bar_chart_dashboard);
        mName = itemView.findViewById(R.id.text_name);
        mTextTableView = itemView.findViewById(R.id.tableView);
        // Axis setup runs once per view. Only the right value axis is shown, and both value axes
        // start at zero so bars grow from a zero baseline.
        mBarChart.setDescription("");
        mBarChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        mBarChart.getAxisLeft().setEnabled(false);
        mBarChart.getAxisLeft().setAxisMinValue(0f);
        mBarChart.getAxisRight().setEnabled(true);
        mBarChart.getAxisRight().setAxisMinValue(0f);
    }

    /**
     * Each bind gets fresh lists, so entries from the previously bound item never carry over.
     */
    void resetGraphValues() {
        barEntriesPresent = new ArrayList<>();
        barEntriesLastYear = new ArrayList<>();
        xAxisYears = new ArrayList<>();
    }

    /**
     * Fills the name, table and chart for one item. The flags only choose whether the table is
     * shown, whether change cells get a % suffix, and whether bar labels show two decimals.
     */
    public void bind(DashboardGraph dashboardGraph, boolean showPercentage, boolean showTable, boolean showDecimals) {
        mName.setText(dashboardGraph.locationName);
        resetGraphValues();
        mTextTableView.reset();
        Utils.log(this, "showTable : " + showTable);
        mTextTableView.setVisibility(showTable ? View.VISIBLE : View.GONE);
        List<DashboardGraphData> graphDataList = dashboardGraph.graphData;
        List<TextTableView.Row> rows = new ArrayList<>();
        // The header row has a blank corner cell, then columns in the same last-year,
        // current-year, change order as the data rows.
        TextTableView.Row rowHead = new TextTableView.Row();
        rowHead.add(new TextTableView.Cell(""));
        rowHead.add(new TextTableView.Cell(lastYear));
        rowHead.add(new TextTableView.Cell(currentYear));
        rowHead.add(new TextTableView.Cell("\u2191\u2193"));
        rows.add(rowHead);
        double currentValueTotal=0;
        double lastValueTotal=0;
        Utils.log(this, "??? - graphDataList.size() : " + graphDataList.size());
        for (int i = 0; i < graphDataList.size(); i++) {
            DashboardGraphData data = graphDataList.get(i);
            Utils.log(this, "Graph Data : " + data);
            Utils.log(this, "(float) data.getCurrentValue() : " + (float) data.getCurrentValue());
            // The x index i ties this bar to label i and to the last-year bar at the same index.
            BarEntry entry = new BarEntry((float) data.getCurrentValue(), i);
            barEntriesPresent.add(entry);
            BarEntry entry2 = new BarEntry((float) data.getLastValue(), i);
            barEntriesLastYear.add(entry2);
            xAxisYears.add(data.getKey());

            // Table.
            TextTableView.Row row = new TextTableView.Row();
            row.add(new TextTableView.Cell(data.getKey()));
            double lastValue = data.getLastValue();
            double currentValue = data.getCurrentValue();
            currentValueTotal+=currentValue;
            lastValueTotal+=lastValue;

            row.add(new TextTableView.Cell(Utils.formatWithCurrency(lastValue, false)));
            row.add(new TextTableView.Cell(Utils.formatWithCurrency(currentValue, false)));

            int color;
            // Green only when the value strictly grew; an unchanged value is colored red like a
            // drop.
            if (currentValue > lastValue) {
                color = getColor(R.color.graph_green);
            } else {
                color = getColor(R.color.graph_red);
            }
            double percentage = calculatePercentage(currentValue, lastValue);
            // With showPercentage the number is suffixed with %, otherwise the same number appears
            // bare.
            if (showPercentage) {
                row.add(new TextTableView.Cell(percentage + "%", color));
            } else {
                row.add(new TextTableView.Cell(String.valueOf(percentage), color));
            }

            rows.add(row);
        }

        // The total row applies the per-row rules to the summed values, so its change comes from
        // the totals rather than from the row percentages. For example, rows 100 to 150 and 300 to
        // 300 give totals 400 to 450, a change of 12.5.
        TextTableView.Row totalRow= new TextTableView.Row();
        totalRow.add(new TextTableView.Cell("Total"));
        totalRow.add(new TextTableView.Cell(Utils.formatWithCurrency(lastValueTotal, false)));
        totalRow.add(new TextTableView.Cell(Utils.formatWithCurrency(currentValueTotal, false)));
        int color;
        if (currentValueTotal > lastValueTotal) {
            color = getColor(R.color.graph_green);
        } else {
            color = getColor(R.color.graph_red);
        }
        double percentage = calculatePercentage(currentValueTotal, lastValueTotal);
        if (showPercentage) {
            totalRow.add(new TextTableView.Cell(percentage + "%", color));
        } else {
            totalRow.add(new TextTableView.Cell(String.valueOf(percentage), color));
        }

        rows.add(totalRow);

        // The chart is drawn after the table, from the lists filled in the loop; showDecimals
        // affects only the chart's value labels.
        mTextTableView.fillTable(rows);
        bindComparison(showDecimals);
    }

    /**
     * Computes the percentage change from lastValue to currentValue, then passes it through
     * Utils.correctValue. For example, 100 to 150 gives 50, 200 to 150 gives -25, and 0 and 0 give
     * 0. Any lastValue of zero or below with a nonzero current value gives a fixed 100.
     */
    private double calculatePercentage(double currentValue, double lastValue) {
        double value = 0;
        if (currentValue == 0 && lastValue == 0) {
            value = 0;
        } else if (lastValue > 0) {
            value = ((currentValue - lastValue) / lastValue * 100);
        } else {
            value = 100;
        }
        value = Utils.correctValue(value);
        return value;
    }

    private void bindSimple() {
        BarDataSet barDataSet = new BarDataSet(barEntriesPresent, currentYear);
        BarData barData = new BarData(xAxisYears, barDataSet);
        setData(mBarChart, barData);
    }

    /**
     * Builds two-set data labelled by xAxisYears, with a formatter that prints bar values to two
     * decimals or rounded to a whole number. For example, 12.345 shows as 12.35 or 12.
     */
    private void bindComparison(boolean showDecimals) {
        BarData barData = new BarData(xAxisYears, comparisonDataSet(barEntriesPresent, barEntriesLastYear));
        Utils.log(this, "showDecimals : " + showDecimals);
        barData.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float v, Entry entry, int i, ViewPortHandler viewPortHandler) {
                if (showDecimals) {
                    return String.format("%.2f", v);
                } else {
                    return String.format("%.0f", v);
                }
            }
        });
        setData(mBarChart, barData);
    }

    /**
     * Data is only handed to the chart when there is at least one x label. The styling after it
     * runs either way, and the null check on getBarData covers a chart with no data yet.
     * invalidate comes last so the chart redraws with all of these settings.
     */
    private void setData(BarChart mChart, BarData barData) {
        Utils.log(this, "barData.getXValCount() : " + barData.getXValCount());
        if (barData.getXValCount() != 0)
            mChart.setData(barData);
        mChart.setDescription("");
        mChart.animateXY(2000, 2000);
        mChart.setGridBackgroundColor(getColor(R.color.inverse_color));
        mChart.setDescriptionColor(getColor(R.color.inverse_color));

        mChart.getXAxis().setTextColor(context.getResources().getColor(R.color.inverse_color));
        mChart.getAxisLeft().setTextColor(context.getResources().getColor(R.color.inverse_color));
        mChart.getAxisRight().setTextColor(context.getResources().getColor(R.color.inverse_color));
        if (mChart.getBarData() != null)
            mChart.getBarData().setValueTextColor(context.getResources().getColor(R.color.inverse_color));
        mChart.getLegend().setTextColor(context.getResources().getColor(R.color.inverse_color));

        mChart.invalidate();
    }

    /**
     * The last-year set is added before the current-year set, so it comes first at each index and
     * in the legend. Each set gets its own color resource.
     */
    private ArrayList<IBarDataSet> comparisonDataSet(ArrayList<BarEntry> barEntriesPresent,
                                                     ArrayList<BarEntry> barEntriesLastYear) {
        ArrayList<IBarDataSet> barDataSets = new ArrayList<>();
        BarDataSet barDataSet2 = new BarDataSet(barEntriesLastYear, lastYear);
        barDataSet2.setColor(getColor(R.color.graph_last_year));
        BarDataSet barDataSet1 = new BarDataSet(barEntriesPresent, currentYear);
        barDataSet1.setColor(getColor(R.color.graph_current_year));
        barDataSets.add(barDataSet2);
        barDataSets.add(barDataSet1);
        return barDataSets;
    }
}
