/*
 * Shows one reporting period's dashboard as a three-column grid of tiles, leader cards and text
 * lines built from a dynamic report response. newInstance stores the period in the arguments and
 * onViewCreated reads it back. Only today's periods fetch data on their own; other periods wait
 * for a host to call loadReport or reloadReport. setUpDashboard flattens fetched data into the
 * items list, which getItemViewType, itemView and bind then read to create and fill each cell.
 * Clicking a report tile opens its graph screen for the current salonId.
 */
package com.fenvarix.ui.screens.owner.dashboard.dynamic;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;

import com.cybetor.base.BaseFragment;
import com.cybetor.base.SmartRecyclerView;
import com.cybetor.interfaces.IntegrationTypeConstants;
import com.cybetor.models.dashboard.dynamic.DynamicReportData;
import com.cybetor.models.dashboard.dynamic.DynamicReportResponse;
import com.cybetor.models.dashboard.dynamic.Leader;
import com.cybetor.models.dashboard.dynamic.Line;
import com.cybetor.models.dashboard.dynamic.ReportTile;
import com.cybetor.models.dashboard.dynamic.SalonLocation;
import com.cybetor.models.requests.BaseRequest;
import com.cybetor.models.requests.TimeType;
import com.cybetor.network.RequestManager;
import com.cybetor.ui.dashboard.DashboardTextItem;
import com.cybetor.ui.dashboard.TextLine;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.utils.Item;
import com.cybetor.utils.TimeUtils;
import com.cybetor.utils.Utils;
import com.fenvarix.R;
import com.fenvarix.ui.customviews.DashboardCircleProgress;
import com.fenvarix.ui.customviews.LeaderView;
import com.fenvarix.ui.screens.owner.dashboard.DashboardGraphActivity;

import java.util.ArrayList;
import java.util.List;

public class DynamicDashboardFragment extends BaseFragment implements SmartRecyclerView.SmartMultipleViewBinder<Item> {
    /**
     * salonId starts empty and is replaced by each loadReport call, so a click before any load
     * passes an empty id.
     */
    public String salonId = "", staffId = "";
    /**
     * The same list feeds the grid adapter and getItemViewType, so it must be the list last passed
     * to setUpAdapter.
     */
    protected List<Item> items;
    @TimeType
    public String timeType;
    protected SmartRecyclerView<Item> mDynamicDashboard;
    /**
     * loadReport() sends a request only while this is null; reloadReport clears it first to force
     * a new fetch.
     */
    protected DynamicReportResponse response;

    public DynamicDashboardFragment() {
        // Required empty public constructor
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.fragment_dynamic_dashboard;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // The key is TimeType's simple name, matching what newInstance writes.
        timeType = bundle.getString(TimeType.class.getSimpleName());
        mDynamicDashboard = view.findViewById(R.id.recycler_view_dashboard);
        mDynamicDashboard.setOnItemClickListener(this::onItemClicked);

        Utils.log(this, "timeType : " + timeType);
        Utils.log(this, "TimeType.OD_TODAY : " + TimeType.OD_TODAY);

        IntegrationTypeConstants itConstants = UserManager.getMySalon().getIntegrationTypeConstants();
        // Compares against both getOdToday and getSdToday, so either today period loads
        // immediately with the user's own salon.
        if (timeType != null && (timeType.equals(itConstants.getOdToday())
                || timeType.equals(itConstants.getSdToday()))) {
            loadReport(UserManager.getMySalon().getSalonId());
        }
    }

    private void onItemClicked(Object itemObj) {
        Utils.log(this, "Total Revenue Clicked. - DynamicDashboardFragment");
        Log.i("SKP", itemObj.toString());
        // The listener passes a plain Object; casting and delegating lets subclasses override the
        // typed overload.
        Item item = (Item) itemObj;
        onItemClicked(item);
    }

    protected void onItemClicked(Item i) {
        // Only items that are ReportTile instances open the graph screen; lines, leaders and other
        // items do nothing.
        if ((i.getItemType() != Item.LINE || i.getItemType() != Item.LEADER) && i instanceof ReportTile)
            DashboardGraphActivity.navigate(activity, salonId, (ReportTile) i);
    }

    public void reloadReport(String salonId) {
        response = null;
        loadReport(salonId);
    }

