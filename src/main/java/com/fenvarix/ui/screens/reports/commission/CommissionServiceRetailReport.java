/*
 * Fetches one staff member's service and retail sales for the chosen date range, groups them by
 * day and shows them either as a list with totals or as a bar chart. A request made in
 * getReportsData is handled by filterData, which buckets each day's sales with
 * filterServiceAndRetailSales and turns each bucket into a date-sorted list through makeItems.
 * Each list is appended to listOfItems, and listOfDates keeps the first and last day of each
 * period. showList, showGraph and the previous and next handlers pick one list by
 * currentWeekPosition or currentMonthPosition and draw it with setAdapterAndTotals or
 * populateGraphData. onAttach must run before bindViews, because binding and the list-or-graph
 * choice both go through the host activity.
 */
package com.fenvarix.ui.screens.reports.commission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybetor.models.reports.OnResponse;
import com.cybetor.models.reports.RetailSale;
import com.cybetor.models.reports.ServiceRetailResponse;
import com.cybetor.models.reports.ServiceSale;
import com.cybetor.models.requests.DateRange;
import com.cybetor.models.requests.RequestServiceAndRetailReports;
import com.cybetor.network.RequestManager;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.utils.Item;
import com.cybetor.utils.TimeUtils;
import com.cybetor.utils.Utils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.Gson;
import com.fenvarix.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommissionServiceRetailReport extends Fragment implements View.OnClickListener {

    protected TextView textDatePeriod, textPrevious, textNext;
    RecyclerView recyclerServiceAndRetail;
    /**
     * Set in onAttach; supplies bindText for view binding and the isGraph flag that decides
     * whether data is drawn as a list or a chart.
     */
    CommissionServiceRetailReportActivity activity;
    protected TextView textServiceGraph,textRetailGraph;
    protected TextView textServiceTotal, textRetailTotal, textTotal;
    protected TextView textPreviousMonthGraph;
    protected TextView textNextMonthGraph;
    LinearLayout linearPreviousNext;
    LinearLayout linearServiceAndRetailGraph;
    LinearLayout linearServiceAndRetailList;
    LinearLayout linearMonths;
    BarChart chartServiceAndRetail;
    /**
     * Period bounds parsed from the latest response in filterData; changeViews reads them to build
     * the header text and the month button labels.
     */
    TimeUtils.FormattedDate firstDay;
    TimeUtils.FormattedDate lastDay;
    /**
     * Month names used as the next and previous button labels; they are set only on the first
     * month load.
     */
    String currentMonth, previousMonth="";
    @DateRange
    String dateRange = DateRange.DAY;
    /**
     * Raw yyyy-MM-dd day strings from the latest response, in the order the response lists them;
     * week grouping and the week header both index into this list.
     */
    List<String> weekDays;
    /**
     * Index into listOfItems for LAST_WEEKS. filterData points it at the newest week after each
     * load, and the previous and next handlers move it by one.
     */
    int currentWeekPosition = 0;
    /**
     * Only 0 or 1: 0 is the month loaded first, 1 is the previous month loaded on demand. Readers
     * clamp it to the last loaded index.
     */
    int currentMonthPosition = 0;

    /**
     * Chooses whether the bars show retail or service totals; defaults to retail and is changed by
     * the Retail and Service toggles.
     */
    GraphType graphType = GraphType.RETAIL;


    /**
     * Stores the range under the DateRange class's simple name, the same key onCreate reads back.
     */
    public static CommissionServiceRetailReport newInstance(@DateRange String dateRange) {
        CommissionServiceRetailReport commissionServiceRetailReport = new CommissionServiceRetailReport();

        Bundle args = new Bundle();
        args.putString(DateRange.class.getSimpleName(), dateRange);
        commissionServiceRetailReport.setArguments(args);

        return commissionServiceRetailReport;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Precondition: the fragment must be created through newInstance, since getArguments
        // returns null otherwise and this line would throw.
        dateRange = bundle.getString(DateRange.class.getSimpleName());
    }
    /**
     * One entry per period. Each entry alternates a FormattedDate with that day's DayTotal, which
     * is the order the adapter and the chart expect.
     */
    List<List<Item>> listOfItems;
    /**
     * First and last day of each period, read at the same position as listOfItems when the header
     * is updated.
     */
    List<Dates> listOfDates;

    /**
     * Shows the list panel and hides the chart. If data is already loaded it redraws the selected
     * period; otherwise it starts a fetch, which draws the result itself.
     */
    public void showList() {
        linearServiceAndRetailList.setVisibility(View.VISIBLE);
        linearServiceAndRetailGraph.setVisibility(View.GONE);

        if (Utils.isValid(listOfItems)) {
            List<Item> items = null;
            if(dateRange.equals(DateRange.LAST_WEEKS)) {
                items = listOfItems.get(currentWeekPosition);
            } else {
                // Clamping keeps month mode in range when only one month is loaded: with
                // currentMonthPosition 1 and a single list, min(1, 0) picks index 0.
                items = listOfItems.get(Math.min(currentMonthPosition, listOfItems.size() - 1));
            }

            setAdapterAndTotals(items);

        } else {
            getReportsData();
        }
    }
    public void showGraph() {
        linearServiceAndRetailList.setVisibility(View.GONE);
        linearServiceAndRetailGraph.setVisibility(View.VISIBLE);
        // Restyles the Retail and Service toggles before drawing so the selected one matches
        // graphType even when no data is loaded yet.
        handleShowHideGraphType(graphType);

        if (Utils.isValid(listOfItems)) {
            List<Item> items = null;
            if(dateRange.equals(DateRange.LAST_WEEKS)) {
                items = listOfItems.get(currentWeekPosition);
            } else {
                items = listOfItems.get(Math.min(currentMonthPosition, listOfItems.size() - 1));
            }

            populateGraphData(graphType, items);
        } else {
            getReportsData();
        }
    }

    /**
     * Builds one bar per DayTotal and one x label per FormattedDate. Because makeItems writes a
     * date right before its totals, bar n lines up with label n. Example: [Mar 3, {retail 40}, Mar
     * 5, {retail 15}] gives labels "Mar 3", "Mar 5" and bars 40 at index 0 and 15 at index 1.
     */
    private void populateGraphData(GraphType graphType, List<Item> items) {
        handleShowHideGraphType(graphType);

        if(Utils.isValid(items)) {
            setTotals(items);

            int index = 0;
            // Takes the localized Retail or Service name inside the loop, so it stays empty only
            // if the list holds no DayTotal.
            String graphName = "";
            ArrayList<BarEntry> barEntriesPresent = new ArrayList<>();
            ArrayList<String> xAxisDays = new ArrayList<>();

            for (Item item : items) {
                if (item instanceof TimeUtils.FormattedDate) {
                    TimeUtils.FormattedDate formattedDate = (TimeUtils.FormattedDate) item;
                    String date = formattedDate.month + " " + formattedDate.day;
                    xAxisDays.add(date);
                } else if (item instanceof DayTotal) {
                    DayTotal dayTotal = (DayTotal) item;
                    float total;
                    if (graphType.equals(GraphType.RETAIL)) {
                        total = dayTotal.retailSaleTotal;
                        graphName = getString(R.string.retail);
                    } else {
                        total = dayTotal.serviceSaleTotal;
                        graphName = getString(R.string.service);
                    }

                    // The index counts only DayTotal items, so it runs 0, 1, 2 and so on, and is
                    // not the position in the mixed list.
                    BarEntry barEntryPresent = new BarEntry(total, index);
                    barEntriesPresent.add(barEntryPresent);
                    index++;
                }
            }

            BarDataSet bardataset = new BarDataSet(barEntriesPresent, graphName);
            // This BarData constructor takes the x labels as a list, which must have the same
            // count as the bar entries.
            BarData data = new BarData(xAxisDays, bardataset);

            setData(chartServiceAndRetail, data);
        }
    }

    /**
     * Applies the data and then styles the axes, legend and value labels in one colour. Styling
     * runs after setData because getBarData reads the data just set; invalidate then forces a
     * redraw.
     */
    private void setData(@android.support.annotation.NonNull final BarChart chart, BarData data) {
        chart.setData(data);
        chart.setDescription("");// set the description

        // Animates both axes over 2000 milliseconds each time data is set, so every switch of
        // period or graph type replays the animation.
        chart.animateXY(2000, 2000);

        chart.getXAxis().setTextColor(getResources().getColor(R.color.inverse_color));
        chart.getAxisLeft().setTextColor(getResources().getColor(R.color.inverse_color));
        chart.getAxisRight().setTextColor(getResources().getColor(R.color.inverse_color));
        chart.getBarData().setValueTextColor(getResources().getColor(R.color.inverse_color));
        chart.getLegend().setTextColor(getResources().getColor(R.color.inverse_color));

        chart.invalidate();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_service_retail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);

        // Hidden until changeViews shows the previous and next row for week and month ranges; the
        // day range keeps it hidden.
        linearPreviousNext.setVisibility(View.GONE);
    }

    /**
     * Needs activity to be set already, because bindText is called on it. The list and graph
     * previous and next buttons and the Retail and Service toggles all route through onClick.
     */
    protected void bindViews(View view) {
        linearMonths = (LinearLayout) view.findViewById(R.id.linearMonths);

        textPreviousMonthGraph = activity.bindText(view, R.id.textPreviousMonthGraph);
        textNextMonthGraph = activity.bindText(view, R.id.textNextMonthGraph);

        textPreviousMonthGraph.setOnClickListener(this);
        textNextMonthGraph.setOnClickListener(this);

        textServiceGraph = activity.bindText(view, R.id.textServiceGraph);
        textRetailGraph = activity.bindText(view, R.id.textRetailGraph);

        textServiceGraph.setOnClickListener(this);
        textRetailGraph.setOnClickListener(this);

        linearServiceAndRetailList = (LinearLayout) view.findViewById(R.id.linearServiceAndRetailList);
        linearServiceAndRetailGraph = (LinearLayout) view.findViewById(R.id.linearServiceAndRetailGraph);

        chartServiceAndRetail = (BarChart) view.findViewById(R.id.chartServiceAndRetail);
        chartServiceAndRetail.setDescription("");
        chartServiceAndRetail.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        // The left axis is hidden and values are read from the right axis. Both start at 0 so bars
        // are not cut off when every total is large.
        chartServiceAndRetail.getAxisLeft().setEnabled(false);
        chartServiceAndRetail.getAxisLeft().setAxisMinValue(0f);
        chartServiceAndRetail.getAxisRight().setEnabled(true);
        chartServiceAndRetail.getAxisRight().setAxisMinValue(0f);

        textDatePeriod = activity.bindText(view, R.id.textDatePeriod);
        textPrevious = activity.bindText(view, R.id.textPrevious);
        textNext = activity.bindText(view, R.id.textNext);

        textServiceTotal = activity.bindText(view, R.id.textServiceTotal);
        textRetailTotal = activity.bindText(view, R.id.textRetailTotal);
        textTotal = activity.bindText(view, R.id.textTotal);
        recyclerServiceAndRetail = (RecyclerView) view.findViewById(R.id.recyclerServiceAndRetail);

        linearPreviousNext = (LinearLayout) view.findViewById(R.id.linearPreviousNext);

        textNext.setOnClickListener(this);
        textPrevious.setOnClickListener(this);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be CommissionServiceRetailReportActivity; any other host
        // makes attach fail with a ClassCastException.
        activity = (CommissionServiceRetailReportActivity) context;
    }

    /**
     * Public entry point. It fetches only when nothing is loaded; otherwise it redraws the loaded
     * data in the mode the activity's isGraph flag asks for.
     */
    public void getReportsData() {
        if (!Utils.isValid(listOfItems)) {
            getReportsData(dateRange, activity.isGraph);
        } else {
            if (activity.isGraph) {
                showGraph();
            } else {
                showList();
            }
        }
    }

    /**
     * True only when the recycler exists, has an adapter and that adapter reports at least one
     * row.
     */
    private boolean isAdapterDataValid() {
        return recyclerServiceAndRetail != null &&
                recyclerServiceAndRetail.getAdapter() != null &&
                recyclerServiceAndRetail.getAdapter().getItemCount() != 0;
    }

    /**
     * Builds the request from the current user's staffId and the salon's salonId. The response
     * handler runs filterData and then draws the last list in listOfItems. That is the newest week
     * for LAST_WEEKS, and for months it is the month this request fetched.
     */
    private void getReportsData(@DateRange String dateRange, final boolean isGraph) {
        String staffId = UserManager.getCurrentUser().staffId;
        String salonId = UserManager.getMySalon().salonId;
        RequestServiceAndRetailReports rsr;
        Log.d("VRV","dateRange!!!!!!!!!!!!!!!!!!!!!!!"+dateRange);
        // Only the "lastweeks" range passes "4" as the last request argument; every other range
        // passes an empty string.
        if(dateRange.equals("lastweeks")){
            rsr = new RequestServiceAndRetailReports(salonId, staffId, dateRange,"4");
        }
        else {
            rsr = new RequestServiceAndRetailReports(salonId, staffId, dateRange,"");
        }
        new RequestManager(activity).getServiceRetailReports("", rsr, dateRange, new OnResponse<ServiceRetailResponse>() {
            @Override
            public void onResponse(ServiceRetailResponse serviceRetailResponse) {
                filterData(serviceRetailResponse);

                // listOfItems is not null here, because every branch of filterData creates it when
                // it is missing.
                int size = listOfItems.size();
                if (size > 0) {

                    // Takes the last list because filterData appends: after a previous-month fetch
                    // in month mode, the new month sits at index 1, which matches
                    // currentMonthPosition.
                    List<Item> items = listOfItems.get(size - 1);
                    Utils.log("new Gson().toJson(items) ::::: "+ new Gson().toJson(items));

                    if (Utils.isValid(items)) {
                        if (isGraph) {
                            linearServiceAndRetailList.setVisibility(View.GONE);
                            linearServiceAndRetailGraph.setVisibility(View.VISIBLE);

                            handleShowHideGraphType(graphType);
                            populateGraphData(graphType, items);
                        } else {
                            linearServiceAndRetailList.setVisibility(View.VISIBLE);
                            linearServiceAndRetailGraph.setVisibility(View.GONE);

                            setAdapterAndTotals(items);
                        }

                    }
                }

            }
        });

    }



    /**
     * Month-style deselect: clear background and white text, the opposite of selectForMonth. The
     * graph type toggles reuse this pair.
     */
    private void unSelectForMonth(TextView textView) {
        textView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        textView.setTextColor(getResources().getColor(android.R.color.white));
    }

    private void selectForMonth(TextView textView) {
        textView.setBackgroundResource(R.drawable.shape_rounded_rect_filled);
        textView.setTextColor(getResources().getColor(android.R.color.black));
    }

    /**
     * Week-style states change only the text colour, white for an active arrow and gray for one at
     * the end of the range.
     */
    private void selectForWeeks(TextView textView) {
        textView.setTextColor(getResources().getColor(android.R.color.white));
    }

    private void unSelectForWeeks(TextView textView) {
        textView.setTextColor(getResources().getColor(R.color.gray));
    }

    /**
     * Assumes data is loaded, since listOfItems is read without a null check. For LAST_WEEKS it
     * moves forward one week while not on the last. Example: with 4 weeks and position 2 it shows
     * week 3, then greys both next buttons because 3 equals size - 1. For month ranges it always
     * shows index 0, the month loaded first. The day range ignores the click.
     */
    private void handleNextClick(boolean isGraph) {
        if (dateRange.equals(DateRange.LAST_WEEKS)) {
            List<Item> items;
            int size = listOfItems.size();
            Utils.log("size : " + size);
            if (currentWeekPosition < size - 1) {
                currentWeekPosition += 1;
                int next = currentWeekPosition;
                items = listOfItems.get(next);


                if (isGraph) {
                    populateGraphData(graphType, items);
                } else {
                    setAdapterAndTotals(items);
                }

                TimeUtils.FormattedDate firstDay = listOfDates.get(next).firstDay;
                TimeUtils.FormattedDate lastDay = listOfDates.get(next).lastDay;

                setDatePeriod(firstDay, lastDay);

            }

            if (currentWeekPosition == size - 1) {
                unSelectForWeeks(textNext);
                selectForWeeks(textPrevious);

                unSelectForWeeks(textNextMonthGraph);
                selectForWeeks(textPreviousMonthGraph);
            }

        } else if (dateRange.equals(DateRange.LAST_MONTH) || dateRange.equals(DateRange.CURRENT_MONTH)) {
            // Index 0 is the month the fragment was opened with, since a fetched previous month is
            // always appended after it.
            List<Item> items = listOfItems.get(0);

            if (Utils.isValid(items)) {
                if (isGraph) {
                    populateGraphData(graphType, items);
                } else {
                    setAdapterAndTotals(items);
                }

                selectForMonth(textNextMonthGraph);
                unSelectForMonth(textPreviousMonthGraph);

                selectForMonth(textNext);
                unSelectForMonth(textPrevious);

                // Resetting the position keeps showList and showGraph on the month just drawn when
                // the user switches between list and chart.
                currentMonthPosition = 0;

                TimeUtils.FormattedDate firstDay = listOfDates.get(0).firstDay;
                TimeUtils.FormattedDate lastDay = listOfDates.get(0).lastDay;


                setDatePeriod(firstDay, lastDay);
            }
        }
    }

    /**
     * Mirror of handleNextClick. LAST_WEEKS steps back while the position is above 0, and greys
     * the previous buttons once it reaches week 0. Month ranges jump to index 1, fetching the
     * previous month first when it is not loaded yet.
     */
    private void handlePreviousClick(boolean isGraph) {
        if (dateRange.equals(DateRange.LAST_WEEKS)) {
            List<Item> items;
            // The upper bound check keeps a stale position from reading past the list; only
            // positions 1 to size - 1 can step back.
            if (currentWeekPosition > 0 && currentWeekPosition < listOfItems.size()) {
                currentWeekPosition -= 1;
                int previous = currentWeekPosition;
                items = listOfItems.get(previous);


                if (isGraph) {
                    populateGraphData(graphType, items);
                } else {
                    setAdapterAndTotals(items);
                }

                TimeUtils.FormattedDate firstDay = listOfDates.get(previous).firstDay;
                TimeUtils.FormattedDate lastDay = listOfDates.get(previous).lastDay;

                setDatePeriod(firstDay, lastDay);
            }

            if (currentWeekPosition == 0) {
                unSelectForWeeks(textPrevious);
                selectForWeeks(textNext);

                unSelectForWeeks(textPreviousMonthGraph);
                selectForWeeks(textNextMonthGraph);
            }

        } else if (dateRange.equals(DateRange.LAST_MONTH) || dateRange.equals(DateRange.CURRENT_MONTH)) {
            try {
                // Set before the read so that, if index 1 is missing and a fetch starts, showList
                // and showGraph later pick index 1, clamped to whatever is loaded.
                currentMonthPosition = 1;
                List<Item> items = listOfItems.get(1);
                if (Utils.isValid(items)) {
                    if (isGraph) {
                        populateGraphData(graphType, items);
                    } else {
                        setAdapterAndTotals(items);
                    }


                    selectForMonth(textPrevious);
                    unSelectForMonth(textNext);

                    selectForMonth(textPreviousMonthGraph);
                    unSelectForMonth(textNextMonthGraph);

                    TimeUtils.FormattedDate firstDay = listOfDates.get(1).firstDay;
                    TimeUtils.FormattedDate lastDay = listOfDates.get(1).lastDay;

                    setDatePeriod(firstDay, lastDay);
                }
            } catch (Exception e) {
                // Previous month not loaded yet: fetch it
                dateRange = DateRange.LAST_MONTH;
                // The switch to LAST_MONTH makes filterData keep the existing listOfItems and
                // append to it. The response then draws the new month, and later previous clicks
                // find it at index 1 without another fetch.
                getReportsData(dateRange, isGraph);

                selectForMonth(textPrevious);
                unSelectForMonth(textNext);

                selectForMonth(textPreviousMonthGraph);
                unSelectForMonth(textNextMonthGraph);
            }
        }
    }

    /**
     * The list buttons pass false and the chart buttons pass true, so each handler redraws only
     * the view on screen. The Retail and Service toggles change graphType and redraw the chart.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textNext:
                handleNextClick(false);
                break;
            case R.id.textNextMonthGraph:
                handleNextClick(true);
                break;
            case R.id.textPrevious:
                handlePreviousClick(false);
                break;
            case R.id.textPreviousMonthGraph:
                handlePreviousClick(true);
                break;
            case R.id.textRetailGraph:
                graphType = GraphType.RETAIL;
                showGraph();
                break;
            case R.id.textServiceGraph:
                graphType = GraphType.SERVICE;
                showGraph();
                break;
        }
    }

    private void handleShowHideGraphType(GraphType graphType) {
        switch (graphType) {
            case RETAIL:
                selectForMonth(textRetailGraph);
                unSelectForMonth(textServiceGraph);
                break;
            case SERVICE:
                selectForMonth(textServiceGraph);
                unSelectForMonth(textRetailGraph);
                break;
        }
    }


    /**
     * Gives "month day" text, for example "Mar 5", using the fields of FormattedDate as given.
     */
    private String display(TimeUtils.FormattedDate formattedDate) {
        return formattedDate.month + " " + formattedDate.day;
    }

    /**
     * Called from filterData before the new period is appended, so for month ranges
     * listOfItems.size() still counts only earlier loads. DAY shows one date and hides navigation;
     * LAST_WEEKS shows the newest week and Prev and Next labels; month ranges show the period and
     * label the buttons with month names.
     */
    private void changeViews() {
        if(dateRange.equals(DateRange.DAY)) {
            linearPreviousNext.setVisibility(View.GONE);
            linearMonths.setVisibility(View.GONE);
            textDatePeriod.setText(String.valueOf(display(firstDay)));
        } else if (dateRange.equals(DateRange.LAST_WEEKS)) {
            linearPreviousNext.setVisibility(View.VISIBLE);
            linearMonths.setVisibility(View.VISIBLE);
            Log.d("VRV","last!!!!!!!!!!!!!1 "+display(lastDay));
            Log.d("VRV","weekdays@@@@@@@@@@@@ "+weekDays.toString());
            Log.d("VRV","weekDays.size()!!!!!!!!!!!!!!! "+weekDays.get(weekDays.size()-1));
            Log.d("VRV","weekDays666666666666666 "+weekDays.get(Math.max(weekDays.size()-8, 0)));

            // The header shows the last 7 entries of weekDays, which is the newest week. With 28
            // days that is weekDays[21] to weekDays[27], reformatted from yyyy-MM-dd to MMM dd.
            // weekDays must not be empty for the indexing from the end here and in the log
            // lines above.
            String date = weekDays.get(weekDays.size()-1);
            // Dates arrive as yyyy-MM-dd and are shown as "MMM dd" in the device's default locale.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date testDate = null;
            try {
                testDate = sdf.parse(date);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            SimpleDateFormat formatter = new SimpleDateFormat("MMM dd");
            String lastdate = formatter.format(testDate);
            Log.d("VRV", "formatted       " + lastdate );

            // With fewer than 7 days, max(size - 7, 0) falls back to the first day. For example, 5
            // days make the header run from index 0 to index 4.
            String date1 = weekDays.get(Math.max(weekDays.size()-7, 0));
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            Date testDate1 = null;
            try {
                testDate1 = sdf1.parse(date1);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            SimpleDateFormat formatter1 = new SimpleDateFormat("MMM dd");
            String firstdate = formatter1.format(testDate1);
            Log.d("VRV", "formatted       " + firstdate );

            textDatePeriod.setText(firstdate + " " + getString(R.string.to) + " " + lastdate);

            textNext.setText(getString(R.string.next));
            textPrevious.setText(getString(R.string.prev));

            textNextMonthGraph.setText(getString(R.string.next));
            textPreviousMonthGraph.setText(getString(R.string.prev));
        } else if (dateRange.equals(DateRange.LAST_MONTH) || dateRange.equals(DateRange.CURRENT_MONTH)) {
            linearPreviousNext.setVisibility(View.VISIBLE);
            linearMonths.setVisibility(View.VISIBLE);

            setDatePeriod(firstDay, lastDay);

            // Size 0 means this is the first month load. The buttons get their names only then, so
            // a later previous-month fetch keeps the original labels and selection.
            if(listOfItems.size()==0){
                currentMonth = lastDay.month;
                // The current label comes from the last day's month and the previous label from
                // lastMonthName, so both follow the server's period rather than the device date.
                previousMonth = lastDay.lastMonthName();

                textNext.setText(currentMonth);
                textPrevious.setText(previousMonth);
                selectForMonth(textNext);

                textNextMonthGraph.setText(currentMonth);
                textPreviousMonthGraph.setText(previousMonth);
                selectForMonth(textNextMonthGraph);
            }

        }
    }

    /**
     * Writes "first to last" using the localized "to" string, for example "Mar 1 to Mar 31".
     */
    private void setDatePeriod(TimeUtils.FormattedDate firstDay, TimeUtils.FormattedDate lastDay) {
        textDatePeriod.setText(String.valueOf(display(firstDay) + " " + getString(R.string.to) + " " + display(lastDay)));
    }

    /**
     * Order matters: bounds and weekDays are read first, the containers are prepared next,
     * changeViews then uses them while listOfItems still lacks the new period, and the daily
     * bucketing runs last. A ParseException on the bounds is ignored, which leaves the previous
     * values in place.
     */
    private void filterData(ServiceRetailResponse serviceRetailResponse) {
        try {
            firstDay = TimeUtils.parseDate(serviceRetailResponse.getFirstDay(), "yyyy-MM-dd");
            lastDay = TimeUtils.parseDate(serviceRetailResponse.getLastDay(), "yyyy-MM-dd");
        } catch (ParseException e) {
        }

        if (listOfDates == null) {
            listOfDates = new ArrayList<>();
        }
        int weekDayCount = 0;
        int weekDaySize = 0;
        int week = 0;
        HashMap<TimeUtils.FormattedDate, DayTotal> totalHashMap = new HashMap<>();

        weekDays = serviceRetailResponse.getWeekDays();

        // Month ranges keep earlier lists so a fetched previous month is added after the first.
        // Day and week ranges replace listOfItems on every response.
        if (dateRange.equals(DateRange.LAST_MONTH) || dateRange.equals(DateRange.CURRENT_MONTH)) {
            if (listOfItems == null) {
                listOfItems = new ArrayList<>();
            }
            listOfDates.add(new Dates(firstDay, lastDay));
        } else if (dateRange.equals(DateRange.DAY)) {
            listOfItems = new ArrayList<>();
            listOfDates.add(new Dates(firstDay, lastDay));
        } else {
            listOfItems = new ArrayList<>();
        }

        changeViews();

        weekDaySize = weekDays.size();
        for (int i = 0; i < weekDaySize; i++) {
            try {
                TimeUtils.FormattedDate date = TimeUtils.parseDate(weekDays.get(i), "yyyy-MM-dd");
                if (dateRange.equals(DateRange.LAST_WEEKS)) {
                    weekDayCount++;

                    filterServiceAndRetailSales(totalHashMap, date, serviceRetailResponse);

                    // With at least 7 days, every 7th day closes a week. At that moment
                    // weekDayCount is 7, so the first index is week * 7. Example: i = 13 and week
                    // = 1 give days 7 to 13. Days after the last full group of 7 are not turned
                    // into an entry.
                    if (weekDaySize >= 7) {
                        if (weekDayCount == 7) {

                            TimeUtils.FormattedDate firstDay = TimeUtils.parseDate(weekDays.get(week * weekDayCount), "yyyy-MM-dd");
                            TimeUtils.FormattedDate lastDay = TimeUtils.parseDate(weekDays.get(i), "yyyy-MM-dd");

                            listOfDates.add(new Dates(firstDay, lastDay));

                            week++;

                            makeItems(totalHashMap);


                            weekDayCount = 0;
                            totalHashMap = new HashMap<>();

                            // Points at the newest week, so after loading the screen opens on the
                            // latest week and only Previous can move.
                            currentWeekPosition = listOfItems.size()-1;
                        }
                    } else {
                        // With fewer than 7 days, the whole list forms one group. week is still 0
                        // there, so the first index is 0.
                        if (weekDayCount == weekDays.size()) {
                            TimeUtils.FormattedDate firstDay = TimeUtils.parseDate(weekDays.get(week * weekDayCount), "yyyy-MM-dd");
                            TimeUtils.FormattedDate lastDay = TimeUtils.parseDate(weekDays.get(i), "yyyy-MM-dd");

                            listOfDates.add(new Dates(firstDay, lastDay));

                            week++;
                            makeItems(totalHashMap);


                            weekDayCount = 0;
                            totalHashMap = new HashMap<>();

                            currentWeekPosition = listOfItems.size()-1;
                        }
                    }

                } else {
                    // Non-week ranges gather every day into one map, which becomes a single list
                    // after the loop.
                    filterServiceAndRetailSales(totalHashMap, date, serviceRetailResponse);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        if (!dateRange.equals(DateRange.LAST_WEEKS)) {
            makeItems(totalHashMap);
        }
    }

    /**
     * Flattens the map into alternating entries: date, totals, date, totals. The adapter and the
     * graph both depend on this pairing. Only days with at least one sale appear. An empty map
     * adds an empty list, so listOfItems stays aligned with listOfDates.
     */
    private void makeItems(HashMap<TimeUtils.FormattedDate, DayTotal> totalHashMap) {
        List<Item> items = new ArrayList<>();

        //  Had to do this to sort map according to date
        Set<Map.Entry<TimeUtils.FormattedDate, DayTotal>> set = totalHashMap.entrySet();
        List<Map.Entry<TimeUtils.FormattedDate, DayTotal>> list = new ArrayList<>(set);
        Collections.sort(list, new Comparator<Map.Entry<TimeUtils.FormattedDate, DayTotal>>() {
            @Override
            public int compare(Map.Entry<TimeUtils.FormattedDate, DayTotal> o1, Map.Entry<TimeUtils.FormattedDate, DayTotal> o2) {
                // Sorts by the date field of FormattedDate, earliest first, because HashMap
                // iteration has no defined order.
                return o1.getKey().date.compareTo(o2.getKey().date);
            }
        });

        for (Map.Entry<TimeUtils.FormattedDate, DayTotal> map : list) {
            TimeUtils.FormattedDate formattedDate = map.getKey();
            DayTotal dayTotal = map.getValue();

            items.add(formattedDate);
            items.add(dayTotal);
        }

        listOfItems.add(items);
    }

    /**
     * Creates a new layout manager and adapter on every call, so the list is replaced rather than
     * updated, and the summary totals are refreshed first.
     */
    private void setAdapterAndTotals(List<Item> items) {
        setTotals(items);
        recyclerServiceAndRetail.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        Utils.log("items.toString() : " + items.toString());
        recyclerServiceAndRetail.setAdapter(new ServiceRetailAdapter(getActivity(), items));
    }

    /**
     * Adds up only the DayTotal entries and skips the dates. Example: days with service 30 and 20
     * and retail 10 and 0 show Service 50, Retail 10 and Total 60, each prefixed with "$" and
     * formatted by Utils.formatValue.
     */
    private void setTotals(List<Item> items) {
        int index = 0;
        int size = items.size() - 1;

        float serviceSaleTotal = 0;
        float retailSaleTotal = 0;

        for (Item item : items) {
            if (item instanceof DayTotal) {
                DayTotal dayTotal = (DayTotal) item;

                serviceSaleTotal += dayTotal.serviceSaleTotal;
                retailSaleTotal += dayTotal.retailSaleTotal;
            } else if (item instanceof TimeUtils.FormattedDate) {

            }
            index++;
        }

        textServiceTotal.setText("$" + Utils.formatValue(serviceSaleTotal));
        textRetailTotal.setText("$" + Utils.formatValue(retailSaleTotal));

        float total = (serviceSaleTotal + retailSaleTotal);
        textTotal.setText("$" + Utils.formatValue(total));
    }

    /**
     * Collects the sales for one day. It scans every service sale and every retail sale in the
     * response and keeps those whose parsed date equals date, so the full sales lists are scanned
     * once per day in weekDays. A day with no matching sale gets no map entry.
     */
    private void filterServiceAndRetailSales(HashMap<TimeUtils.FormattedDate, DayTotal> totalHashMap, TimeUtils.FormattedDate date, ServiceRetailResponse serviceRetailResponse) {
        for (ServiceSale serviceSale : serviceRetailResponse.getServiceSales()) {
            try {
                TimeUtils.FormattedDate serviceDate = TimeUtils.parseDate(serviceSale.getServiceDate(), "yyyy-MM-dd");

                if (serviceDate.equals(date)) {
                    DayTotal dayTotal = totalHashMap.get(serviceDate);
                    // The first match creates the DayTotal with both sale lists empty, so later
                    // adds and the detail click never find a null list.
                    if (dayTotal == null) {
                        dayTotal = new DayTotal();
                        dayTotal.setDayDate(date);
                        dayTotal.setRetailSales(new ArrayList<RetailSale>());
                        dayTotal.setServiceSales(new ArrayList<ServiceSale>());
                        dayTotal.getServiceSales().add(serviceSale);
                    } else {
                        dayTotal.getServiceSales().add(serviceSale);

                    }

                    // Prices are text parsed by Utils.parseFloat and added to the running total
                    // for the day.
                    dayTotal.serviceSaleTotal += Utils.parseFloat(serviceSale.getPrice());
                    totalHashMap.put(date, dayTotal);

                }
            } catch (ParseException e) {
                // A sale whose date cannot be parsed is printed and skipped, and the remaining
                // sales are still checked.
                e.printStackTrace();
            }
        }

        for (RetailSale retailSale : serviceRetailResponse.getRetailSales()) {
            try {
                TimeUtils.FormattedDate retailDate = TimeUtils.parseDate(retailSale.getPurchaseDate(), "yyyy-MM-dd");

                if (retailDate.equals(date)) {
                    DayTotal dayTotal = totalHashMap.get(retailDate);
                    if (dayTotal == null) {
                        dayTotal = new DayTotal();
                        dayTotal.setDayDate(date);
                        dayTotal.setRetailSales(new ArrayList<RetailSale>());
                        dayTotal.setServiceSales(new ArrayList<ServiceSale>());
                        dayTotal.getRetailSales().add(retailSale);
                    } else {
                        dayTotal.getRetailSales().add(retailSale);
                    }

                    dayTotal.retailSaleTotal += Utils.parseFloat(retailSale.getPrice());
                    totalHashMap.put(date, dayTotal);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Renders the alternating list with two row types chosen by each item's getItemType: a date
     * header (0) or that day's totals (2). Row count equals the number of items, dates included.
     */
    static class ServiceRetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<Item> items;
        Context con;
        public ServiceRetailAdapter(Context c,List<Item> items) {
            this.items = items;
            con = c;
            Utils.log("items.toString() : " + items.toString());
            Utils.log("new Gson().toJson(items) : " + new Gson().toJson(items));
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getItemType();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;

            switch (viewType) {
                case DateHolder.VIEW_TYPE_DATES:
                    holder = new DateHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_service_retail_item_day, parent, false));
                    break;
                case ServiceRetailHolder.VIEW_TYPE_SERVICE_RET_SALE:
                    holder = new ServiceRetailHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_service_retail_content, parent, false));
                    break;

            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Item item = items.get(position);

            switch (getItemViewType(position)) {
                case DateHolder.VIEW_TYPE_DATES:
                    DateHolder dateHolder = (DateHolder) holder;

                    TimeUtils.FormattedDate formattedDate = (TimeUtils.FormattedDate) item;

                    // Shows month-day-year with monthNum + 1, so a monthNum of 2 is shown as 3.
                    String date = (formattedDate.monthNum+1) + "-" + formattedDate.day + "-" + formattedDate.yearNum;
                    dateHolder.textDayMonthDate.setText(date);
                    break;
                case ServiceRetailHolder.VIEW_TYPE_SERVICE_RET_SALE:
                    ServiceRetailHolder serviceRetailHolder = (ServiceRetailHolder) holder;

                    final DayTotal dayTotal = (DayTotal) item;

                    serviceRetailHolder.textRetailTotal.setText("$" + Utils.formatValue(dayTotal.retailSaleTotal));
                    serviceRetailHolder.textServiceTotal.setText("$" + Utils.formatValue(dayTotal.serviceSaleTotal));

                    serviceRetailHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The Intent carries no extras; the tapped day's sale lists reach the
                            // next screen only through the static fields servicelist and
                            // retaillist, set right before the start.
                            servicelist = dayTotal.serviceSales;
                            retaillist = dayTotal.retailSales;
                            Intent in = new Intent(con, ServiceDetails.class);
                            Log.d("VRV","service size!!!!!!!!!!!!!!!!!"+servicelist.size());
                            Log.d("VRV","retail size!!!!!!!!!!!!!!!!!"+retaillist.size());
                            con.startActivity(in);
                        }
                    });
                    break;
            }

        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    static class DateHolder extends RecyclerView.ViewHolder {
        TextView textDayMonthDate;
        /**
         * Must differ from ServiceRetailHolder.VIEW_TYPE_SERVICE_RET_SALE, because
         * onCreateViewHolder and onBindViewHolder switch on these values.
         */
        public static final int VIEW_TYPE_DATES = 0;
        public DateHolder(View itemView) {
            super(itemView);

            textDayMonthDate = (TextView) itemView.findViewById(R.id.textDayMonthDate);
        }
    }

    static class ServiceRetailHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView textRetailTotal;
        TextView textServiceTotal;
        public static final int VIEW_TYPE_SERVICE_RET_SALE = 2;
        public ServiceRetailHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            textRetailTotal = (TextView) itemView.findViewById(R.id.textRetailTotal);
            textServiceTotal = (TextView) itemView.findViewById(R.id.textServiceTotal);
        }
    }

    /**
     * One day's service and retail sales with their running totals, built in
     * filterServiceAndRetailSales and rendered as the totals row. equals compares dayDate and
     * hashCode uses the day number, so DayTotals that are equal share a hash.
     */
    static class DayTotal implements Item{
        public float serviceSaleTotal = 0;
        public float retailSaleTotal = 0;
        TimeUtils.FormattedDate dayDate;
        List<RetailSale> retailSales;
        List<ServiceSale> serviceSales;

        public void setServiceSales(List<ServiceSale> serviceSales) {
            this.serviceSales = serviceSales;
        }

        public List<ServiceSale> getServiceSales() {
            return serviceSales;
        }

        public List<RetailSale> getRetailSales() {
            return retailSales;
        }

        public void setRetailSales(List<RetailSale> retailSales) {
            this.retailSales = retailSales;
        }

        public void setDayDate(TimeUtils.FormattedDate dayDate) {
            this.dayDate = dayDate;
        }

        public TimeUtils.FormattedDate getDayDate() {
            return dayDate;
        }

        @Override
        public int getItemType() {
            return ServiceRetailHolder.VIEW_TYPE_SERVICE_RET_SALE;
        }


        @Override
        public int hashCode() {
            return dayDate.day;
        }

        @Override
        public boolean equals(Object obj) {
            if(obj instanceof DayTotal) {
                DayTotal dayTotal = (DayTotal) obj;
                return dayTotal.dayDate.equals(dayDate);
            } else {
                return super.equals(obj);
            }
        }
    }

    /**
     * First and last day of one period, used for the header when the user moves between periods.
     */
    static class Dates {
        TimeUtils.FormattedDate firstDay;
        TimeUtils.FormattedDate lastDay;

        public Dates(TimeUtils.FormattedDate firstDay, TimeUtils.FormattedDate lastDay) {
            this.firstDay = firstDay;
            this.lastDay = lastDay;
        }
    }

    /**
     * Selects which DayTotal field populateGraphData plots.
     */
    enum GraphType {
        SERVICE,
        RETAIL
    }
    /**
     * Static and shared by every instance; set by the adapter's row click just before the details
     * screen is started.
     */
    public static List<ServiceSale> servicelist;
    public static List<RetailSale> retaillist;


}
