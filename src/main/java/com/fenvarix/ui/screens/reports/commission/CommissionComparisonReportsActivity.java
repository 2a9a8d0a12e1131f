/*
 * Shows a commission comparison report in three tabs: month, last 90 days and year. Each tab is a
 * CommissionComparisonReportsFragment built with the same service type, goal, title text and salon
 * id, plus a different time-range value from the salon's integration constants. Callers start it
 * through a navigate overload, which writes the intent extras that onCreate reads. The salonId and
 * serviceType fields are shared state: the average retail / average service ticket toggle rewrites
 * serviceType and reloads the visible tab, and the tab listener hands the latest serviceType to
 * each tab as it is selected.
 */
package com.fenvarix.ui.screens.reports.commission;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.cybetor.base.BaseTabsActivity;
import com.cybetor.interfaces.IntegrationTypeConstants;
import com.cybetor.models.dashboard.dynamic.ReportTile;
import com.cybetor.models.reports.Goal;
import com.cybetor.models.requests.ServiceType;
import com.cybetor.models.requests.TimeType;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.utils.Config;
import com.cybetor.utils.Utils;
import com.fenvarix.R;

import java.util.ArrayList;

public class CommissionComparisonReportsActivity extends BaseTabsActivity implements View.OnClickListener {
    public static final String GOAL = "goal";
    public static final String TITLETEXT = "titleText";
    /**
     * salonId is null when the activity is started by an overload that does not put the salon
     * extra, and that null goes on to every fragment and report load. serviceType starts from the
     * intent and is replaced whenever the toggle is used.
     */
    private String salonId, serviceType;
    TextView textAvgRetl, textAvgServiceTkt;
    public boolean isAvgServiceTkt = false;

    /**
     * The service type is stored under the simple name of ServiceType, the key onCreate reads it
     * back with; this overload puts no salon id or title text, so onCreate reads both as null.
     */
    public static void navigate(AppCompatActivity activity, @ServiceType String serviceType, Goal goal) {
        Intent intent = new Intent(activity, CommissionComparisonReportsActivity.class);
        intent.putExtra(ServiceType.class.getSimpleName(), serviceType);
        intent.putExtra(GOAL, goal);
        activity.startActivity(intent);
    }

    public static void navigate(AppCompatActivity activity, @ServiceType String serviceType, Goal goal, String salonId) {
        Intent intent = new Intent(activity, CommissionComparisonReportsActivity.class);
        intent.putExtra(ServiceType.class.getSimpleName(), serviceType);
        intent.putExtra(GOAL, goal);
        intent.putExtra("salonId", salonId);
        activity.startActivity(intent);
    }

    /**
     * No service type extra is put here, so onCreate falls into its else branch and uses the
     * tile's titleText as the service type.
     */
    public static void navigate(AppCompatActivity activity, ReportTile tile, Goal goal) {
        Intent intent = new Intent(activity, CommissionComparisonReportsActivity.class);
        intent.putExtra(ReportTile.class.getSimpleName(), tile);
        intent.putExtra(GOAL, goal);
        activity.startActivity(intent);

    }

    public static void navigate(AppCompatActivity activity, @ServiceType String serviceType, Goal goal, String titleText, String salonId) {
        Intent intent = new Intent(activity, CommissionComparisonReportsActivity.class);
        intent.putExtra(ServiceType.class.getSimpleName(), serviceType);
        intent.putExtra(GOAL, goal);
        intent.putExtra(TITLETEXT, titleText);
        intent.putExtra("salonId", salonId);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the two toggle labels register this listener in onCreate, so these two ids are the
        // only cases.
        switch (v.getId()) {
            case R.id.textAvgRetl:
                onAvgRetailSelected();
                break;
            case R.id.textAvgServiceTkt:
                onAvgServiceSelected();
                break;

        }

    }

    /**
     * A selected label is white with black text and an unselected one is the reverse; each handler
     * calls selectView on one label and unSelectView on the other, so one label shows as selected
     * after either handler runs.
     */
    private void selectView(TextView textView) {
        textView.setBackgroundResource(R.color.white);
        textView.setTextColor(getResources().getColor(R.color.black));
    }

