/*
 * Shows the graph for one dashboard tile, reusing DashboardGraphFragment and adding the request
 * that fetches that tile's data. newInstance packs the tile and period into the arguments, and
 * onViewCreated restores the tile and decides how decimals are shown. loadGraphReport picks one of
 * three requests and hands the result to populateData. The choice depends on mUtils.ismGraphType()
 * and then the left drawer value; when neither drawer value matches, only the superclass load
 * runs.
 */
package com.fenvarix.ui.screens.owner.dashboard.dynamic;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.cybetor.models.dashboard.dynamic.ReportTile;
import com.cybetor.models.dashboard.dynamic.RequestDashboardInternalGraph;
import com.cybetor.models.requests.TimeType;
import com.cybetor.network.RequestManager;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.utils.Utils;
import com.fenvarix.ui.screens.owner.dashboard.DashboardGraphFragment;

public class DynamicDashboardGraphFragment extends DashboardGraphFragment {
    ReportTile tile;
    /**
     * Each fragment holds its own Utils instance, read here only for ismGraphType.
     */
    Utils mUtils = new Utils();

    public static DynamicDashboardGraphFragment newInstance(ReportTile tile, @TimeType String timeType) {
        Bundle args = new Bundle();
        DynamicDashboardGraphFragment fragment = new DynamicDashboardGraphFragment();
        args.putParcelable(ReportTile.class.getSimpleName(), tile);
        args.putString(TimeType.class.getSimpleName(), timeType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        tile = bundle.getParcelable(ReportTile.class.getSimpleName());
        // Titles New Guest and Repeat Guest, matched ignoring case, turn decimals off; every other
        // title keeps them on.
        showDecimals = !tile.titleText.equalsIgnoreCase("New Guest") && !tile.titleText.equalsIgnoreCase("Repeat Guest");
        Utils.log(this, "showDecimals : " + showDecimals);
    }

    @Override
    public void loadGraphReport(String salonId, int locationPosition) {
        Utils.log(this, this.getClass().getSimpleName() + " - loadGraphReport()");
        // The superclass load runs before the tile-specific request is sent.
        super.loadGraphReport(salonId, locationPosition);
        Utils.log(this, "mUtils.ismGraphType() : " + mUtils.ismGraphType());

        if (mUtils.ismGraphType()) {

            Utils.log(this, "???????? - salonId : " + salonId);
            new RequestManager(activity).
                    getDynamicDashboardGraphReport(new RequestDashboardInternalGraph(salonId, tile.titleText, UserManager.getLoginResponse().staffId), timeType, data -> {
                        // The response's table flag sets both showPercentage and showTable before
                        // populateData reads them.
                        showPercentage = showTable = data.showTable();
                        Utils.log(this, "locationPosition : " + locationPosition);
                        Utils.log(this, "data : " + data);
                        populateData(data, locationPosition, salonId);

                    });
        } else if (Utils.getLeftDrawerValue().equals("Dashboard")) {
            new RequestManager(activity).
                    getDynamicDashboardGraphReport(new RequestDashboardInternalGraph(salonId, tile.titleText), timeType, data -> {
                        showPercentage = showTable = data.showTable();
                        Utils.log(this, "populating Data.");
                        Utils.log(this, "locationPosition : " + locationPosition);
                        Utils.log(this, "data : " + data);
                        populateData(data, locationPosition, salonId);

                    });

        } else if (Utils.getLeftDrawerValue().equals("Reports")) {
            // Rewrites Last90days to Last90Days before the staff request; the field itself
            // changes, so later loads also send the capitalised form.
            if (timeType.equals("Last90days")) {
                timeType = "Last90Days";
            }
            new RequestManager(activity).
                    getDynamicStaffDashboardGraphReport(new RequestDashboardInternalGraph(salonId, tile.titleText, UserManager.getLoginResponse().staffId), timeType, data -> {
                        showPercentage = showTable = data.showTable();
                        populateData(data, locationPosition, salonId);
                    });
        }
    }
}
