/*
 * Shows the owner score card as a tabbed pager. Each tab is an OwnerScoreCardFragment bound to one
 * reporting period, and the salon's integration type picks the labels and period codes. Tab
 * changes and reload() send the shared salonId to the visible tab's fragment according to its
 * runtime type, so every period reports on the same location. The options menu's location item
 * opens a bottom sheet of related salons; picking one rewrites salonId and reloads the current
 * tab. salonId is first set in onViewCreated, so the menu and reload paths rely on the view having
 * been created.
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
import com.cybetor.interfaces.IntegrationTypeConstants;
import com.cybetor.models.Salon;
import com.cybetor.models.requests.TimeType;
import com.cybetor.network.RequestManager;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.utils.Globals;
import com.cybetor.utils.Utils;
import com.fenvarix.R;
import com.fenvarix.ui.customviews.EnhancedObjectBasedBottomSheet;
import com.fenvarix.ui.screens.owner.dashboard.dynamic.DynamicDashboardFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OwnerSectionScoreCardFragment extends BaseTabsFragment {
    /**
     * Kept so onCreateOptionsMenu can set the location item's visibility.
     */
    MenuItem location;
    /**
     * salonId is the location passed to each tab's reload; it starts as the user's own salon and
     * changes when a location is picked.
     */
    String salonId, staffId;
    BaseSimpleTextBottomSheetRecycle<Salon> mLocationsBottomSheet;

    @Override
    protected int onCreateViewId() {
        return R.layout.fragment_owner_section;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(R.string.score_card);
        setTabLayout(R.id.tab_layout, R.id.view_pager);
        // Scrollable tabs are turned on only for Mikal salons.
        if (UserManager.getMySalon().isMikal()) {
            makeTabScrollable();
        }
        // Keeps up to three pages on each side of the current one alive, so switching between
        // nearby periods reuses existing fragments.
        setOffscreenPageLimit(3);
        // The default set has five periods: today, week, 90 days, month to date and year to date.
        // names[i] labels the tab that requests timeTypes[i], so both arrays must keep the same
        // order and length.
        String[] names = new String[]{getString(R.string.today), getString(R.string.week), getString(R.string.percent_d_days, 90), getString(R.string.mtd), getString(R.string.ytd)};
        IntegrationTypeConstants itConstants = UserManager.getMySalon().getIntegrationTypeConstants();
        String[] timeTypes = new String[]{itConstants.getOdToday(), itConstants.getOdLastWeek(),
                itConstants.getOdLast90Days(), itConstants.getOdMonthly(), itConstants.getOdYearly()};
        // Mindbody salons get four periods instead, with last month replacing month to date and
        // year to date, and 90 days moved to the end.
        if (UserManager.getMySalon().isMindbody()) {
            names = new String[]{getString(R.string.today), getString(R.string.last_week), getString(R.string.last_month), getString(R.string.last_90_days)};
            timeTypes = new String[]{itConstants.getOdToday(), itConstants.getOdLastWeek(),
                    itConstants.getOdLastMonth(), itConstants.getOdLast90Days()};
        }
        List<String> namesList = Arrays.asList(names);
        List<String> timesList = Arrays.asList(timeTypes);

        // This check runs after the Mindbody one, so a salon flagged as both gets this list. Its
        // periods match Mindbody's, but the last label uses the formatted 90-day string.
        if (UserManager.getMySalon().isMikal()) {
            String[] mikNames = new String[]{getString(R.string.today), getString(R.string.last_week), getString(R.string.last_month),
                    getString(R.string.percent_d_days, 90)};
            String[] mikTimeTypes = new String[]{itConstants.getOdToday(), itConstants.getOdLastWeek(),
                    itConstants.getOdLastMonth(), itConstants.getOdLast90Days()};
            namesList = Arrays.asList(mikNames);
            timesList = Arrays.asList(mikTimeTypes);
        }
        ArrayList<BaseTabsActivity.TabHolder> fragments = new ArrayList<>();
        // The loop bound comes from namesList, so a shorter timesList would throw; each tab gets
        // its own fragment made from the period at the same index.
        for (int i = 0; i < namesList.size(); i++) {
            fragments.add(new BaseTabsActivity.TabHolder(newInstance(timesList.get(i)), namesList.get(i)));
        }
        setAdapter(fragments);

        // Required for onCreateOptionsMenu and onOptionsItemSelected to be called on this
        // fragment.
        setHasOptionsMenu(true);
        salonId = UserManager.getMySalon().getSalonId();

        // The listener only logs; returning false leaves the event unconsumed, so the pager still
        // handles swipes.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.log(this , "viewPager - onTouch().");
                return false;
            }
        });
    }

    private Fragment newInstance(@TimeType String time) {

        Utils.log(this, "Globals.loadPreferences(getContext(),\"new_reports_url\").length() : " + Globals.loadPreferences(getContext(), "new_reports_url").length());
        return OwnerScoreCardFragment.newInstance(time);
    }

    @Override
    protected void onTabChanged(int position) {
        // Reloads the newly shown tab with the current salonId, so a location picked on one tab is
        // applied when the user moves to another.
        loadReports(getFragment(position));
    }

    @Override
    public void reload() {
        loadReports(getCurrentFragment());
    }

    /**
     * Dispatches on the runtime type, and the checks run in order, so a fragment matching an
     * earlier type takes that branch. The casts pick the private overloads at compile time.
     */
    private void loadReports(Fragment current) {
        if (current instanceof DynamicDashboardFragment) {
            loadReports((DynamicDashboardFragment) current);
        } else if (current instanceof DashboardFragment) {
            loadReports((DashboardFragment) current);
        } else if (current instanceof OwnerScoreCardFragment) {
            OwnerScoreCardFragment f = (OwnerScoreCardFragment) current;
            f.reloadReport(salonId);
        } else {
            loadReports((DynamicDashboardFragment) current);
        }
    }

    private void loadReports(DynamicDashboardFragment current) {
        current.reloadReport(salonId);
    }

    private void loadReports(DashboardFragment current) {
        current.reloadReport(salonId);
    }

    /**
     * Loads the current tab through the given RequestManager. Any exception, including a current
     * tab that is not a DashboardFragment, is caught and only printed.
     */
    @Override
    public void reload(RequestManager requestManager) {
        try {
            DashboardFragment f = (DashboardFragment) getCurrentFragment();
            f.loadReport(salonId, requestManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLocations() {
        List<Salon> locs = new ArrayList<>();
        // With no related-salons list, nothing is shown.
        if (UserManager.getRelatedSalons() == null) {
            return;
        }
        // Marks a salon selected when its id matches salonId after trimming and ignoring case, so
        // the current location is drawn in bold; flags from an earlier opening are overwritten
        // each time.
        for (Salon s : UserManager.getRelatedSalons()) {
            s.isSelected = s.getSalonId().trim().equalsIgnoreCase(salonId.trim());
            locs.add(s);
        }
        EnhancedObjectBasedBottomSheet<Salon> mLocationsBottomSheet = (new EnhancedObjectBasedBottomSheet<Salon>(activity, locs) {
            @Override
            public void bindData(TextView textView, Salon o) {
                if (o.isSelected) {
                    textView.setTypeface(null, Typeface.BOLD);
                } else {
                    textView.setTypeface(null, Typeface.NORMAL);
                }
                textView.setText(o.getName());
            }
        });
        mLocationsBottomSheet.show((View) view.findViewById(R.id.bottom_sheet));
        // The picked salon becomes salonId and the visible tab reloads; other tabs pick it up
        // through onTabChanged when shown.
        mLocationsBottomSheet.addOnItemClickListener(o -> {
            o.isSelected = true;
            salonId = o.getSalonId();
            reload();
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_appts, menu);
        location = menu.findItem(R.id.action_location);
        if (UserManager.getCurrentUser().isManager())
            location.setVisible(false);
        // This runs after the manager check, so when the list exists its size alone decides
        // visibility, even for managers: the item shows only with two or more salons.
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

        // The location item is handled here but still passed to the superclass, whose result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    public static OwnerSectionScoreCardFragment newInstance() {
        return new OwnerSectionScoreCardFragment();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

}
