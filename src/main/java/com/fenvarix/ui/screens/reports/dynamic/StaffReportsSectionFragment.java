/*
 * Builds the staff reports screen as swipeable time-range tabs, each a DynamicStaffReportsFragment
 * for one time type, and reloads the visible tab's report for a chosen salon. onViewCreated picks
 * the tab labels and time-type values by the salon's integration type, pairs them by index into
 * tab holders and records the user's own salon id. Switching tabs, calling reload(), or picking
 * another salon from the location bottom sheet all pass the shared salonId field to the visible
 * fragment's reloadReport. The location menu item appears only for owners with more than one
 * related salon.
 */
package com.fenvarix.ui.screens.reports.dynamic;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.cybetor.base.BaseSimpleTextBottomSheetRecycle;
import com.cybetor.base.BaseTabsActivity;
import com.cybetor.base.BaseTabsFragment;
import com.cybetor.constants.Constants;
import com.cybetor.interfaces.IntegrationTypeConstants;
import com.cybetor.models.Salon;
import com.cybetor.models.requests.TimeType;
import com.cybetor.network.RequestManager;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.utils.Globals;
import com.cybetor.utils.Utils;
import com.fenvarix.R;
import com.fenvarix.ui.customviews.EnhancedObjectBasedBottomSheet;
import com.fenvarix.ui.screens.owner.dashboard.DashboardFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StaffReportsSectionFragment extends BaseTabsFragment {

    /**
     * Salon whose reports are shown; it starts as the user's own salon, is replaced by the salon
     * picked in the location sheet, and is passed to every report load.
     */
    String salonId;
    /**
     * Location picker item, kept so its visibility can be set after the menu is inflated.
     */
    MenuItem location;
    BaseSimpleTextBottomSheetRecycle<Salon> mLocationsBottomSheet;

    @Override
    protected int onCreateViewId() {
        return R.layout.fragment_owner_section;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.reports);
        setTabLayout(R.id.tab_layout, R.id.view_pager);
        makeTabScrollable();
        // Keeps up to three pages on each side of the current one alive; from the middle of the
        // default five tabs (index 2) all five stay alive, while from index 0 only indexes 0 to 3
        // do.
        setOffscreenPageLimit(3);
        IntegrationTypeConstants itConstants = UserManager.getMySalon().getIntegrationTypeConstants();
        // Default labels and time types give five tabs, used unless a branch below replaces them;
        // names and times are paired by index, so both lists must keep the same length and order.
        List<String> namesList = Arrays.asList(getString(R.string.today), getString(R.string.last_week),
                getString(R.string.monthly), getString(R.string.last_month), getString(R.string.percent_d_days, 90));
        List<String> timesList = Arrays.asList(itConstants.getSdToday(), itConstants.getSdLastWeek(), itConstants.getSdMonthly(), itConstants.getSdLastMonth(), itConstants.getSdLast90Days());

        // The first integration branch gives one specific salon four tabs ending in a yearly range
        // and switches to mode 1; every other salon of that type gets the same five tabs as the
        // default.
        if (UserManager.getMySalon().isMillennium()) {
            if (Constants.Salons.MATTHEW_MICHAELS_EXPERIENCE.isMatchesLoggedInSalon()) {
                namesList = Arrays.asList(getString(R.string.today), getString(R.string.week), getString(R.string.monthly), getString(R.string.yearly));
                timesList = Arrays.asList(itConstants.getSdToday(), itConstants.getSdLastWeek(), itConstants.getSdMonthly(), itConstants.getSdYearly());
                changeMode(1);
            } else {
                namesList = Arrays.asList(getString(R.string.today), getString(R.string.last_week),
                        getString(R.string.monthly), getString(R.string.last_month), getString(R.string.percent_d_days, 90));
                timesList = Arrays.asList(itConstants.getSdToday(), itConstants.getSdLastWeek(), itConstants.getSdMonthly(), itConstants.getSdLastMonth(), itConstants.getSdLast90Days());
            }
        } else if (UserManager.getMySalon().isMindbody()) {
            namesList = Arrays.asList(getString(R.string.today), getString(R.string.last_week),
                    getString(R.string.monthly), getString(R.string.last_month), getString(R.string.last_90_days));
            timesList = Arrays.asList(itConstants.getSdToday(), itConstants.getSdLastWeek(), itConstants.getSdMonthly(), itConstants.getSdLastMonth(), itConstants.getSdLast90Days());
        }
        ArrayList<BaseTabsActivity.TabHolder> fragments = new ArrayList<>();
        // Each index yields one tab: the fragment for timesList[i] titled namesList[i], so index 2
        // becomes the monthly tab.
        for (int i = 0; i < namesList.size(); i++) {
            fragments.add(new BaseTabsActivity.TabHolder(newInstance(timesList.get(i)), namesList.get(i)));
        }
        setAdapter(fragments);
        setHasOptionsMenu(true);
        salonId = UserManager.getMySalon().getSalonId();
    }

    private Fragment newInstance(@TimeType String timeType) {
        if (Globals.loadPreferences(getContext(), "new_reports_url").length() == 0) {
            return DynamicStaffReportsFragment.newInstance(timeType);
        } else {
            return DynamicStaffReportsFragment.newInstance(timeType);
        }
    }


    /**
     * Runs when the user switches tabs and fetches the newly shown tab's report for the current
     * salonId.
     */
    @Override
    protected void onTabChanged(int position) {
        loadReports(getFragment(position));
    }

    @Override
    public void reload() {
        loadReports(getCurrentFragment());
    }

    /**
     * Narrows the pager's fragment to DynamicStaffReportsFragment, which is the type of every tab
     * built in onViewCreated.
     */
    private void loadReports(Fragment fragment) {
        loadReports((DynamicStaffReportsFragment) fragment);
    }

    private void loadReports(DynamicStaffReportsFragment fragment) {
        Utils.log("loadReports(DynamicStaffReportsFragment fragment) :: salonId : " + salonId);
        fragment.reloadReport(salonId);
    }

    @Override
    public void reload(RequestManager requestManager) {
        try {
            DashboardFragment fragment = (DashboardFragment) getCurrentFragment();
            fragment.loadReport(salonId, requestManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flags as selected the related salon whose id matches salonId, then shows the list in a
     * bottom sheet where the selected entry is drawn bold.
     */
    private void showLocations() {
        List<Salon> salons = new ArrayList<>();
        for (Salon salon : UserManager.getRelatedSalons()) {
            // Both ids are trimmed and compared ignoring case, so " 12 " matches "12".
            salon.isSelected = salon.getSalonId().trim().equalsIgnoreCase(salonId.trim());
            salons.add(salon);
        }
        EnhancedObjectBasedBottomSheet<Salon> sheet = new EnhancedObjectBasedBottomSheet<Salon>(activity, salons) {
            @Override
            public void bindData(TextView textView, Salon salon) {
                if (salon.isSelected) {
                    textView.setTypeface(null, Typeface.BOLD);
                } else {
                    textView.setTypeface(null, Typeface.NORMAL);
                }
                textView.setText(salon.getName());
            }
        };
        sheet.show((View) view.findViewById(R.id.bottom_sheet));
        // Picking a salon switches salonId and reloads the visible tab; the selected flags are
        // recomputed from salonId the next time the sheet opens.
        sheet.addOnItemClickListener(clickedSalon -> {
            clickedSalon.isSelected = true;
            salonId = clickedSalon.getSalonId();
            Utils.log(this, "Clicked salonId : " + salonId);
            reload();
        });
    }


    /**
     * The location item starts hidden and is shown only for an owner or stylist-owner whose
     * related-salon list is non-null and holds at least two entries; a single related salon keeps
     * it hidden.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_appts, menu);
        location = menu.findItem(R.id.action_location);
        location.setVisible(false);
        Utils.log(this, "UserManager.getRelatedSalons() : " + UserManager.getRelatedSalons());
        if (UserManager.getCurrentUser().isOwner() || UserManager.getCurrentUser().isStylistOwner()) {
            if (UserManager.getRelatedSalons() != null) {
                Utils.log(this, "UserManager.getRelatedSalons().size() : " + UserManager.getRelatedSalons().size());
                location.setVisible(UserManager.getRelatedSalons().size() > 1);
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * The location item opens the salon picker, and the call still falls through to the
     * superclass, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_location:
                showLocations();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public static StaffReportsSectionFragment newInstance() {
        return new StaffReportsSectionFragment();
    }
}
