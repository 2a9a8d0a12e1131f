/*
 * Hosts three tabs with the team service-and-retail report for a day, recent weeks and the current
 * month, each tab a TeamServiceRetailReportFragment given its DateRange. Data is fetched on
 * demand: the first tab shortly after creation, and any tab each time it is selected. The options
 * menu switches the current tab between graph and list views and records the choice in isGraph.
 */
package com.fenvarix.ui.screens.reports.team;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.view.Menu;
import android.view.MenuItem;

import com.cybetor.base.BaseTabsActivity;
import com.cybetor.models.requests.DateRange;
import com.fenvarix.R;

import java.util.ArrayList;
import java.util.List;

public class TeamServiceRetailReportActivity extends BaseTabsActivity {


    /**
     * Set by the menu handler to the view last chosen; it starts as false, meaning list.
     */
    public boolean isGraph = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_retail_reports);

        setToolBarTabLayout(R.id.toolbarReports, R.id.tabsReports, R.id.viewPagerReports);
        setTitle(R.string.service_and_retail);

        List<TabHolder> tabFragments = new ArrayList<>();
        // The order here fixes the positions that the tab listener and getFragment rely on: 0
        // daily, 1 weekly, 2 monthly.
        tabFragments.add(new TabHolder(TeamServiceRetailReportFragment.newInstance(DateRange.DAY), getString(R.string.daily)));
        tabFragments.add(new TabHolder(TeamServiceRetailReportFragment.newInstance(DateRange.LAST_WEEKS), getString(R.string.weekly)));
        tabFragments.add(new TabHolder(TeamServiceRetailReportFragment.newInstance(DateRange.CURRENT_MONTH), getString(R.string.monthly)));
        setAdapter(tabFragments);
        showBackArrow();

        // Load the first tab once the pager has created its fragments
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TeamServiceRetailReportFragment serviceRetailReportFragment = (TeamServiceRetailReportFragment) getFragment(0);
                serviceRetailReportFragment.getReportsData();
            }
        }, 500);

        // Selecting a tab moves the pager and refetches that tab's data every time, even if it was
        // loaded before. Reselecting or unselecting does nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                viewPager.setCurrentItem(position);
                TeamServiceRetailReportFragment serviceRetailReportFragment = (TeamServiceRetailReportFragment) getFragment(position);
                serviceRetailReportFragment.getReportsData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * These stay null until onCreateOptionsMenu runs. The menu handler swaps their visibility so
     * only the action for the other view is offered.
     */
    MenuItem itemGraph, itemList;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.service_retail_report, menu);

        itemGraph = menu.findItem(R.id.action_graph);
        itemList = menu.findItem(R.id.action_list);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the fragment on the current page is switched to graph or list view; this method
        // does not tell the other tabs.
        TeamServiceRetailReportFragment serviceRetailReportFragment = (TeamServiceRetailReportFragment) adapter.getItem(viewPager.getCurrentItem());
        switch (item.getItemId()) {
            case R.id.action_graph:
                isGraph = true;
                itemList.setVisible(true);
                itemGraph.setVisible(false);
                serviceRetailReportFragment.showGraph();


                break;
            case R.id.action_list:

                itemList.setVisible(false);
                itemGraph.setVisible(true);
                isGraph = false;
                serviceRetailReportFragment.showList();

                break;

        }
        return super.onOptionsItemSelected(item);
    }
}
