/*
 * Fetches a comparison report for one salon and the current staff member, then draws it as two bar
 * charts and, for prebook reports, a value table. The factory methods store arguments that
 * onCreate reads back, and onAttach keeps the host activity, which bindViews needs to bind the
 * text views. getReportThenPopulateData either requests the report or redraws the one already
 * stored in basePreBookRpct. fillValues appends to three shared parallel lists, so
 * resetGraphValues must run before any redraw. For average-ticket reports, the activity's
 * isAvgServiceTkt flag chooses between service and retail values.
 */
package com.fenvarix.ui.screens.reports.commission;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cybetor.models.reports.AvgTicket;
import com.cybetor.models.reports.BasePreBookRpct;
import com.cybetor.models.reports.Goal;
import com.cybetor.models.reports.OnResponse;
import com.cybetor.models.reports.PreBookDetail;
import com.cybetor.models.reports.PrebookPercentage;
import com.cybetor.models.reports.RpctReportDetail;
import com.cybetor.models.requests.BaseRequest;
import com.cybetor.models.requests.ServiceType;
import com.cybetor.models.requests.TimeType;
import com.cybetor.network.RequestManager;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.utils.Globals;
import com.cybetor.utils.TimeUtils;
import com.cybetor.utils.Utils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.fenvarix.R;
import com.fenvarix.ui.customviews.TextTableView;

import java.util.ArrayList;
import java.util.List;

public class CommissionComparisonReportsFragment extends Fragment {

    TextView textGoal;
    TextView textStartEndDate;
    private TextTableView mTextTableView;
    BarChart chartPrebook1;
    BarChart chartPrebook2;

    CommissionComparisonReportsActivity activity;
    String serviceType;
    @TimeType
    String timeType;
    String titleText;
    Goal goal;
    BasePreBookRpct basePreBookRpct;

    /**
     * The three lists are parallel. Index i in each holds the current value, the last-year value
     * and the x label of report item i.
     */
    ArrayList<BarEntry> barEntriesPresent = new ArrayList<>();
    ArrayList<BarEntry> barEntriesLastYear = new ArrayList<>();
    ArrayList<String> xAxisYears = new ArrayList<>();
    /**
     * These labels name the chart datasets in the legend and head the table's value columns.
     */
    String currentYear = "Current";
    String lastYear = "Previous";

    /**
     * Bundle keys for the two type strings are the annotations' simple names, which onCreate reads
     * back. With this overload titleText stays null until setServiceType is called.
     */
    public static CommissionComparisonReportsFragment newInstance(@ServiceType String serviceType, @TimeType String timeType, Goal goal) {
        Bundle bundle = new Bundle();
        bundle.putString(ServiceType.class.getSimpleName(), serviceType);
        bundle.putString(TimeType.class.getSimpleName(), timeType);
        bundle.putParcelable("goal", goal);
        CommissionComparisonReportsFragment comparisonReportsFragment = new CommissionComparisonReportsFragment();
        comparisonReportsFragment.setArguments(bundle);
        return comparisonReportsFragment;
    }

    public static CommissionComparisonReportsFragment newInstance(@ServiceType String serviceType, @TimeType String timeType, Goal goal, String titleText, String salonId) {
        Bundle bundle = new Bundle();
        bundle.putString(ServiceType.class.getSimpleName(), serviceType);
        bundle.putString(TimeType.class.getSimpleName(), timeType);
        bundle.putString("titleText", titleText);
        bundle.putString("salonId", salonId);
        bundle.putParcelable("goal", goal);
        CommissionComparisonReportsFragment comparisonReportsFragment = new CommissionComparisonReportsFragment();
        comparisonReportsFragment.setArguments(bundle);
        return comparisonReportsFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This assumes the fragment came from newInstance. A null arguments bundle would fail
        // here, and a null goal would fail later in onViewCreated and bindViews.
        Bundle bundle = getArguments();
        serviceType = bundle.getString(ServiceType.class.getSimpleName());
        timeType = bundle.getString(TimeType.class.getSimpleName());
        titleText = bundle.getString("titleText");
        goal = bundle.getParcelable("goal");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_report_graphs, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // bindViews uses the activity stored in onAttach, which runs before the view is created.
        bindViews(view);
        textGoal.setText(String.valueOf(goal.displayValue));

    }

