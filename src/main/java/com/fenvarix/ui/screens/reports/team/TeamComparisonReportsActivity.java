/*
 * Shows team comparison reports for one service type and goal as three time-range tabs (one month,
 * three months, one year), each a TeamComparisonReportsFragment. navigate stores the service type
 * and goal as extras that onCreate reads back under the same keys. Each tab's report is fetched
 * when its tab is selected, and the first tab's after a short delay. When the goal covers service
 * and retail, a two-button toggle switches the visible fragment between average retail and average
 * service ticket figures and retitles the screen.
 */
package com.fenvarix.ui.screens.reports.team;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.cybetor.base.BaseTabsActivity;
import com.cybetor.models.reports.Goal;
import com.cybetor.models.requests.ServiceType;
import com.cybetor.models.requests.TimeType;
import com.cybetor.utils.Config;
import com.cybetor.utils.Utils;
import com.fenvarix.R;

import java.util.ArrayList;

public class TeamComparisonReportsActivity extends BaseTabsActivity implements View.OnClickListener {

    /**
     * Extra key for the Goal; the service type is keyed by ServiceType's simple class name
     * instead.
     */
    public static final String GOAL = "goal";
    TextView textAvgRetl, textAvgServiceTkt;
    public boolean isAvgServiceTkt = false;

    public static void navigate(AppCompatActivity activity, @ServiceType String serviceType, Goal goal) {
        Intent intent = new Intent(activity, TeamComparisonReportsActivity.class);
        intent.putExtra(ServiceType.class.getSimpleName(), serviceType);
        intent.putExtra(GOAL, goal);
        activity.startActivity(intent);
    }


    @Override
    public void onClick(View v) {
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
     * Selected and unselected styles are inverse colour pairs, black-on-white versus
     * white-on-black, and each toggle handler applies one to each button, so after a click exactly
     * one is highlighted.
     */
    private void selectView(TextView view) {
        view.setBackgroundResource(R.color.white);
        view.setTextColor(getResources().getColor(R.color.black));
    }

    private void unSelectView(TextView view) {
        view.setBackgroundResource(R.color.black);
        view.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Only the fragment currently on screen is repopulated; the other tabs are not told of the
     * switch.
     */
    private void onAvgServiceSelected() {
        setTitle(R.string.avg_service_tkt);
        selectView(textAvgServiceTkt);
        unSelectView(textAvgRetl);

        int pos = viewPager.getCurrentItem();
        TeamComparisonReportsFragment fragment = (TeamComparisonReportsFragment) getFragment(pos);
        fragment.rePopulateAvgService();
    }

    private void onAvgRetailSelected() {
        setTitle(R.string.avg_retail);
        selectView(textAvgRetl);
        unSelectView(textAvgServiceTkt);
        int pos = viewPager.getCurrentItem();
        TeamComparisonReportsFragment fragment = (TeamComparisonReportsFragment) getFragment(pos);
        fragment.rePopulateAvgRetail();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.log(this, "onCreate() - " + getClass().getSimpleName());
        setContentView(R.layout.activity_report_detail_time_wise);
        textAvgRetl = bindText(R.id.textAvgRetl);
        textAvgServiceTkt = bindText(R.id.textAvgServiceTkt);
        textAvgRetl.setOnClickListener(this);
        textAvgServiceTkt.setOnClickListener(this);
        setToolBarTabLayout(R.id.toolbarReports, R.id.tabsReports, R.id.viewPagerReports);
        Intent intent = getIntent();
        @ServiceType String serviceType = intent.getStringExtra(ServiceType.class.getSimpleName());
        // The raw service-type string is the title unless the goal covers service and retail,
        // where the average retail title replaces it.
        setTitle(serviceType);
        // getParcelableExtra returns null when no goal extra exists, and the goal is dereferenced
        // next, so the activity expects to be started through navigate.
        Goal goal = intent.getParcelableExtra(GOAL);
        if (goal.isServiceAndRetails) {
            setTitle(R.string.avg_retail);
            visible(bindLinear(R.id.layoutAvgServiceAndRetails));
        } else {
            gone(bindLinear(R.id.layoutAvgServiceAndRetails));
        }
        ArrayList<TabHolder> fragments = new ArrayList<>();
        fragments.add(new TabHolder(TeamComparisonReportsFragment.newInstance(serviceType, TimeType.MONTHLY, goal), getString(R.string.month)));

        // The three-month tab uses the literal "threemonths" time type when Config reports the new
        // reports URL as empty, and TimeType.QUARTERLY otherwise.
        String threeMonthsServiceType;
        if (Config.isNewReportsUrlEmpty(this)) {
            threeMonthsServiceType = "threemonths";
        } else {
            threeMonthsServiceType = TimeType.QUARTERLY;
        }

        fragments.add(new TabHolder(TeamComparisonReportsFragment.newInstance(serviceType, threeMonthsServiceType, goal), getString(R.string.months, 3)));
        fragments.add(new TabHolder(TeamComparisonReportsFragment.newInstance(serviceType, TimeType.YEARLY, goal), getString(R.string.year)));
        setAdapter(fragments);
        showBackArrow();
        // Selecting a tab moves the pager and fetches that tab's report; the listener does not
        // fire for the tab already selected at start, so the first tab is loaded separately below.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                viewPager.setCurrentItem(position);
                TeamComparisonReportsFragment oneMonth = (TeamComparisonReportsFragment) getFragment(position);
                oneMonth.getReportThenPopulateData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Loads the first tab half a second after onCreate, giving the pager time to create page 0
        // before getFragment(0) is cast and used.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TeamComparisonReportsFragment oneMonth = (TeamComparisonReportsFragment) getFragment(0);
                oneMonth.getReportThenPopulateData();
            }
        }, 500);
    }

}