    public void loadReport(String salonId) {
        // Stores the id first because the no-argument loadReport reads the field when building the
        // request.
        this.salonId = salonId;
        loadReport();
    }

    protected void loadReport() {
        if (response == null) {
            new RequestManager(activity).getDynamicDashboardData(new BaseRequest(salonId), timeType, this::setUpDashboard);
        }
    }

    protected void setUpDashboard(DynamicReportResponse response) {
        // An empty list is bound first, so stale content disappears even when the response carries
        // no data.
        items = new ArrayList<>();
        setUpAdapter(items);
        DynamicReportData data = response.dynamicDashboardData;
        if (data != null) {
            List<SalonLocation> ls = data.locations;

            // Only the first location is shown; any further locations are ignored.
            if (ls.size() > 0) {
                SalonLocation l = ls.get(0);
                // The resulting order is the location name line, the date range line, then the
                // tiles, then a TOP LEADERS heading and the leaders. Tiles and leaders are added
                // only when Utils.isValid accepts each list.
                items.add(new Line(l.name));
                items.add(new Line(l.dateRange));
                if (Utils.isValid(l.tiles)) {
                    items.addAll(l.tiles);
                }


                List<Leader> leaders = l.leaders;
                if (Utils.isValid(leaders)) {
                    items.add(new Line("TOP LEADERS"));
                    items.addAll(leaders);
                }
                // Rebinding with the filled list refreshes the grid; without it the earlier empty
                // binding would stay.
                setUpAdapter(items);
            }
        }
    }



    private String SplitDate(String s) {
        String[] result = s.split("to");
        String s1 = TimeUtils.formatDateStr(result[0],"yyyy-MM-dd", "MM-dd-yyyy");
        String s2 = TimeUtils.formatDateStr(result[1],"yyyy-MM-dd", "MM-dd-yyyy");
        return String.valueOf(s1 +" - "+ s2);
    }

    protected void setUpAdapter(@NonNull List<Item> items) {
        // The grid has three spans: lines and full tiles take all three, and every other type
        // takes one. For items [Line, Line, icon, icon, icon, progress] the rows are the two
        // lines, then three icons, then the progress tile alone.
        mDynamicDashboard.smartBinder(this).grid(items, 3, new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int sp;
                // Graph tiles and text lines take the full row
                switch (items.get(position).getItemType()) {
                    case Item.LINE:
                    case Item.FULL_TILE:
                        sp = 3;

                        break;
                    default:
                        sp = 1;
                        break;
                }
                return sp;
            }
        });
    }

    @Override
    public void bind(View itemView, Item item) {
        switch (item.getItemType()) {
            case Item.ICON_TILE:
            case Item.FULL_TILE:
                // Only the tile cases catch exceptions: a failed cast here is printed and the cell
                // left unfilled, while the other cases would throw.
                try {
                    ReportTile t = (ReportTile) item;
                    DashboardTextItem text = (DashboardTextItem) itemView;
                    text.setData(t);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case Item.LEADER:
                Leader l = (Leader) item;
                LeaderView v = (LeaderView) itemView;
                v.setData(l);
                break;
            case Item.PROGRESS_TILE:
                ReportTile rt = (ReportTile) item;
                DashboardCircleProgress p = (DashboardCircleProgress) itemView;
                p.setData(rt);
                break;
            case Item.LINE:
                Line line = (Line) item;
                TextLine textLine = (TextLine) itemView;
                textLine.setText(line.text);
                break;
        }
    }

    @Override
    public View itemView(Context context, int type) {
        switch (type) {
            case Item.ICON_TILE:
                return new DashboardTextItem(context).setStyle(1);
            case Item.FULL_TILE:
                return new DashboardTextItem(context).setStyle(2);
            case Item.LEADER:
                return new LeaderView(context);
            case Item.PROGRESS_TILE:
                return new DashboardCircleProgress(context);
            case Item.LINE:
                return new TextLine(context);
            default:
                return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the items field, so positions refer to the list built in setUpDashboard.
        return items.get(position).getItemType();
    }

    public static DynamicDashboardFragment newInstance(@TimeType String timeType) {

        DynamicDashboardFragment fragment = new DynamicDashboardFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TimeType.class.getSimpleName(), timeType);
        fragment.setArguments(bundle);
        return fragment;
    }

}
