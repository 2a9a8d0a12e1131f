/*
 * Shows a horizontal list of per-location graphs for one service type over one time type, both
 * taken from the arguments set by newInstance. onViewCreated derives the percentage and table
 * flags that newAdapter hands to DashboardGraphsAdapter. loadGraphReport requests the report only
 * once per fragment and keeps it; later calls only scroll. On the activity's first load,
 * populateData replaces the requested position with the index of the entry whose locationId equals
 * the selected salon, then scrolls there.
 */
package com.fenvarix.ui.screens.owner.dashboard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.cybetor.base.BaseRecycledFragment;
import com.cybetor.models.dashboard.DashboardGraph;
import com.cybetor.models.dashboard.DashboardGraphReport;
import com.cybetor.models.reports.OnResponse;
import com.cybetor.models.requests.BaseRequest;
import com.cybetor.models.requests.ServiceType;
import com.cybetor.models.requests.TimeType;
import com.cybetor.network.RequestManager;
import com.cybetor.utils.Globals;
import com.cybetor.utils.Utils;
import com.fenvarix.R;

import java.util.List;

public class DashboardGraphFragment extends BaseRecycledFragment<DashboardGraph, DashboardGraphsAdapter> {

    protected boolean showDecimals;

    @TimeType
    protected String timeType;
    @ServiceType
    String serviceType;
    protected boolean showPercentage = false;
    protected boolean showTable = false;

    public DashboardGraphFragment() {

    }


    @Override
    protected int onCreateViewId() {
        return R.layout.fragment_dashboard_graph;
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.recycler_view_graphs;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        Bundle bundle = getArguments();
        timeType = bundle.getString(TimeType.class.getSimpleName());
        serviceType = bundle.getString(ServiceType.class.getSimpleName());

        if (serviceType != null) {
            // Percentages are hidden for Color and Booked; any other non-null type, such as
            // "Service", shows them.
            showPercentage = !(serviceType.equals("Color") || serviceType.equals("Color") || serviceType.equals("Booked"));
            // Any service type containing a percent sign turns the table off; with a null type
            // both flags keep their defaults.
            showTable = !serviceType.contains("%");
        }

        /**
         * Disable the swipe in child screen
         * */
        setEnableSwipe(false);
    }

    @Override
    protected DashboardGraphsAdapter newAdapter() {
        return new DashboardGraphsAdapter(showPercentage, showTable,showDecimals);
    }

    /**
     * Cached report, null until the first response; while it is set, loadGraphReport only scrolls.
     */
    DashboardGraphReport graphReport;

    public void loadGraphReport(final String salonId, final int locationPosition) {

        if (graphReport == null) {
            // Without a service type, as when the fragment was built for a tile, nothing is
            // requested.
            if (serviceType == null)
                return;

            // Converts the service type into the graph type sent with the request.
            String graphType = Globals.getOwnerGraphType(serviceType);
            Utils.log(this, "graphType : " + graphType);
            RequestManager requestManager = new RequestManager(activity);
            BaseRequest request = new BaseRequest(salonId, null, graphType);

            requestManager.getDashboardGraphReport(request, timeType, new OnResponse<DashboardGraphReport>() {
                @Override
                public void onResponse(DashboardGraphReport graphReport) {
                    // salonId and locationPosition are final so the callback can use the values
                    // from this call.
                    populateData(graphReport, locationPosition, salonId);
                }
            });
        }
        else
            move(locationPosition);
    }

    protected void populateData(DashboardGraphReport graphReport, int locationPosition, String selectedSalonId) {
        // Cached before the list is shown so that any later loadGraphReport call on this fragment
        // skips the network.
        DashboardGraphFragment.this.graphReport = graphReport;

        List<DashboardGraph> dashboardGraphList = graphReport.values;

        Utils.log("dashboardGraphList.size(): " + dashboardGraphList.size());

        Utils.log("After removeIf :: dashboardGraphList.size(): " + dashboardGraphList.size());
        setHorizontalAdapter(dashboardGraphList);

        Utils.log(this, "Before :: locationPosition : " + locationPosition);

        Utils.log(this, "((DashboardGraphActivity)getActivity()).isFirstTime() : " + ((DashboardGraphActivity) getActivity()).isFirstTime());
        // On the first load, scroll to the selected salon's location.
        if (((DashboardGraphActivity) getActivity()).isFirstTime()) {
            for (int i = 0; i < dashboardGraphList.size(); i++) {
                DashboardGraph dashboardGraph = dashboardGraphList.get(i);
                // When several entries match, the last one wins; for example, location ids a, b, c
                // with salon b give position 1.
                if (dashboardGraph.locationId.equals(selectedSalonId))
                    locationPosition = i;
            }
            ((DashboardGraphActivity) getActivity()).setFirstTime(false);
        }

        Utils.log(this, "selectedSalonId : " + selectedSalonId);

        Utils.log(this, "After :: locationPosition : " + locationPosition);

        move(locationPosition);

    }

    /**
     * Any exception thrown while scrolling is printed and ignored, so a failed scroll leaves the
     * list where it is.
     */
    private void move(int locationPosition) {
        try {
            recyclerView.scrollToPosition(locationPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both values are stored under the keys onViewCreated reads, the simple names of TimeType and
     * ServiceType.
     */
    public static DashboardGraphFragment newInstance(@ServiceType String serviceType, @TimeType String timeType) {
        DashboardGraphFragment fragment = new DashboardGraphFragment();
        Bundle args = new Bundle();
        args.putString(TimeType.class.getSimpleName(), timeType);
        args.putString(ServiceType.class.getSimpleName(), serviceType);
        fragment.setArguments(args);
        return fragment;
    }
}