    /**
     * Both charts get the same axis setup: the x axis sits at the bottom, the left axis is
     * disabled, and the right axis is shown, with both y axes starting at zero.
     */
    private void bindViews(View view) {
        textGoal = activity.bindText(view, R.id.textGoal1);
        textStartEndDate = activity.bindText(view, R.id.textStartEndDate1);
        mTextTableView = (TextTableView) view.findViewById(R.id.tableView);
        chartPrebook1 = (BarChart) view.findViewById(R.id.chartPrebook1);
        chartPrebook1.setDescription("");
        chartPrebook1.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chartPrebook1.getAxisLeft().setEnabled(false);
        chartPrebook1.getAxisLeft().setAxisMinValue(0f);
        chartPrebook1.getAxisRight().setEnabled(true);
        chartPrebook1.getAxisRight().setAxisMinValue(0);


        chartPrebook2 = (BarChart) view.findViewById(R.id.chartPrebook2);
        chartPrebook2.setDescription("");
        chartPrebook2.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chartPrebook2.getAxisLeft().setEnabled(false);
        chartPrebook2.getAxisLeft().setAxisMinValue(0f);
        chartPrebook2.getAxisRight().setEnabled(true);
        chartPrebook2.getAxisRight().setAxisMinValue(0);

        // The goal's actual value, parsed to a float, becomes a limit line labelled with the
        // goal's display value. It is added only to the first chart.
        float limit = Utils.parseFloat(goal.actualValue);
        LimitLine limitLine = new LimitLine(limit, goal.displayValue);
        chartPrebook1.getAxisLeft().addLimitLine(limitLine);
    }


    /**
     * Non-empty x labels mean a report was already loaded. In that case only a service-and-retail
     * goal is redrawn, from the stored report and with no new request. Any other goal is left as
     * it is. For example, a second call with 12 labels and isServiceAndRetails false changes
     * nothing.
     */
    public void getReportThenPopulateData(String salonId) {
        Utils.log(this, "xAxisYears.size() : " + xAxisYears.size());
        Utils.log(this, "goal.isServiceAndRetails : " + goal.isServiceAndRetails);
        if (xAxisYears.size() != 0) {
            if (goal.isServiceAndRetails) {
                resetGraphValues();
                populateData();
            }
        } else {
            getReport(salonId, timeType, new OnResponse<BasePreBookRpct>() {
                @Override
                public void onResponse(BasePreBookRpct basePreBookRpct) {
                    Utils.log("basePreBookRpct : " + basePreBookRpct);
                    populateData(basePreBookRpct);
                }
            });
        }
    }

    /**
     * The staff id comes from the current user, and the graph type is derived from serviceType.
     * The timeType passed in, not the field, goes into the request. The result is handed to
     * onResponse.
     */
    public void getReport(String salonId, @TimeType String timeType, OnResponse<BasePreBookRpct> onResponse) {
        String staffId = UserManager.getCurrentUser().staffId;
        Utils.log(this, "getReport()");
        Utils.log(this, "titleText : " + titleText);
        Utils.log(this, "getClass().getCanonicalName() : " + getClass().getCanonicalName());
        Utils.log(this, "titleText : " + titleText);
        Utils.log(this, "serviceType : " + serviceType);
        String graphType = Globals.getStaffGraphType(serviceType);
        Utils.log(this, "graphType : " + graphType);
        new RequestManager(activity).getComparisonReports(new BaseRequest(salonId, staffId, graphType), onResponse, serviceType, timeType);
    }