    private void unSelectView(TextView textView) {
        textView.setBackgroundResource(R.color.black);
        textView.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Only the page now shown is reloaded; the serviceType field is updated as well, so the tab
     * listener passes the new type to any tab selected afterwards.
     */
    private void onAvgServiceSelected() {
        setTitle(R.string.avg_service_tkt);
        selectView(textAvgServiceTkt);
        unSelectView(textAvgRetl);
        int pos = viewPager.getCurrentItem();
        CommissionComparisonReportsFragment oneMonth = (CommissionComparisonReportsFragment) getFragment(pos);
        serviceType = ServiceType.STAFF_AVG_SERVIC_TKT;
        oneMonth.setServiceType(serviceType);
        oneMonth.getReportThenPopulateData(salonId);
    }

    private void onAvgRetailSelected() {
        setTitle(R.string.avg_retail);
        selectView(textAvgRetl);
        unSelectView(textAvgServiceTkt);
        int pos = viewPager.getCurrentItem();
        CommissionComparisonReportsFragment oneMonth = (CommissionComparisonReportsFragment) getFragment(pos);
        // The retail option stores this literal as the service type, and the tab listener then
        // passes the same string to every tab selected later.
        serviceType = "Avg. Retail";
        oneMonth.setServiceType(serviceType);
        oneMonth.getReportThenPopulateData(salonId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_detail_time_wise);

        textAvgRetl = bindText(R.id.textAvgRetl);
        textAvgServiceTkt = bindText(R.id.textAvgServiceTkt);
        textAvgRetl.setOnClickListener(this);
        textAvgServiceTkt.setOnClickListener(this);

        setToolBarTabLayout(R.id.toolbarReports, R.id.tabsReports, R.id.viewPagerReports);

        Intent intent = getIntent();
        String titleText = intent.getStringExtra(TITLETEXT);
        Utils.log(this, "? - titleText : " + titleText);
        salonId = intent.getStringExtra("salonId");
        serviceType = intent.getStringExtra(ServiceType.class.getSimpleName());
        Utils.log(this, "? - serviceType : " + serviceType);

        // The title comes from the service type only when that extra is present. Otherwise the
        // layout's title stays, and a report tile's title is the service type.
        if (serviceType != null) {
            setTitle(serviceType);
        } else {
            ReportTile tile = intent.getParcelableExtra(ReportTile.class.getSimpleName());
            serviceType = tile != null ? tile.titleText : null;
        }
        // goal is dereferenced without a null check, so the intent must carry a goal extra; each
        // navigate overload puts one.
        Goal goal = intent.getParcelableExtra(GOAL);
        Utils.log(this, "? - goal.isServiceAndRetails : " + goal.isServiceAndRetails);
        // The average service / average retail toggle row is shown only for goals with
        // isServiceAndRetails set.
        if (goal.isServiceAndRetails) {
            visible(bindLinear(R.id.layoutAvgServiceAndRetails));
        } else {
            gone(bindLinear(R.id.layoutAvgServiceAndRetails));
        }
        // Tabs are added in the order month, last 90 days, year, so positions 0, 1 and 2 in
        // getFragment refer to these fragments in that order.
        ArrayList<TabHolder> fragments = new ArrayList<>();
        // The time range for each tab comes from the signed-in user's own salon constants, even
        // when a salonId extra names the salon to report on.
        IntegrationTypeConstants integrationTypeConstants = UserManager.getMySalon().getIntegrationTypeConstants();
        TabHolder month = new TabHolder(CommissionComparisonReportsFragment.newInstance(serviceType, integrationTypeConstants.getSigttMonthly(), goal, titleText, salonId)
                , getString(R.string.month));
        fragments.add(month);

        String strLast;
        Utils.log("Commission Comparison Reports Activity");
        Utils.log("getClass().getCanonicalName() : " + getClass().getCanonicalName());
        if (!Config.isNewReportsUrlEmpty(this)) strLast = TimeType.LAST90DAYS;
        TabHolder lastDays = new TabHolder(CommissionComparisonReportsFragment.newInstance(serviceType
                , integrationTypeConstants.getSigttLast90Days(), goal, titleText, salonId),
                getString(R.string.months, 3));
        fragments.add(lastDays);

        TabHolder year = new TabHolder(CommissionComparisonReportsFragment.newInstance(serviceType, integrationTypeConstants.getSigttYearly(), goal, titleText, salonId), getString(R.string.year));
        fragments.add(year);

        setAdapter(fragments);
        showBackArrow();

        // Selecting a tab moves the pager, gives the fragment the current serviceType, and reloads
        // it; onTabReselected is empty, so tapping the tab already shown does not reload.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                viewPager.setCurrentItem(position);
                CommissionComparisonReportsFragment oneMonth = (CommissionComparisonReportsFragment) getFragment(position);
                oneMonth.setServiceType(serviceType);
                oneMonth.getReportThenPopulateData(salonId);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Load the first tab's report once the pager has had time to attach its fragments
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // No setServiceType call is needed here, because the first fragment was given
                // serviceType through newInstance and the toggle cannot have been used yet unless
                // it was pressed within the delay.
                CommissionComparisonReportsFragment oneMonth = (CommissionComparisonReportsFragment) getFragment(0);
                oneMonth.getReportThenPopulateData(salonId);
            }
        }, 500);
    }

}
