/*
 * Fragment base that pairs a ViewPager with a TabLayout. setTabLayout finds both in the fragment's
 * view and registers this fragment for page changes, then setAdapter fills a pager adapter from
 * tab holders and links the tabs to the pager. Page selections are forwarded to onTabChanged for
 * subclasses. setTabLayout must run before setAdapter, changeMode or the fragment lookups, since
 * those use the fields it sets.
 */
package com.cybetor.base;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import java.util.List;

public abstract class BaseTabsFragment extends BaseReload implements ViewPager.OnPageChangeListener {

    public ViewPager viewPager;
    public BaseTabsActivity.ViewPagerAdapter adapter;
    public TabLayout tabLayout;

    protected void setTabLayout(int tabId, int pagerId) {
        viewPager = view.findViewById(pagerId);
        tabLayout = view.findViewById(tabId);
        // Keeps two pages on each side of the current one alive; subclasses can change this
        // through setOffscreenPageLimit.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(this);
    }

    public void changeMode(int mode) {
        tabLayout.setTabMode(mode);
    }

    public void makeTabFixed() {
        changeMode(TabLayout.MODE_FIXED);
    }

    public void makeTabScrollable() {
        changeMode(TabLayout.MODE_SCROLLABLE);
    }

    protected void setOffscreenPageLimit(int limit) {
        if (viewPager != null) {
            viewPager.setOffscreenPageLimit(limit);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        onTabChanged(position);
    }

    protected void onTabChanged(int position) {
    }

    public void setAdapter(List<BaseTabsActivity.TabHolder> fragments) {
        // Uses the child fragment manager because the pages are nested inside this fragment; each
        // call replaces the previous adapter.
        adapter = new BaseTabsActivity.ViewPagerAdapter(getChildFragmentManager());
        for (BaseTabsActivity.TabHolder tabFragment : fragments) {
            adapter.addFragment(tabFragment.fragment, tabFragment.name);
        }
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    protected Fragment getCurrentFragment() {
        return getFragment(viewPager.getCurrentItem());
    }

    protected Fragment getFragment(int position) {
        return adapter.getItem(position);
    }
}