    /**
     * Joins the parsed month, day and year with single spaces, in that order.
     */
    private String displayDate(TimeUtils.FormattedDate startDate) {
        return startDate.month + " " + startDate.day + " " + startDate.year;
    }

    /**
     * Stores the report so later redraws can reuse it. The lists are not reset here, so this
     * expects them empty, as on the first load.
     */
    public void populateData(BasePreBookRpct basePreBookRpct) {
        this.basePreBookRpct = basePreBookRpct;
        if (basePreBookRpct instanceof PreBookDetail) {
            PreBookDetail preBookDetail = (PreBookDetail) basePreBookRpct;
            Utils.log(this, "preBookDetail.getPrebookPercentage().size() : " + preBookDetail.getPrebookPercentage().size());
        }
        populateData();
    }

    /**
     * Sets the shared flag before rebuilding. The flag only changes the output for average-ticket
     * reports.
     */
    public void rePopulateAvgService() {
        activity.isAvgServiceTkt = true;
        resetGraphValues();
        populateData();
    }

    public void rePopulateAvgRetail() {
        activity.isAvgServiceTkt = false;
        resetGraphValues();
        populateData();
    }

    /**
     * These are fresh lists rather than cleared ones, so datasets already handed to a chart keep
     * their old entries until new data is set.
     */
    void resetGraphValues() {
        barEntriesPresent = new ArrayList<>();
        barEntriesLastYear = new ArrayList<>();
        xAxisYears = new ArrayList<>();
    }

