/*
 * Loads service and retail sales for the current user's staff id and salon id over the date range
 * given in the arguments, then shows per-day totals as either a list or a bar chart.
 * getReportsData sends the request, and the callback passes the response to filterData. filterData
 * groups sales by day into DayTotal objects and builds, for each week or month, a list that
 * alternates dates and totals. It also records that period's first and last day. listOfItems and
 * listOfDates hold these results per period, the previous/next buttons move the position into
 * them, and the adapter, chart, totals and date label all draw from the chosen list. Views are
 * bound in onViewCreated through the activity captured in onAttach, so data can only be drawn
 * after both have run.
 */
package com.fenvarix.ui.screens.reports.team;

import android.content.Context;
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
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.fenvarix.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Handles its own clicks: onClick routes the previous/next buttons of both the list and the chart,
 * and the retail/service chart toggles, to the handlers below.
 */
public class TeamServiceRetailReportFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach; bindViews and the request manager depend on it, and its isGraph flag picks
     * chart or list after a fresh load.
     */
    TeamServiceRetailReportActivity activity;
    LinearLayout linearPreviousNext, linearMonths, linearServiceAndRetailList, linearServiceAndRetailGraph;
    protected TextView textDatePeriod, textPrevious, textPreviousMonthGraph, textNextMonthGraph, textServiceGraph, textRetailGraph, textNext, textRetailTotal, textServiceTotal, textTotal;
    protected RecyclerView recyclerServiceAndRetail;
    /**
     * Month names written on the next/previous buttons. They are set once, on the first month
     * load, from the response's last day.
     */
    String currentMonth;
    String previousMonth = "";
    /**
     * Indexes into listOfItems and listOfDates. The week index is used for the weekly range; the
     * month index is 0 for the first loaded month and 1 for the month before it.
     */
    int currentWeekPosition = 0, currentMonthPosition = 0;
    BarChart chartServiceAndRetail;

    /**
     * One entry per period (week or month), each alternating FormattedDate and DayTotal in date
     * order, e.g. [Mar 1, total, Mar 2, total]. Month ranges keep earlier entries so a second
     * month can be appended at index 1.
     */
    List<List<Item>> listOfItems;
    /**
     * Chooses which DayTotal field the chart plots; starts on retail and changes only through the
     * two chart toggles.
     */
    GraphType graphType = GraphType.RETAIL;
    /**
     * First and last day of the most recent response; changeViews uses them for the date label and
     * the month button names.
     */
    TimeUtils.FormattedDate firstDay, lastDay;
    /**
     * First and last day for the list at the same index in listOfItems, used to relabel the date
     * period when the position changes.
     */
    List<Dates> listOfDates;
    /**
     * Default until onCreate replaces it with the value stored by newInstance.
     */
    @DateRange
    String dateRange = DateRange.DAY;

    /**
     * Stores the range under DateRange's simple class name; onCreate reads it back with the same
     * key, so both sides must keep using that key.
     */
    public static TeamServiceRetailReportFragment newInstance(@DateRange String dateRange) {
        TeamServiceRetailReportFragment teamServiceRetailReportFragment = new TeamServiceRetailReportFragment();
        Bundle bundle = new Bundle();
        bundle.putString(DateRange.class.getSimpleName(), dateRange);
        teamServiceRetailReportFragment.setArguments(bundle);
        return teamServiceRetailReportFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments are always set by newInstance; a fragment created any other way has no bundle
        // and this line would throw.
        dateRange = bundle.getString(DateRange.class.getSimpleName());
    }

    /**
     * Shows the list panel for the current position, or starts a load when nothing has been loaded
     * yet; that load redraws in whichever mode the activity's isGraph flag selects.
     */
    public void showList() {
        linearServiceAndRetailList.setVisibility(View.VISIBLE);
        linearServiceAndRetailGraph.setVisibility(View.GONE);
        if (Utils.isValid(listOfItems)) {
            List<Item> items;
            if (dateRange.equals(DateRange.LAST_WEEKS)) {
                items = listOfItems.get(currentWeekPosition);
            } else {
                // currentMonthPosition can be 1 while only one month is loaded (it is set before
                // the previous-month request returns), so the index is clamped to the last list.
                items = listOfItems.get(Math.min(currentMonthPosition, listOfItems.size() - 1));
            }
            setAdapterAndTotals(items);
        } else {
            getReportsData();
        }
    }

    /**
     * Same selection as showList but draws the chart for the current graphType; the retail/service
     * toggles call this to redraw.
     */
    public void showGraph() {
        linearServiceAndRetailList.setVisibility(View.GONE);
        linearServiceAndRetailGraph.setVisibility(View.VISIBLE);
        handleShowHideGraphType(graphType);
        if (Utils.isValid(listOfItems)) {
            List<Item> items;
            if (dateRange.equals(DateRange.LAST_WEEKS)) {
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
     * Builds x-axis labels from the FormattedDate items and one bar per DayTotal. Because
     * makeItems writes each date directly before its total, label i and bar i refer to the same
     * day. The totals text is refreshed too.
     */
    private void populateGraphData(GraphType graphType, List<Item> items) {
        handleShowHideGraphType(graphType);
        if (Utils.isValid(items)) {
            setTotals(items);
            String graphName = "";
            ArrayList<BarEntry> barEntriesPresent = new ArrayList<>();
            ArrayList<String> xAxisStrings = new ArrayList<>();
            int defaultBarIndex = 0;
            for (Item item : items) {
                if (item instanceof TimeUtils.FormattedDate) {
                    TimeUtils.FormattedDate date = (TimeUtils.FormattedDate) item;
                    String dateString = date.month + " " + date.day;
                    xAxisStrings.add(dateString);
                } else if (item instanceof DayTotal) {
                    DayTotal dayTotal = (DayTotal) item;
                    float value;
                    if (graphType.equals(GraphType.RETAIL)) {
                        value = dayTotal.retailSaleTotal;
                        graphName = getString(R.string.retail);
                    } else {
                        value = dayTotal.serviceSaleTotal;
                        graphName = getString(R.string.service);
                    }
                    // The second argument is the bar's x position, counted only over DayTotal
                    // items, so it matches the label index. With items [Mar 1, t1, Mar 3, t3],
                    // bars sit at 0 and 1 under labels "Mar 1" and "Mar 3".
                    BarEntry barEntry = new BarEntry(value, defaultBarIndex++);
                    barEntriesPresent.add(barEntry);
                }
            }

            // The data set name is taken from the last DayTotal seen and is empty when the list
            // holds no totals.
            BarDataSet barDataSet = new BarDataSet(barEntriesPresent, graphName);
            BarData barDataPresent = new BarData(xAxisStrings, barDataSet);
            setData(chartServiceAndRetail, barDataPresent);
        }
    }

    /**
     * Clears the chart's description text, replays a two-second animation on both axes and forces
     * a redraw with the new data.
     */
    private void setData(BarChart chart, BarData data) {
        chart.setData(data);
        chart.setDescription("");
        chart.animateXY(2000, 2000);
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
        // The previous/next row stays hidden until changeViews runs for a weekly or monthly range.
        linearPreviousNext.setVisibility(View.GONE);
    }

    /**
     * Uses activity.bindText, so it depends on onAttach having set activity; that happens before
     * onViewCreated in the fragment lifecycle. Both previous/next pairs get this fragment as their
     * click listener.
     */
    protected void bindViews(View view) {
        linearMonths = (LinearLayout) view.findViewById(R.id.linearMonths);
        textPreviousMonthGraph = activity.bindText(view, R.id.textPreviousMonthGraph);
        textNextMonthGraph = activity.bindText(view, R.id.textNextMonthGraph);
        textServiceGraph = activity.bindText(view, R.id.textServiceGraph);
        textRetailGraph = activity.bindText(view, R.id.textRetailGraph);
        textPreviousMonthGraph.setOnClickListener(this);
        textNextMonthGraph.setOnClickListener(this);
        textServiceGraph.setOnClickListener(this);
        textRetailGraph.setOnClickListener(this);

        linearServiceAndRetailList = (LinearLayout) view.findViewById(R.id.linearServiceAndRetailList);
        linearServiceAndRetailGraph = (LinearLayout) view.findViewById(R.id.linearServiceAndRetailGraph);
        chartServiceAndRetail = (BarChart) view.findViewById(R.id.chartServiceAndRetail);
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
        // The host must be a TeamServiceRetailReportActivity, otherwise this cast throws a
        // ClassCastException.
        activity = (TeamServiceRetailReportActivity) context;
    }

    // loads the report data, or shows the already loaded data as graph or list
    public void getReportsData() {
        // An empty or missing listOfItems means nothing has been loaded, so a request goes out;
        // otherwise the stored data is redrawn without a network call.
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
     * True only when the recycler exists and its adapter has at least one row.
     */
    private boolean isAdapterDataValid() {
        return recyclerServiceAndRetail != null && recyclerServiceAndRetail.getAdapter() != null && recyclerServiceAndRetail.getAdapter().getItemCount() != 0;
    }

    /**
     * Reads the staff and salon ids from UserManager, sends the report request and handles the
     * result asynchronously. The dateRange parameter, not the field, decides the request, so
     * handlePreviousClick can ask for the previous month.
     */
    private void getReportsData(@DateRange String dateRange, final boolean isGraph) {
        String staffId = UserManager.getCurrentUser().staffId;
        String salonId = UserManager.getMySalon().salonId;
        Log.d("VRV", "dateRange!!!!!!!!!!!!!!!!!!!!!!!" + dateRange);
        RequestServiceAndRetailReports requestServiceAndRetailReports;
        // The weekly range passes "4" as the last request argument; every other range passes an
        // empty string.
        if (dateRange.equals("lastweeks")) {
            requestServiceAndRetailReports = new RequestServiceAndRetailReports(salonId, staffId, dateRange, "4");
        } else {
            requestServiceAndRetailReports = new RequestServiceAndRetailReports(salonId, staffId, dateRange, "");
        }

        Log.i("SKP", requestServiceAndRetailReports.toString());
        new RequestManager(activity).getServiceRetailReports("", requestServiceAndRetailReports, "", new OnResponse<ServiceRetailResponse>() {
            @Override
            public void onResponse(ServiceRetailResponse response) {
                Log.i("SKP", response.toString());

                filterData(response);
                // Draws the newest list: the latest week for the weekly range, or the month just
                // appended for month ranges (index 1 after a previous-month request). An empty
                // list at that slot draws nothing.
                int listOfItemsSize = listOfItems.size();
                if (listOfItemsSize > 0) {
                    List<Item> itemList = listOfItems.get(listOfItemsSize - 1);
                    if (Utils.isValid(itemList)) {

                        if (isGraph) {
                            linearServiceAndRetailList.setVisibility(View.GONE);
                            linearServiceAndRetailGraph.setVisibility(View.VISIBLE);
                            handleShowHideGraphType(graphType);
                            populateGraphData(graphType, itemList);
                        } else {
                            linearServiceAndRetailList.setVisibility(View.VISIBLE);
                            linearServiceAndRetailGraph.setVisibility(View.GONE);
                            setAdapterAndTotals(itemList);
                        }
                    }
                }
            }
        });
    }

    /**
     * Month-style deselect: clears the rounded background and sets white text. The chart type
     * toggles use the same style.
     */
    private void unSelectForMonth(TextView textDay) {
        textDay.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        textDay.setTextColor(getResources().getColor(android.R.color.white));
    }

    /**
     * Month-style select: rounded filled background with black text.
     */
    private void selectForMonth(TextView textDay) {
        textDay.setBackgroundResource(R.drawable.shape_rounded_rect_filled);
        textDay.setTextColor(getResources().getColor(android.R.color.black));
    }

    /**
     * Week-style buttons only change text color: white when another step is possible, gray at the
     * end of the range.
     */
    private void selectForWeeks(TextView textDay) {
        textDay.setTextColor(getResources().getColor(android.R.color.white));
    }

    private void unSelectForWeeks(TextView textDay) {
        textDay.setTextColor(getResources().getColor(R.color.gray));
    }

    /**
     * Weekly range: moves one week forward if not already on the newest, redraws, and relabels the
     * period. Month ranges: always jumps back to index 0, the first month loaded.
     */
    private void handleNextClick(boolean isGraph) {
        if (dateRange.equals(DateRange.LAST_WEEKS)) {
            int listOfItemsSize = listOfItems.size();
            if (currentWeekPosition < listOfItemsSize - 1) {
                currentWeekPosition++;
                List<Item> list = listOfItems.get(currentWeekPosition);
                if (isGraph) {
                    populateGraphData(graphType, list);
                } else {
                    setAdapterAndTotals(list);
                }
                TimeUtils.FormattedDate first = listOfDates.get(currentWeekPosition).firstDay;
                TimeUtils.FormattedDate last = listOfDates.get(currentWeekPosition).lastDay;
                setDatePeriod(first, last);
            }
            // On the newest week, next is grayed and previous lit on both the list and chart
            // button pairs.
            if (currentWeekPosition == listOfItemsSize - 1) {
                unSelectForWeeks(textNext);
                selectForWeeks(textPrevious);
                unSelectForWeeks(textNextMonthGraph);
                selectForWeeks(textPreviousMonthGraph);
            }
        } else if (dateRange.equals(DateRange.LAST_MONTH) || dateRange.equals(DateRange.CURRENT_MONTH)) {
            // Index 0 is the month from the first load; the previous month, if fetched, is at
            // index 1.
            List<Item> list = listOfItems.get(0);
            if (Utils.isValid(list)) {
                if (isGraph) {
                    populateGraphData(graphType, list);
                } else {
                    setAdapterAndTotals(list);
                }
                selectForMonth(textNextMonthGraph);
                unSelectForMonth(textPreviousMonthGraph);
                selectForMonth(textNext);
                unSelectForMonth(textPrevious);
                currentMonthPosition = 0;
                TimeUtils.FormattedDate first = listOfDates.get(0).firstDay;
                TimeUtils.FormattedDate last = listOfDates.get(0).lastDay;
                setDatePeriod(first, last);
            }
        }
    }

    /**
     * Weekly range: steps one week back while above 0 and redraws. Month ranges: shows index 1, or
     * requests the previous month when it is not loaded yet.
     */
    private void handlePreviousClick(boolean isGraph) {
        if (dateRange.equals(DateRange.LAST_WEEKS)) {
            if (currentWeekPosition > 0) {
                if (currentWeekPosition < listOfItems.size()) {
                    currentWeekPosition--;
                    List<Item> list = listOfItems.get(currentWeekPosition);
                    if (isGraph) {
                        populateGraphData(graphType, list);
                    } else {
                        setAdapterAndTotals(list);
                    }

                    TimeUtils.FormattedDate first = listOfDates.get(currentWeekPosition).firstDay;
                    TimeUtils.FormattedDate last = listOfDates.get(currentWeekPosition).lastDay;
                    setDatePeriod(first, last);
                }
            }
            // At the oldest week, previous is grayed and next lit for both button pairs.
            if (currentWeekPosition == 0) {
                unSelectForWeeks(textPrevious);
                selectForWeeks(textNext);
                unSelectForWeeks(textPreviousMonthGraph);
                selectForWeeks(textNextMonthGraph);
            }
        } else if (dateRange.equals(DateRange.LAST_MONTH) || dateRange.equals(DateRange.CURRENT_MONTH)) {
            try {
                // Set before the lookup, so if the fetch below is needed, later showList and
                // showGraph calls already point at index 1. Before that month arrives, the clamp
                // there falls back to index 0.
                currentMonthPosition = 1;
                // Throws IndexOutOfBoundsException when only one month is loaded, which sends
                // control to the catch block below.
                List<Item> list = listOfItems.get(1);
                if (Utils.isValid(list)) {
                    if (isGraph) {
                        populateGraphData(graphType, list);
                    } else {
                        setAdapterAndTotals(list);

                    }

                    selectForMonth(textPrevious);
                    unSelectForMonth(textNext);
                    selectForMonth(textPreviousMonthGraph);
                    unSelectForMonth(textNextMonthGraph);
                    TimeUtils.FormattedDate first = listOfDates.get(1).firstDay;
                    TimeUtils.FormattedDate last = listOfDates.get(1).lastDay;
                    setDatePeriod(first, last);
                }
            } catch (Exception e) {
                // previous month not loaded yet, request it
                dateRange = DateRange.LAST_MONTH;
                // Month ranges keep listOfItems in filterData, so this response is appended at
                // index 1, and onResponse draws that last entry. The field stays LAST_MONTH
                // afterwards.
                getReportsData(dateRange, isGraph);
                selectForMonth(textPrevious);
                unSelectForMonth(textNext);
                selectForMonth(textPreviousMonthGraph);
                unSelectForMonth(textNextMonthGraph);
            }
        }
    }

    /**
     * Each button pair calls the same handler with a flag saying whether the chart or the list is
     * redrawn; the type toggles set graphType and redraw the chart.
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

    /**
     * Highlights the toggle for the chosen type and clears the other, using month-style selection.
     */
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
     * Short label such as "Mar 9" from the date's month and day fields.
     */
    private String display(TimeUtils.FormattedDate formattedDate) {
        return formattedDate.month + " " + formattedDate.day;
    }

    /**
     * Sets the navigation and date label for the range. Called from filterData before this
     * response's items are built, so listOfItems still has only earlier periods.
     */
    private void changeViews() {
        if (dateRange.equals(DateRange.DAY)) {
            linearPreviousNext.setVisibility(View.GONE);
            linearMonths.setVisibility(View.GONE);
            // A single day shows just one date, with no navigation.
            textDatePeriod.setText(String.valueOf(display(firstDay)));

        } else if (dateRange.equals(DateRange.LAST_WEEKS)) {
            linearPreviousNext.setVisibility(View.VISIBLE);
            linearMonths.setVisibility(View.VISIBLE);
            // The weekly label spans the whole response, first to last day, until a week is
            // stepped to.
            textDatePeriod.setText(String.valueOf(display(firstDay) + " " + getString(R.string.to) + " " + display(lastDay)));
            textNext.setText(getString(R.string.next));
            textPrevious.setText(getString(R.string.prev));
            textNextMonthGraph.setText(getString(R.string.next));
            textPreviousMonthGraph.setText(getString(R.string.prev));

        } else if (dateRange.equals(DateRange.LAST_MONTH) || dateRange.equals(DateRange.CURRENT_MONTH)) {
            linearPreviousNext.setVisibility(View.VISIBLE);
            linearMonths.setVisibility(View.VISIBLE);
            setDatePeriod(firstDay, lastDay);

            // True only on the first month load; a later previous-month load (size 1) keeps the
            // month names and the highlight already chosen.
            if (listOfItems.size() == 0) {
                currentMonth = lastDay.month;
                previousMonth = lastDay.lastMonthName();
                textNext.setText(currentMonth);
                textPrevious.setText(previousMonth);
                selectForMonth(textNext);                  // highlight the current month button

                textNextMonthGraph.setText(currentMonth);
                textPreviousMonthGraph.setText(previousMonth);
                selectForMonth(textNextMonthGraph);
            }
        }
    }

    private void setDatePeriod(TimeUtils.FormattedDate first, TimeUtils.FormattedDate last) {
        textDatePeriod.setText(String.valueOf(display(first) + " " + getString(R.string.to) + " " + display(last)));
    }

    // filtering the data here
    private void filterData(ServiceRetailResponse response) {
        // If parsing fails, firstDay and lastDay keep their previous values, which are null on the
        // first response.
        try {
            firstDay = TimeUtils.parseDate(response.getFirstDay(), "yyyy-MM-dd");
            lastDay = TimeUtils.parseDate(response.getLastDay(), "yyyy-MM-dd");
        } catch (ParseException ex) {
        }

        if (listOfDates == null) {
            listOfDates = new ArrayList<>();
        }

        HashMap<TimeUtils.FormattedDate, DayTotal> map = new HashMap<>();

        List<String> weeks = response.getWeekDays();

        // Month ranges append to existing lists so the current and previous months sit side by
        // side; day and week ranges start listOfItems anew for each response.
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

        // days counts days in the current group; dayIterator counts finished groups and also gives
        // the start index of the next group.
        int days = 0, dayIterator = 0, weekSize = weeks.size();
        for (int i = 0; i < weekSize; i++) {
            try {
                TimeUtils.FormattedDate date = TimeUtils.parseDate(weeks.get(i), "yyyy-MM-dd");
                if (dateRange.equals(DateRange.LAST_WEEKS)) {
                    days++;
                    filterServiceAndRetailSales(map, date, response);
                    // With 7 or more days, each run of 7 ends a week. With 28 days: i=6 covers
                    // indexes 0 to 6, then i=13 has dayIterator 1, start 1*7=7, covering 7 to 13.
                    // Days after the last full group of 7 are added to the map but not made into a
                    // week.
                    if (weekSize >= 7) {
                        if (days == 7) {
                            TimeUtils.FormattedDate firstWeek = TimeUtils.parseDate(weeks.get(dayIterator * days), "yyyy-MM-dd");
                            TimeUtils.FormattedDate lastWeek = TimeUtils.parseDate(weeks.get(i), "yyyy-MM-dd");
                            listOfDates.add(new Dates(firstWeek, lastWeek));
                            dayIterator++;
                        } else {
                            continue;
                        }
                        days = 0;
                    } else {
                        // With fewer than 7 days, the whole response is one week: when days
                        // reaches the size, dayIterator is 0 and the range runs from index 0 to i.
                        if (days == weeks.size()) {
                            TimeUtils.FormattedDate first = TimeUtils.parseDate(weeks.get(dayIterator * days), "yyyy-MM-dd");
                            TimeUtils.FormattedDate last = TimeUtils.parseDate(weeks.get(i), "yyyy-MM-dd");
                            listOfDates.add(new Dates(first, last));
                            dayIterator++;
                        } else {
                            continue;
                        }
                        days = 0;
                    }

                    // a week is complete, start collecting the next one
                    int itemsBefore = listOfItems.size();
                    makeItems(map);
                    if (listOfItems.size() == itemsBefore) {
                        listOfDates.remove(listOfDates.size() - 1);
                    }
                    map = new HashMap<>();
                    // Leaves the position on the newest week, the one onResponse shows. makeItems
                    // adds nothing for a week without sales, so that week's dates are dropped too.
                    currentWeekPosition = listOfItems.size() - 1;
                } else {
                    // collecting the totals of every day into one list
                    filterServiceAndRetailSales(map, date, response);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Month and day ranges collect every day into one map, so the response becomes one list.
        if (!dateRange.equals(DateRange.LAST_WEEKS)) {
            int itemsBefore = listOfItems.size();
            makeItems(map);
            // a month without sales still takes its index, so listOfItems stays aligned with
            // listOfDates
            if (listOfItems.size() == itemsBefore) {
                listOfItems.add(new ArrayList<Item>());
            }
        }
    }

    /**
     * Turns a day map into one period list, date then total for each day, and appends it only when
     * the map had at least one day.
     */
    private void makeItems(HashMap<TimeUtils.FormattedDate, DayTotal> map) {
        List<Item> items = new ArrayList<>();
        Set<Map.Entry<TimeUtils.FormattedDate, DayTotal>> entrySet = map.entrySet();
        List<Map.Entry<TimeUtils.FormattedDate, DayTotal>> entryList = new ArrayList<>(entrySet);
        // HashMap order is arbitrary, so entries are sorted by the key's date so that rows and
        // bars run in date order.
        Collections.sort(entryList, new Comparator<Map.Entry<TimeUtils.FormattedDate, DayTotal>>() {
            @Override
            public int compare(Map.Entry<TimeUtils.FormattedDate, DayTotal> o1, Map.Entry<TimeUtils.FormattedDate, DayTotal> o2) {
                return o1.getKey().date.compareTo(o2.getKey().date);
            }
        });

        for (Map.Entry<TimeUtils.FormattedDate, DayTotal> entry : entryList) {
            TimeUtils.FormattedDate key = entry.getKey();
            DayTotal value = entry.getValue();
            items.add(key);
            items.add(value);
        }

        if (Utils.isValid(items)) {
            listOfItems.add(items);
        }
    }

    /**
     * Refreshes the totals and replaces the recycler's layout manager and adapter with ones built
     * on this period's items.
     */
    private void setAdapterAndTotals(List<Item> items) {
        setTotals(items);
        recyclerServiceAndRetail.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerServiceAndRetail.setAdapter(new ServiceRetailAdapter(items));
    }

    /**
     * Sums service and retail across the DayTotals in the list; FormattedDate items add nothing.
     * An empty list gives "$0.0" in all three fields.
     */
    private void setTotals(List<Item> items) {
        float serviceRetailTotal = 0;
        float retailTotal = 0;
        int iteration = 0;
        int lastIndex = items.size() - 1;
        for (Item item : items) {
            if (item instanceof DayTotal) {
                DayTotal dayTotal = (DayTotal) item;
                serviceRetailTotal += dayTotal.serviceSaleTotal;
                retailTotal += dayTotal.retailSaleTotal;
            }
            iteration++;
        }
        // String concatenation of a float, so 12.5 shows as "$12.5" and 12 as "$12.0", with no
        // currency formatting.
        textServiceTotal.setText(String.valueOf("$" + serviceRetailTotal));
        textRetailTotal.setText(String.valueOf("$" + retailTotal));
        textTotal.setText(String.valueOf("$" + (serviceRetailTotal + retailTotal)));
    }

    /**
     * Adds to the map every service and retail sale whose parsed date equals the given day. The
     * full sale lists are scanned for each day, so the work grows with days times sales. A sale
     * whose date fails to parse is logged and skipped.
     */
    private void filterServiceAndRetailSales(HashMap<TimeUtils.FormattedDate, DayTotal> map, TimeUtils.FormattedDate date, ServiceRetailResponse response) {
        for (ServiceSale serviceSale : response.getServiceSales()) {
            try {
                TimeUtils.FormattedDate serviceDate = TimeUtils.parseDate(serviceSale.getServiceDate(), "yyyy-MM-dd");

                // Lookup relies on FormattedDate's equals and hashCode, both for this comparison
                // and as the map key.
                if (serviceDate.equals(date)) {
                    DayTotal dayTotalRetrieved = map.get(serviceDate);
                    DayTotal dayTotal;
                    // The first sale of a day creates its DayTotal with both sale lists empty, so
                    // later sales of either kind can be appended without null checks.
                    if (dayTotalRetrieved == null) {
                        dayTotal = new DayTotal();
                        dayTotal.setDayDate(date);
                        dayTotal.setRetailSales(new ArrayList<RetailSale>());
                        dayTotal.setServiceSales(new ArrayList<ServiceSale>());
                        dayTotal.getServiceSales().add(serviceSale);
                    } else {
                        dayTotal = dayTotalRetrieved;
                        dayTotal.getServiceSales().add(serviceSale);
                    }
                    // Each price is parsed with Utils.parseFloat and added to the running total,
                    // e.g. two services at "20" and "15.5" give 35.5.
                    dayTotal.serviceSaleTotal += Utils.parseFloat(serviceSale.getPrice());
                    map.put(date, dayTotal);
                }
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }

        for (RetailSale retailSale : response.getRetailSales()) {
            try {
                TimeUtils.FormattedDate retailDate = TimeUtils.parseDate(retailSale.getPurchaseDate(), "yyyy-MM-dd");

                if (retailDate.equals(date)) {
                    DayTotal dayTotalRetrieved = map.get(retailDate);
                    DayTotal dayTotal;
                    if (dayTotalRetrieved == null) {
                        dayTotal = new DayTotal();
                        dayTotal.setDayDate(date);
                        dayTotal.setRetailSales(new ArrayList<RetailSale>());
                        dayTotal.setServiceSales(new ArrayList<ServiceSale>());
                        dayTotal.getRetailSales().add(retailSale);
                    } else {
                        dayTotal = dayTotalRetrieved;
                        dayTotal.getRetailSales().add(retailSale);
                    }
                    // Retail prices add to the separate retail total of the same DayTotal.
                    dayTotal.retailSaleTotal += Utils.parseFloat(retailSale.getPrice());
                    map.put(date, dayTotal);
                }
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Chooses which total the chart plots.
     */
    enum GraphType {SERVICE, RETAIL}

    /**
     * One day's totals and the sales behind them. It is both the map value in
     * filterServiceAndRetailSales and the list item drawn by the adapter.
     */
    static class DayTotal implements Item {
        TimeUtils.FormattedDate dayDate;
        List<ServiceSale> serviceSales;
        List<RetailSale> retailSales;
        public float serviceSaleTotal = 0;
        public float retailSaleTotal = 0;

        public void setServiceSales(List<ServiceSale> serviceSales) {
            this.serviceSales = serviceSales;
        }

        public List<ServiceSale> getServiceSales() {
            return this.serviceSales;
        }

        public List<RetailSale> getRetailSales() {
            return this.retailSales;
        }

        public void setRetailSales(List<RetailSale> retailSales) {
            this.retailSales = retailSales;
        }

        public void setDayDate(TimeUtils.FormattedDate dayDate) {
            // setting date of month
            this.dayDate = dayDate;
        }

        public TimeUtils.FormattedDate getDayDate() {
            return dayDate;
        }

        @Override
        public int getItemType() {
            // 2 is the view type the adapter's second case matches to build a ServiceRetailHolder.
            return 2;
        }

        @Override
        public int hashCode() {
            // Equal DayTotals share dayDate and so the same day number, which keeps hashCode
            // consistent with equals.
            return dayDate.day;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof DayTotal) {
                DayTotal dayTotal = (DayTotal) obj;
                return dayTotal.dayDate.equals(dayDate);
            }
            return super.equals(obj);
        }
    }


    /**
     * Row for a FormattedDate item, showing the date text.
     */
    static class DateHolder extends RecyclerView.ViewHolder {
        TextView textDayMonthDate;

        public DateHolder(View itemView) {
            super(itemView);
            textDayMonthDate = (TextView) itemView.findViewById(R.id.textDayMonthDate);
        }
    }

    /**
     * Row for a DayTotal, showing its retail and service totals.
     */
    static class ServiceRetailHolder extends RecyclerView.ViewHolder {
        TextView textRetailTotal, textServiceTotal;

        public ServiceRetailHolder(View itemView) {
            super(itemView);
            textRetailTotal = (TextView) itemView.findViewById(R.id.textRetailTotal);
            textServiceTotal = (TextView) itemView.findViewById(R.id.textServiceTotal);
        }
    }

    /**
     * Draws a period list; the view type comes from each item's getItemType, so dates and totals
     * use different row layouts.
     */
    static class ServiceRetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<Item> items;

        public ServiceRetailAdapter(List<Item> items) {
            this.items = items;
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getItemType();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // A view type that is neither Item.DATE nor 2 leaves the holder null.
            RecyclerView.ViewHolder viewHolder = null;
            switch (viewType) {
                case Item.DATE:
                    viewHolder = new DateHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_service_retail_item_day, parent, false));
                    break;

                case 2:
                    viewHolder = new ServiceRetailHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_service_retail_content, parent, false));
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Item item = items.get(position);
            switch (getItemViewType(position)) {
                case Item.DATE:
                    DateHolder dateHolder = (DateHolder) holder;
                    TimeUtils.FormattedDate formattedDate = (TimeUtils.FormattedDate) item;
                    // Evaluated left to right, monthNum + 1 is added as numbers before joining the
                    // text, so monthNum 2 and day 9 give "3-9-" followed by the year.
                    String date = formattedDate.monthNum + 1 + "-" + formattedDate.day + "-" + formattedDate.yearNum;
                    dateHolder.textDayMonthDate.setText(date);
                    break;

                case 2:
                    ServiceRetailHolder serviceRetailHolder = (ServiceRetailHolder) holder;
                    DayTotal dayTotal = (DayTotal) item;
                    serviceRetailHolder.textRetailTotal.setText(String.valueOf("$" + (dayTotal.retailSaleTotal)));
                    serviceRetailHolder.textServiceTotal.setText(String.valueOf("$" + (dayTotal.serviceSaleTotal)));
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * First and last day of one period, stored in listOfDates at the index of its item list.
     */
    static class Dates {
        TimeUtils.FormattedDate firstDay, lastDay;

        public Dates(TimeUtils.FormattedDate firstDay, TimeUtils.FormattedDate lastDay) {
            this.firstDay = firstDay;
            this.lastDay = lastDay;
        }
    }
}
