/*
 * Shows a staff member's report as two bar charts: the current year alone, and last year beside
 * the current year. getReport asks RequestManager for a report. Its callback hands the result to
 * populateData, which caches it, fills three parallel lists (values, last-year values, x labels)
 * and builds the chart data from them. The cached report and the host activity's isAvgServiceTkt
 * flag let the charts be rebuilt without a new request. onAttach must run before bindViews, and
 * the views must be bound before any data is shown.
 */
package com.fenvarix.ui.screens.reports.team;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.fenvarix.R;

import java.util.ArrayList;

public class TeamComparisonReportsFragment extends Fragment {

    /**
     * Set in onAttach. It supplies bindText, the RequestManager context and the isAvgServiceTkt
     * flag that fillValues reads.
     */
    TeamComparisonReportsActivity activity;

    TextView textStartEndDate, textGoal;

    BarChart chartPrebook1;
    BarChart chartPrebook2;

    /**
     * These three lists stay parallel: element i of each belongs to x position i. An empty
     * xAxisYears means no report has been drawn yet.
     */
    ArrayList<BarEntry> barEntriesPresent = new ArrayList<>();
    ArrayList<BarEntry> barEntriesLastYear = new ArrayList<>();
    ArrayList<String> xAxisYears = new ArrayList<>();
    /**
     * Legend labels taken from the report's end date. An end year of N gives currentYear "N" and
     * lastYear "N-1". They stay empty strings if the date can't be parsed on the first load.
     */
    String currentYear = "";
    String lastYear = "";


    String serviceType;
    String timeType;
    Goal goal;
    BasePreBookRpct basePreBookRpct;