    /**
     * Needs basePreBookRpct to be set. A date that fails to parse is caught and leaves the
     * previous date text, and the charts are still drawn.
     */
    private void populateData() {
        try {
            TimeUtils.FormattedDate startDate = TimeUtils.parseDate(basePreBookRpct.getStartDate(), "yyyy-MM-dd");
            TimeUtils.FormattedDate endDate = TimeUtils.parseDate(basePreBookRpct.getEndDate(), "yyyy-MM-dd");
            textStartEndDate.setText(displayDate(startDate) + " - " + displayDate(endDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.log(this, "basePreBookRpct.toString() : " + basePreBookRpct.toString());
        fillValues(basePreBookRpct);


        // The first chart shows only the current values.
        BarDataSet barDataSet = new BarDataSet(barEntriesPresent, currentYear);

        BarData data = new BarData(xAxisYears, barDataSet);
        // Bar labels show two decimals, so 12.345 is drawn as 12.35.
        data.setValueFormatter(((value, entry, dataSetIndex, viewPortHandler) -> String.format("%.2f", value)));
        setData(chartPrebook1, data);


        // The second chart uses the same x labels with both years side by side.
        BarData dataComparison = new BarData(xAxisYears, comparisonDataSet(barEntriesPresent, barEntriesLastYear));
        dataComparison.setValueFormatter(((value, entry, dataSetIndex, viewPortHandler) -> String.format("%.2f", value)));
        setData(chartPrebook2, dataComparison);
    }


    /**
     * Data is only attached when there is at least one x label. Otherwise the chart keeps whatever
     * data it had, but the colours and the 2000 ms animation are still applied.
     */
    private void setData(BarChart barChart, BarData barData) {
        Utils.log(this, "barData : " + barData);
        Utils.log(this, "barData.getXValCount() : " + barData.getXValCount());
        if (barData.getXValCount() != 0)
            barChart.setData(barData);
        barChart.setDescription("");
        barChart.animateXY(2000, 2000);
        barChart.getXAxis().setTextColor(getResources().getColor(R.color.inverse_color));
        barChart.getAxisLeft().setTextColor(getResources().getColor(R.color.inverse_color));
        barChart.getAxisRight().setTextColor(getResources().getColor(R.color.inverse_color));
        // Guards against a chart that has never received data.
        if (barChart.getBarData() != null)
            barChart.getBarData().setValueTextColor(getResources().getColor(R.color.inverse_color));
        barChart.getLegend().setTextColor(getResources().getColor(R.color.inverse_color));
        barChart.setDescription("");
        barChart.setGridBackgroundColor(getResources().getColor(R.color.inverse_color));
        barChart.invalidate();
    }

    /**
     * The last-year set is added first, so at each label the previous bar comes before the current
     * one.
     */
    private ArrayList<IBarDataSet> comparisonDataSet(ArrayList<BarEntry> barEntriesPresent, ArrayList<BarEntry> barEntriesLastYear) {
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        BarDataSet barDataSet = new BarDataSet(barEntriesLastYear, lastYear);
        barDataSet.setColor(getResources().getColor(R.color.graph_last_year));
        BarDataSet barDataSet2 = new BarDataSet(barEntriesPresent, currentYear);
        barDataSet2.setColor(getResources().getColor(R.color.graph_current_year));

        dataSets.add(barDataSet);
        dataSets.add(barDataSet2);
        return dataSets;
    }

    /**
     * A PreBookDetail fills both the chart lists and the table. A RpctReportDetail fills only the
     * chart lists. Any other type adds nothing, so setData then leaves both charts' data
     * untouched. With n prebook items the table gets n + 2 rows: a header, one row per item and a
     * total row.
     */
    private void fillValues(BasePreBookRpct basePreBookRpct) {
        Log.i("SKP", "basePreBookRpct.toString() : " + basePreBookRpct.toString());
        Log.i("SKP", "basePreBookRpct instanceof PreBookDetail : " + (basePreBookRpct instanceof PreBookDetail));

        if (basePreBookRpct instanceof PreBookDetail) {
            PreBookDetail preBookDetail = (PreBookDetail) basePreBookRpct;
            Log.i("SKP", "preBookDetail.toString() : " + preBookDetail.toString());
            mTextTableView.reset();
            List<TextTableView.Row> rows = new ArrayList<>();
            TextTableView.Row header = new TextTableView.Row();
            header.add(new TextTableView.Cell(""));
            header.add(new TextTableView.Cell(lastYear));
            header.add(new TextTableView.Cell(currentYear));
            header.add(new TextTableView.Cell("↑↓"));
            rows.add(header);

            double lastTotal = 0;
            double currentTotal = 0;

            ArrayList<PrebookPercentage> prebookPercentages = preBookDetail.getPrebookPercentage();
            Utils.log(this, "prebookPercentages.size() : " + prebookPercentages.size());
            for (int i = 0; i < prebookPercentages.size(); i++) {
                PrebookPercentage prebookPercentage = prebookPercentages.get(i);
                Utils.log(this, "Utils.parseFloat(percentage.getPrebookValue() : " + Utils.parseFloat(prebookPercentage.getPrebookValue()));

                // Chart entries use float parsing, and the entry's x index is the item's position
                // in the list.
                BarEntry barEntry = new BarEntry(Utils.parseFloat(prebookPercentage.getPrebookValue()), i);
                barEntriesPresent.add(barEntry);

                BarEntry barEntryLastYear = new BarEntry(Utils.parseFloat(prebookPercentage.getLastYearPrebookValue()), i);
                barEntriesLastYear.add(barEntryLastYear);

                xAxisYears.add(prebookPercentage.getKey());


                TextTableView.Row row = new TextTableView.Row();
                row.add(new TextTableView.Cell(prebookPercentage.getKey()));
                // These are parsed as doubles. A null or non-numeric string counts as zero, so the
                // row is still added after its bar entries.
                double lastValue = Utils.parseDouble(prebookPercentage.getLastYearPrebookValue());
                double currentValue = Utils.parseDouble(prebookPercentage.getPrebookValue());
                currentTotal += currentValue;
                lastTotal += lastValue;

                row.add(new TextTableView.Cell(Utils.formatWithCurrency(lastValue, false)));
                row.add(new TextTableView.Cell(Utils.formatWithCurrency(currentValue, false)));
                int color;
                // Equal values count as no gain and are shown in red. For example, current 120
                // against last 100 is green with 20%.
                if (currentValue > lastValue) {
                    color = getResources().getColor(R.color.graph_green);
                } else {
                    color = getResources().getColor(R.color.graph_red);
                }
                double p = calculatePercentage(currentValue, lastValue);
                row.add(new TextTableView.Cell(String.valueOf(p) + "%", color));
                rows.add(row);
            }
            TextTableView.Row total = new TextTableView.Row();
            total.add(new TextTableView.Cell("Total"));
            total.add(new TextTableView.Cell(Utils.formatWithCurrency(lastTotal, false)));
            total.add(new TextTableView.Cell(Utils.formatWithCurrency(currentTotal, false)));
            int totalColor;
            if (currentTotal > lastTotal) {
                totalColor = getResources().getColor(R.color.graph_green);
            } else {
                totalColor = getResources().getColor(R.color.graph_red);
            }
            // The total row uses the same rule as each item. For totals of 300 and 240, that gives
            // 25% in green.
            double p = calculatePercentage(currentTotal, lastTotal);
            total.add(new TextTableView.Cell(String.valueOf(p) + "%", totalColor));
            rows.add(total);

            Utils.log(this, "rows.size() : " + rows.size());
            mTextTableView.fillTable(rows);
        } else if (basePreBookRpct instanceof RpctReportDetail) {
            RpctReportDetail rpctReportDetail = (RpctReportDetail) basePreBookRpct;
            ArrayList<AvgTicket> avgTickets = rpctReportDetail.getAvgTicket();
            // The activity flag picks the service-ticket fields when true and the RPCT fields when
            // false. Both branches build the same three lists.
            if (activity.isAvgServiceTkt) {
                for (int i = 0; i < avgTickets.size(); i++) {
                    AvgTicket avgTicket = avgTickets.get(i);
                    BarEntry barEntry = new BarEntry(Utils.parseFloat(avgTicket.getAvgSerTicketValue()), i);
                    barEntriesPresent.add(barEntry);
                    BarEntry barEntryLastYear = new BarEntry(Utils.parseFloat(avgTicket.getLastYearAvgSerTicketValue()), i);
                    barEntriesLastYear.add(barEntryLastYear);
                    xAxisYears.add(avgTicket.getKey());
                }
            } else {
                for (int i = 0; i < avgTickets.size(); i++) {
                    AvgTicket avgTicket = avgTickets.get(i);
                    BarEntry barEntry = new BarEntry(Utils.parseFloat(avgTicket.getAvgRpct()), i);
                    barEntriesPresent.add(barEntry);
                    BarEntry barEntryLastYear = new BarEntry(Utils.parseFloat(avgTicket.getLastYearAvgRpct()), i);
                    barEntriesLastYear.add(barEntryLastYear);
                    xAxisYears.add(avgTicket.getKey());
                }
            }
        }
    }

    /**
     * Both values zero gives 0. A positive last value gives the relative change times 100, so 0
     * against 50 gives -100. Any other case, where the last value is zero or negative and the
     * values are not both zero, gives 100. The result passes through Utils.correctValue before it
     * is returned.
     */
    private double calculatePercentage(double currentValue, double lastValue) {
        double p = 0;

        if (currentValue == 0 && lastValue == 0){
            p = 0;
        } else if (lastValue > 0) {
            p = ((currentValue - lastValue) / lastValue) * 100;
        }else {
            p = 100;
        }
        return Utils.correctValue(p);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a CommissionComparisonReportsActivity, or this cast throws a
        // ClassCastException.
        activity = (CommissionComparisonReportsActivity) context;
    }

    /**
     * Changes both the service type and the title. The next getReport call derives its graph type
     * from the new service type.
     */
    public void setServiceType(@ServiceType String serviceType) {
        this.serviceType = serviceType;
        this.titleText = serviceType;
    }

}
