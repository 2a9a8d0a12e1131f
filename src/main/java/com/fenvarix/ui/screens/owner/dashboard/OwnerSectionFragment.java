/*
 * Builds the owner dashboard: four period tabs, with labels and time-type constants chosen by the
 * salon's integration type, plus a menu action for switching location. Each tab's page is either a
 * DashboardFragment or a DynamicDashboardFragment, chosen by whether a saved reports URL
 * preference exists. The selected salon id is held here and pushed into a page whenever its tab is
 * selected or reload runs. So picking a location reloads the visible page, and other pages pick up
 * the new salon on their next tab change.
 */
package com.fenvarix.ui.screens.owner.dashboard;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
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
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvarix.R;
import com.fenvarix.ui.customviews.EnhancedObjectBasedBottomSheet;
import com.fenvarix.ui.screens.owner.dashboard.dynamic.DynamicDashboardFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OwnerSectionFragment extends BaseTabsFragment {
    MenuItem location;
    BaseSimpleTextBottomSheetRecycle<Salon> mLocationsBottomSheet;
    /**
     * salonId starts as the user's own salon and changes when a location is picked in the bottom
     * sheet.
     */
    String salonId, staffId;

    @Override
    protected int onCreateViewId() {
        return R.layout.fragment_owner_section;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.dashboard);
        setTabLayout(R.id.tab_layout, R.id.view_pager);
        // With four tabs, a limit of 3 keeps every page in memory whichever tab is shown.
        setOffscreenPageLimit(3);

        IntegrationTypeConstants itConstants = UserManager.getMySalon().getIntegrationTypeConstants();
        // nameList and timeList are parallel: label i titles the tab whose page gets time type i.
        List<String> nameList = Arrays.asList(getString(R.string.today), getString(R.string.week), getString(R.string.percent_d_days, 30), getString(R.string
                .percent_d_days, 90));
        List<String> timeList = Arrays.asList(itConstants.getOdToday(), itConstants.getOdLastWeek(), itConstants.getOdLastMonth(), itConstants
                .getOdLast90Days());

        // The integration checks replace the defaults. One branch switches to monthly and yearly
        // periods for a single specific salon, and the last branch also makes the tab strip
        // scrollable. A salon matching no check keeps the defaults.
        if (UserManager.getMySalon().isMillennium()) {
            if (Constants.Salons.MATTHEW_MICHAELS_EXPERIENCE.isMatchesLoggedInSalon()) {
                nameList = Arrays.asList(getString(R.string.today), getString(R.string.week), getString(R.string.monthly), getString(R.string
                        .yearly));
                timeList = Arrays.asList(itConstants.getOdToday(), itConstants.getOdLastWeek(), itConstants.getOdMonthly(), itConstants
                        .getOdYearly());
            } else {
                nameList = Arrays.asList(getString(R.string.today), getString(R.string.week), getString(R.string.percent_d_days, 30), getString(R
                        .string.percent_d_days, 90));
                timeList = Arrays.asList(itConstants.getOdToday(), itConstants.getOdLastWeek(), itConstants.getOdLastMonth(), itConstants
                        .getOdLast90Days());
            }
        } else if (UserManager.getMySalon().isMindbody()) {
            nameList = Arrays.asList(getString(R.string.today), getString(R.string.last_week), getString(R.string.last_month), getString(R.string
                    .last_90_days));
            timeList = Arrays.asList(itConstants.getOdToday(), itConstants.getOdLastWeek(), itConstants.getOdLastMonth(), itConstants
                    .getOdLast90Days());
        } else if (UserManager.getMySalon().isMikal()) {
            nameList = Arrays.asList(getString(R.string.today), getString(R.string.last_week), getString(R.string.last_month), getString(R.string
                    .percent_d_days, 90));
            timeList = Arrays.asList(itConstants.getOdToday(), itConstants.getOdLastWeek(), itConstants.getOdLastMonth(), itConstants
                    .getOdLast90Days());
            makeTabScrollable();
        }

        ArrayList<BaseTabsActivity.TabHolder> fragments = new ArrayList<>();
        // The loop runs over nameList, so the two lists must be the same length.
        for (int i = 0; i < nameList.size(); i++) {
            fragments.add(new BaseTabsActivity.TabHolder(newInstance(timeList.get(i)), nameList.get(i)));
        }
        setAdapter(fragments);
        setHasOptionsMenu(true);
        // The default location is the user's own salon until another is picked from the sheet.
        salonId = UserManager.getMySalon().getSalonId();
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.log(this, "viewPager - onTouch().");
                // Returning false leaves the event unconsumed, so the pager still handles swipes.
                return false;
            }
        });
    }

    /**
     * An empty new_reports_url preference selects DashboardFragment; any stored value selects
     * DynamicDashboardFragment.
     */
    private Fragment newInstance(@TimeType String dashboardDuration) {
        Utils.log(this, "Globals.loadPreferences(getContext(),\"new_reports_url\").length() : " + Globals.loadPreferences(getContext(), "new_reports_url")
                .length());
        if (Globals.loadPreferences(getContext(), "new_reports_url")
                .length() == 0) {
            return DashboardFragment.newInstance( dashboardDuration );
        } else {
            return DynamicDashboardFragment.newInstance( dashboardDuration );
        }
    }

    @Override
    protected void onTabChanged(int position) {
        // Reloads the newly selected page with the current salonId, which is how pages not visible
        // during a location change get the new salon.
        loadReports(getFragment(position));
    }

    @Override
    public void reload() {
        loadReports(getCurrentFragment());
    }

    /**
     * Dispatches by runtime type to the matching overload; each overload calls reloadReport with
     * salonId.
     */
    private void loadReports(Fragment fragment) {
        if (fragment instanceof DynamicDashboardFragment) {
            loadReports((DynamicDashboardFragment) fragment);
        } else if (fragment instanceof DashboardFragment) {
            loadReports((DashboardFragment) fragment);
        } else {
            loadReports((DynamicDashboardFragment) fragment);
        }
    }

    private void loadReports(DynamicDashboardFragment fragment) {
        fragment.reloadReport(salonId);
    }

    private void loadReports(DashboardFragment fragment) {
        fragment.reloadReport(salonId);
    }

    @Override
    public void reload(RequestManager requestManager) {
        try {
            DashboardFragment fragment = (DashboardFragment) getCurrentFragment();
            fragment.loadReport(salonId, requestManager);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Nothing is shown when there are no related salons. Each salon's isSelected flag is
     * recomputed on every open by comparing ids trimmed and case-insensitively, so " s1 " matches
     * "S1".
     */
    private void showLocations() {
        List<Salon> list = new ArrayList<>();
        if (UserManager.getRelatedSalons() == null) {
            return;
        }
        for (Salon item : UserManager.getRelatedSalons()) {
            item.isSelected = item.getSalonId().trim().equalsIgnoreCase(salonId.trim());
            list.add(item);
        }
        EnhancedObjectBasedBottomSheet<Salon> mLocationsBottomSheet = new EnhancedObjectBasedBottomSheet<Salon>(activity, list) {
            @Override
            public void bindData(TextView view, Salon item) {
                if (item.isSelected) {
                    view.setTypeface(null, Typeface.BOLD);
                } else {
                    view.setTypeface(null, Typeface.NORMAL);
                }
                view.setText(item.getName());
            }
        };
        mLocationsBottomSheet.show((View) view.findViewById(R.id.bottom_sheet));
        // Picking a salon updates salonId and reloads only the visible page.
        mLocationsBottomSheet.addOnItemClickListener(object -> {
            object.isSelected = true;
            salonId = object.getSalonId();
            reload();
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_appts, menu);
        location = menu.findItem(R.id.action_location);
        // The related-salon check runs after the manager check, so whenever that list exists its
        // size decides visibility: the item is shown only when there is more than one salon.
        if (UserManager.getCurrentUser().isManager()) {
            location.setVisible(false);
        }

        if (UserManager.getRelatedSalons() != null) {
            location.setVisible(UserManager.getRelatedSalons().size() > 1);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_location:
                showLocations();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public static OwnerSectionFragment newInstance() {
        return new OwnerSectionFragment();
    }
}
