/*
 * Hosts three tabs in a pager under a toolbar, each a CommissionServiceRetailReport for a
 * different range: day, last weeks and current month. Data is fetched on demand: the first tab 500
 * ms after creation, and any tab again each time it is selected. The options menu switches the
 * visible tab's fragment between list and graph, and swaps which of its two menu items is shown.
 */
package com.fenvarix.ui.screens.reports.commission;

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

public class CommissionServiceRetailReportActivity extends BaseTabsActivity {

    /**
     * Both menu items stay null until onCreateOptionsMenu runs, and the menu handler relies on
     * them.
     */
    MenuItem itemGraph;
    MenuItem itemList;
    /**
     * Public graph/list flag, set on every menu toggle; only the fragment on screen at that moment
     * is told to switch.
     */
    public boolean isGraph =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_retail_reports);
        setToolBarTabLayout(R.id.toolbarReports, R.id.tabsReports, R.id.viewPagerReports);
        setTitle(R.string.service_and_retail);
        List<TabHolder> tabFragments=new ArrayList<>();
        tabFragments.add(new TabHolder(CommissionServiceRetailReport.newInstance(DateRange.DAY),getString(R.string.daily)));
        tabFragments.add(new TabHolder(CommissionServiceRetailReport.newInstance(DateRange.LAST_WEEKS),getString(R.string.weekly)));
        tabFragments.add(new TabHolder(CommissionServiceRetailReport.newInstance(DateRange.CURRENT_MONTH),getString(R.string.monthly)));
        setAdapter(tabFragments);
        showBackArrow();
        // The first tab loads from this delayed post, which relies on getFragment(0) returning
        // that CommissionServiceRetailReport once 500 ms have passed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CommissionServiceRetailReport fragment = (CommissionServiceRetailReport) getFragment(0);
                fragment.getReportsData();
            }
        }, 500);

        // Moves the pager itself and then refetches, so every selection reloads its tab;
        // reselecting the current tab does nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                viewPager.setCurrentItem(position);
                CommissionServiceRetailReport fragment = (CommissionServiceRetailReport) getFragment(position);
                fragment.getReportsData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.service_retail_report, menu);
        itemGraph = menu.findItem(R.id.action_graph);
        itemList= menu.findItem(R.id.action_list);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Casts whatever the adapter holds for the current page; all three pages added above are
        // CommissionServiceRetailReport instances.
        CommissionServiceRetailReport fragment = (CommissionServiceRetailReport) adapter.getItem(viewPager.getCurrentItem());
        switch (item.getItemId()){
            case R.id.action_list:
                itemList.setVisible(false);
                itemGraph.setVisible(true);
                isGraph = false;
                fragment.showList();
                break;
            case R.id.action_graph:
                isGraph = true;
                itemList.setVisible(true);
                itemGraph.setVisible(false);
                fragment.showGraph();
                break;
        }
        // Every item, these two included, is still passed on to the base class.
        return super.onOptionsItemSelected(item);
    }

}
