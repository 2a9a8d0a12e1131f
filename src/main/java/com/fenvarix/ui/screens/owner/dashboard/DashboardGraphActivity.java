/*
 * Hosts three tabs of owner graphs for one service type or report tile, covering the month,
 * last-90-days and yearly time types that the salon's integration constants supply. The navigate
 * methods put the salon, staff, service type and tile into the intent, and onCreate reads them
 * back; a tile overrides the title and switches each tab to the dynamic graph fragment. After a
 * 500 ms delay it sets firstTime and loads tab 0. Each later tab change asks the newly shown
 * fragment to load, passing along the previous tab's scroll position so the same location stays in
 * view.
 */
package com.fenvarix.ui.screens.owner.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.cybetor.base.BaseTabsActivity;
import com.cybetor.interfaces.IntegrationTypeConstants;
import com.cybetor.models.dashboard.dynamic.ReportTile;
import com.cybetor.models.requests.ServiceType;
import com.cybetor.models.requests.TimeType;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.utils.Config;
import com.cybetor.utils.Utils;
import com.fenvarix.R;
import com.fenvarix.ui.screens.owner.dashboard.dynamic.DynamicDashboardGraphFragment;

import java.util.ArrayList;

public class DashboardGraphActivity extends BaseTabsActivity {


    /**
     * Never null after onCreate: a missing StaffId extra, as from the service type navigate
     * method, is replaced with "".
     */
    public String staffId="";
    public String salonId;
    /**
     * Set true just before the first load; DashboardGraphFragment reads it to scroll to the
     * selected salon and then clears it.
     */
    private boolean firstTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.log(this,"onCreate() - " + getClass().getSimpleName());
        setContentView(R.layout.activity_dashboard_graph);
        setToolBarTabLayout(R.id.toolbarReports, R.id.tabsReports, R.id.viewPagerReports);
        setOffscreenPageLimit(2);


        Intent intent = getIntent();
        salonId = intent.getStringExtra("SalonId");
        staffId = intent.getStringExtra("StaffId");

        if(staffId==null)
            staffId="";

        Utils.log(this,"salonId : " + salonId);
        Utils.log(this,"staffId : " + staffId);

        String serviceType = intent.getStringExtra(ServiceType.class.getSimpleName());

        Utils.log(this,"serviceType : " + serviceType);

        ReportTile tile = intent.getParcelableExtra(ReportTile.class.getSimpleName());

        Utils.log(this,"tile : " + tile);


        // A tile's title replaces the service type, both as the screen title and as the value
        // given to each tab.
        if (tile != null)
            serviceType = tile.titleText;

        setTitle(serviceType);

        showBackArrow();

        ArrayList<TabHolder> fragments = new ArrayList<>();

        IntegrationTypeConstants constants = UserManager.getMySalon().getIntegrationTypeConstants();
        // Tab order is month, three months, year; onTabChanged positions index into this order.
        fragments.add(new TabHolder(newInstance(tile, serviceType, constants.getOigttMonthly()), getString(R.string.month)));

        Utils.log("DashboardGraphActivity");

        Utils.log("getClass().getCanonicalName() : " + getClass().getCanonicalName());

        if (!Config.isNewReportsUrlEmpty(this)) {
            String quarterly = TimeType.QUARTERLY;
        }

        fragments.add(new TabHolder(newInstance(tile, serviceType,
                constants.getOigttLast90Days()), getString(R.string.months,3)));

        fragments.add(new TabHolder(newInstance(tile, serviceType,
                constants.getOigttYearly()), getString(R.string.year)));

        setAdapter(fragments);

        // The first load is posted with a delay, and firstTime is raised before onTabChanged(0) so
        // that load scrolls to the salon in salonId.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setFirstTime(true);
                onTabChanged(0);
            }
        }, 500);

    }

    private Fragment newInstance(ReportTile tile, String serviceType, String timetype) {
        Utils.log(this,"newInstance() - " + getClass().getSimpleName() + " tile : " + tile);

        // A tile selects the dynamic graph fragment; without one, the plain graph fragment is
        // built from the service type.
        return tile != null ? DynamicDashboardGraphFragment.newInstance(tile, timetype)
                : DashboardGraphFragment.newInstance(serviceType, timetype);
    }


    /**
     * Index of the tab shown before the current change; it starts at 0, so the first call pairs
     * tab 0 with itself.
     */
    int lastPage = 0;

    @Override
    protected void onTabChanged(int position) {
        // The previous fragment is fetched before lastPage is overwritten so its scroll position
        // can be carried over.
        DashboardGraphFragment lastFragment = (DashboardGraphFragment)adapter.getItem(lastPage);
        lastPage = position;


        DashboardGraphFragment fragment = (DashboardGraphFragment)getFragment(position);

        Utils.log(this,"???????? - salonId : " + salonId);

        // For example, moving from the month tab scrolled to location 4 to the year tab loads the
        // yearly graphs and scrolls them to 4.
        fragment.loadGraphReport(salonId, lastFragment.getCurrentChildPosition());
    }

    /**
     * Puts no StaffId extra, which onCreate turns into an empty staff id.
     */
    public static void navigate(Activity activity, String salonId, @ServiceType String serviceType) {
        Intent intent = new Intent(activity, DashboardGraphActivity.class);
        intent.putExtra("SalonId", salonId);
        intent.putExtra(ServiceType.class.getSimpleName(), serviceType);
        activity.startActivity(intent);
    }

    public static void navigate(Activity activity, String salonId, ReportTile tile) {
        Intent intent = new Intent(activity, DashboardGraphActivity.class);
        intent.putExtra("SalonId", salonId);
        intent.putExtra("StaffId", "");
        intent.putExtra(ReportTile.class.getSimpleName(), tile);
        activity.startActivity(intent);
    }

    /**
     * Same as the tile navigate method, except the caller supplies the staff id instead of "".
     */
    public static void navigatewithStaffid(Activity activity, String salonId, ReportTile tile,String staffid) {
        Intent intent = new Intent(activity, DashboardGraphActivity.class);
        intent.putExtra("SalonId", salonId);
        intent.putExtra("StaffId", staffid);
        intent.putExtra(ReportTile.class.getSimpleName(), tile);
        activity.startActivity(intent);
    }


    /**
     * Read and cleared by DashboardGraphFragment.populateData, so only the first graph load after
     * startup jumps to the selected salon.
     */
    public boolean isFirstTime() {
        return firstTime;
    }

    public void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
    }


}