    /**
     * The argument keys are the simple names of the annotation classes plus "goal". onCreate reads
     * the same keys, so the two methods must agree.
     */
    public static TeamComparisonReportsFragment newInstance(@ServiceType String serviceType, @TimeType String timeType, Goal goal) {

        Bundle args = new Bundle();
        args.putString(ServiceType.class.getSimpleName(), serviceType);
        args.putString(TimeType.class.getSimpleName(), timeType);
        args.putParcelable("goal", goal);
        TeamComparisonReportsFragment fragment = new TeamComparisonReportsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built through newInstance; otherwise getArguments is null and
        // the reads below throw.
        Bundle bundle = getArguments();
        serviceType = bundle.getString(ServiceType.class.getSimpleName());
        timeType = bundle.getString(TimeType.class.getSimpleName());
        goal = bundle.getParcelable("goal");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_report_graphs, container, false);


    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        bindViews(view);
        // goal and timeType come from the arguments and must be non-null here.
        textGoal.setText(String.valueOf(goal.displayValue));
        // Monthly reports show only the current-year chart, so the comparison chart is hidden.
        if (timeType.equals(TimeType.MONTHLY)) {
            chartPrebook2.setVisibility(View.GONE);
        }
    }

    private void bindViews(View view) {

        // Depends on activity already being set by onAttach.
        textGoal = activity.bindText(view, R.id.textGoal1);
        textStartEndDate = activity.bindText(view, R.id.textStartEndDate1);
        chartPrebook1 = (BarChart) view.findViewById(R.id.chartPrebook1);
        chartPrebook2 = (BarChart) view.findViewById(R.id.chartPrebook2);
        // An empty description keeps the chart from drawing its default description text.
        chartPrebook1.setDescription("");
        chartPrebook2.setDescription("");

    }

    /**
     * The first call fetches the report. A later call only redraws from the cached report, and
     * only when goal.isServiceAndRetails is true; otherwise it does nothing. A call made before
     * the first response arrives finds the lists still empty and sends another request.
     */
    public void getReportThenPopulateData() {

        if (xAxisYears.size() == 0)
            getReport(timeType, new OnResponse<BasePreBookRpct>() {
                @Override
                public void onResponse(BasePreBookRpct basePreBookRpct) {

                    populateData(basePreBookRpct);
                }
            });
        else {
            // fillValues appends to the lists, so they must be reset first, or every bar and label
            // would appear twice.
            if (goal.isServiceAndRetails) {
                resetGraphValues();
                populateData();
            }
        }
    }


    /**
     * Builds the request from the current user's staff id, the salon id and a graph type derived
     * from serviceType. The result arrives asynchronously through onResponse.
     */
    public void getReport(final String timeType, OnResponse<BasePreBookRpct> onResponse) {

        String staffId = UserManager.getCurrentUser().staffId;
        String salonId = UserManager.getMySalon().salonId;
        Utils.log(this, "getClass().getCanonicalName() : " + getClass().getCanonicalName());
        Utils.log(this, "serviceType : " + serviceType);
        String graphType = Globals.getStaffGraphType(serviceType);
        RequestManager requestManager = new RequestManager(activity);
        requestManager
                .getComparisonReports(new BaseRequest(salonId, staffId, graphType), onResponse, serviceType,
                        timeType
                );
    }

    /**
     * Joins the month, day and year fields with single spaces.
     */
    private String displayDate(TimeUtils.FormattedDate formattedDate) {

        return formattedDate.month + " " + formattedDate.day + " " + formattedDate.year;
    }

    /**
     * Caches the report so that rePopulateAvgService and rePopulateAvgRetail can redraw without a
     * network call.
     */
    public void populateData(BasePreBookRpct basePreBookRpct) {

        this.basePreBookRpct = basePreBookRpct;
        populateData();

    }

    /**
     * Sets the shared flag before redrawing because fillValues reads it to choose the
     * service-ticket values. If no report is cached, the charts are built from empty lists.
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
     * Replaces the lists with new ones instead of clearing them, so chart data built earlier keeps
     * its own lists.
     */
    void resetGraphValues()
    {
        barEntriesPresent = new ArrayList<>();
        barEntriesLastYear = new ArrayList<>();
        xAxisYears = new ArrayList<>();
    }

    private void populateData() {

        try {

            // Parse failures are caught so the charts still draw. The date text and the year
            // labels then keep their previous values.
            TimeUtils.FormattedDate startDate = TimeUtils.parseDate(basePreBookRpct.getStartDate(), "yyyy-MM-dd");
            TimeUtils.FormattedDate endDate = TimeUtils.parseDate(basePreBookRpct.getEndDate(), "yyyy-MM-dd");
            currentYear = endDate.year;
            lastYear = String.valueOf(endDate.yearNum - 1);
            textStartEndDate.setText(displayDate(startDate) + " - " + displayDate(endDate));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Appends to the current lists. On the first load the lists are new, and on later loads
        // the callers reset them first.
        fillValues(basePreBookRpct);

        // chartPrebook1 shows only the current-year series.
        BarDataSet barDataSet = new BarDataSet(barEntriesPresent, currentYear);
        BarData data = new BarData(xAxisYears, barDataSet);
        setData(chartPrebook1, data);

        // Both charts share the same x label list, so their bars line up by index.
        BarData dataComparison = new BarData(xAxisYears, comparisonDataSet(barEntriesPresent,barEntriesLastYear));
        setData(chartPrebook2, dataComparison);




    }

    /**
     * Hands the data to the chart, styles every text element with the inverse colour and calls
     * invalidate to trigger the redraw.
     */
    private void setData(BarChart barChart, BarData data) {

        barChart.setData(data);
        barChart.setDescription("");
        // Animates both axes over 2000 milliseconds each.
        barChart.animateXY(2000, 2000);
        barChart.animateXY(2000, 2000);
        // getResources needs the fragment to be attached, which holds because this runs from
        // populateData after the view exists.
        barChart.getXAxis().setTextColor(getResources().getColor(R.color.inverse_color));
        barChart.getAxisLeft().setTextColor(getResources().getColor(R.color.inverse_color));
        barChart.getAxisRight().setTextColor(getResources().getColor(R.color.inverse_color));
        barChart.getBarData().setValueTextColor(getResources().getColor(R.color.inverse_color));
        barChart.getLegend().setTextColor(getResources().getColor(R.color.inverse_color));

        barChart.invalidate();
    }

    /**
     * The order in which the sets are added fixes the legend order and the bar order within each
     * group: last year first, then the current year.
     */
    private ArrayList<IBarDataSet> comparisonDataSet(ArrayList<BarEntry> barEntriesPresent, ArrayList<BarEntry> barEntriesLastYear) {

        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();

        BarDataSet barDataSet1 = new BarDataSet(barEntriesLastYear, lastYear);
        barDataSet1.setColor(getResources().getColor(R.color.graph_last_year));
        BarDataSet barDataSet2 = new BarDataSet(barEntriesPresent, currentYear);
        barDataSet2.setColor(getResources().getColor(R.color.graph_current_year));

        dataSets.add(barDataSet1);
        dataSets.add(barDataSet2);

        return dataSets;
    }

    /**
     * Only the two known report subclasses add entries; any other type leaves the lists unchanged
     * and gives empty charts. Each value string goes through Utils.parseFloat, and the loop index
     * i is both the bar's x position and the position of its label.
     */
    private void fillValues(BasePreBookRpct basePreBookRpct) {

        if (basePreBookRpct instanceof PreBookDetail) {
            PreBookDetail p = (PreBookDetail) basePreBookRpct;
            ArrayList<PrebookPercentage> arrayList = p.getPrebookPercentage();
            for (int i = 0; i < arrayList.size(); i++) {
                PrebookPercentage prebookPercentage = arrayList.get(i);
                BarEntry barEntry = new BarEntry(Utils.parseFloat(prebookPercentage.getPrebookValue()), i);
                barEntriesPresent.add(barEntry);
                BarEntry barEntryLastYear = new BarEntry(Utils.parseFloat(prebookPercentage.getLastYearPrebookValue()), i);
                barEntriesLastYear.add(barEntryLastYear);
                xAxisYears.add(prebookPercentage.getKey());
            }
        } else if (basePreBookRpct instanceof RpctReportDetail) {
            RpctReportDetail p = (RpctReportDetail) basePreBookRpct;
            ArrayList<AvgTicket> arrayList = p.getAvgTicket();
            // The activity flag chooses between the average service ticket values and the RPCT
            // values. Both branches use the same labels from getKey.
            if (activity.isAvgServiceTkt) {
                for (int i = 0; i < arrayList.size(); i++) {
                    AvgTicket avgTicket = arrayList.get(i);
                    BarEntry barEntry = new BarEntry(Utils.parseFloat(avgTicket.getAvgSerTicketValue()), i);
                    barEntriesPresent.add(barEntry);
                    BarEntry barEntryLastYear = new BarEntry(Utils.parseFloat(avgTicket.getLastYearAvgSerTicketValue
                            ()), i);
                    barEntriesLastYear.add(barEntryLastYear);
                    xAxisYears.add(avgTicket.getKey());
                }
            } else {
                for (int i = 0; i < arrayList.size(); i++) {
                    AvgTicket avgTicket = arrayList.get(i);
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
     * Math.random is in [0, 1), so the result is in [startsfrom, startsfrom + range). For example,
     * getRandom(15, 10) gives a value from 10 up to, but not including, 25.
     */
    private float getRandom(float range, float startsfrom) {
        return (float) (Math.random() * range) + startsfrom;
    }

    /**
     * Builds one line point per label from getXAxisValues, so six points, each with a random value
     * between 10 and 25. All styling uses a single fixed colour.
     */
    private LineData generateLineData() {

        LineData d = new LineData();

        ArrayList<Entry> entries = new ArrayList<Entry>();

        for (int index = 0; index < getXAxisValues().size(); index++)
            entries.add(new Entry(getRandom(15, 10), index));

        LineDataSet set = new LineDataSet(entries, "Line DataSet");
        set.setColor(Color.rgb(240, 238, 70));
        set.setLineWidth(2.5f);
        set.setCircleColor(Color.rgb(240, 238, 70));
        set.setCircleRadius(5f);
        set.setFillColor(Color.rgb(240, 238, 70));
        set.setDrawCubic(true);
        set.setDrawValues(true);
        set.setValueTextSize(10f);
        set.setValueTextColor(Color.rgb(240, 238, 70));

        set.setAxisDependency(YAxis.AxisDependency.LEFT);

        d.addDataSet(set);

        return d;
    }

    /**
     * Returns two fixed series of six entries at x positions 0 to 5. Each entry is paired by index
     * with the labels from getXAxisValues.
     */
    private ArrayList<IBarDataSet> getDataSet() {
        ArrayList<IBarDataSet> dataSets = null;

        ArrayList<BarEntry> valueSet1 = new ArrayList<BarEntry>();
        BarEntry v1e1 = new BarEntry(110.000f, 0); // Jan
        valueSet1.add(v1e1);
        BarEntry v1e2 = new BarEntry(40.000f, 1); // Feb
        valueSet1.add(v1e2);
        BarEntry v1e3 = new BarEntry(60.000f, 2); // Mar
        valueSet1.add(v1e3);
        BarEntry v1e4 = new BarEntry(30.000f, 3); // Apr
        valueSet1.add(v1e4);
        BarEntry v1e5 = new BarEntry(90.000f, 4); // May
        valueSet1.add(v1e5);
        BarEntry v1e6 = new BarEntry(100.000f, 5); // Jun
        valueSet1.add(v1e6);

        ArrayList<BarEntry> valueSet2 = new ArrayList<BarEntry>();
        BarEntry v2e1 = new BarEntry(150.000f, 0); // Jan
        valueSet2.add(v2e1);
        BarEntry v2e2 = new BarEntry(90.000f, 1); // Feb
        valueSet2.add(v2e2);
        BarEntry v2e3 = new BarEntry(120.000f, 2); // Mar
        valueSet2.add(v2e3);
        BarEntry v2e4 = new BarEntry(60.000f, 3); // Apr
        valueSet2.add(v2e4);
        BarEntry v2e5 = new BarEntry(20.000f, 4); // May
        valueSet2.add(v2e5);
        BarEntry v2e6 = new BarEntry(80.000f, 5); // Jun
        valueSet2.add(v2e6);


        BarDataSet barDataSet1 = new BarDataSet(valueSet1, "Brand 1");
        barDataSet1.setColor(Color.rgb(0, 155, 0));
        BarDataSet barDataSet2 = new BarDataSet(valueSet2, "Brand 2");
        barDataSet2.setColors(ColorTemplate.COLORFUL_COLORS);

        dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(barDataSet1);
        dataSets.add(barDataSet2);
        return dataSets;
    }

    /**
     * Six fixed labels whose positions 0 to 5 match the x indices used in getDataSet and
     * generateLineData.
     */
    private ArrayList<String> getXAxisValues() {
        ArrayList<String> xAxis = new ArrayList<>();
        xAxis.add("JAN");
        xAxis.add("FEB");
        xAxis.add("MAR");
        xAxis.add("APR");
        xAxis.add("MAY");
        xAxis.add("JUN");
        return xAxis;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (TeamComparisonReportsActivity) context;
    }
}
