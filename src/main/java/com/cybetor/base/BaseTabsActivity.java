/*
 * Wires a tool bar, a TabLayout and a ViewPager found by id. setToolBarTabLayout must run first,
 * because setAdapter and getFragment use what it finds. setAdapter fills a fragment pager adapter
 * from TabHolder pairs, and the tabs take their titles from it. Page selections return through the
 * listener this activity registers and are passed to onTabChanged.
 */
package com.cybetor.base;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity whose content is a tool bar, tabs and a view pager of fragments; the activity twin of
 * BaseTabsFragment. onTabChanged runs when the user selects another page.
 */
public abstract class BaseTabsActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public ViewPagerAdapter adapter;

    /**
     * Call after setContentView: installs the tool bar as the action bar and finds the tabs and
     * the pager.
     */
    protected void setToolBarTabLayout(int toolbarId, int tabsId, int pagerId) {
        setSupportActionBar((Toolbar) findViewById(toolbarId));
        tabLayout = (TabLayout) findViewById(tabsId);
        viewPager = (ViewPager) findViewById(pagerId);
        // Registering the activity here routes page selections to onPageSelected, and so to
        // onTabChanged.
        viewPager.addOnPageChangeListener(this);
    }

    protected void setOffscreenPageLimit(int limit) {
        // Before setToolBarTabLayout the pager is null, and the call does nothing.
        if (viewPager != null) {
            viewPager.setOffscreenPageLimit(limit);
        }
    }

    public void setAdapter(List<TabHolder> fragments) {
        // Each call builds a new adapter, so the pages are the given list, in its order.
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        for (TabHolder tabFragment : fragments) {
            adapter.addFragment(tabFragment.fragment, tabFragment.name);
        }
        viewPager.setAdapter(adapter);
        // Runs after the pager has its adapter, so one tab is made per page, titled through
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    protected Fragment getFragment(int position) {
        // Returns the fragment passed in the TabHolder at that position, and needs setAdapter
        // first.
        return adapter.getItem(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        onTabChanged(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Empty hook for subclasses. It runs on selection, not while scrolling.
     */
    protected void onTabChanged(int position) {
    }

    /**
     * A page of the pager: its fragment and its tab's title.
     */
    public static class TabHolder {
        public Fragment fragment;
        public String name;

        public TabHolder(Fragment fragment, String name) {
            this.fragment = fragment;
            this.name = name;
        }
    }

    public static class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /**
         * Adding to both lists together keeps titles.get(i) the title of fragments.get(i).
         */
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
