/*
 * Shows a searchable staff directory and, when started for a result, returns the tapped User. The
 * data source depends on how the screen was opened: a picker launch carrying
 * AppointmentLocationInfo fetches that salon's staff, an owner gets per-location staff lists plus
 * a location menu to switch salons, and other users see cached stylists or a fetched list.
 * stylists holds the full list that search filters, while stylistsFiltered is what the adapter
 * shows. salonId and staffId start as the logged-in user's and drive every request. The current
 * user is removed from the location lists and the cached list.
 */
package com.fenvarix.ui.screens.staff;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.cybetor.base.BaseListSearchActivity;
import com.cybetor.models.Salon;
import com.cybetor.models.User;
import com.cybetor.models.appointments.locations.response.AppointmentLocationInfo;
import com.cybetor.models.reports.OnResponse;
import com.cybetor.models.requests.BaseRequest;
import com.cybetor.models.staff.OtherStaffResponse;
import com.cybetor.models.switches.LocationBasedStaffResponse;
import com.cybetor.models.switches.SalonStaffList;
import com.cybetor.network.RequestManager;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.utils.Utils;
import com.fenvarix.R;
import com.fenvarix.ui.customviews.EnhancedObjectBasedBottomSheet;
import com.fenvarix.ui.screens.badges.StaffBadgesAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StaffListActivity extends BaseListSearchActivity {
    /**
     * Public request code; navigateToPick takes its own code argument rather than reading this
     * one.
     */
    public static final int PICK_STYLIST = 13;
    TextView mLocation;
    /**
     * Full list for the current salon; enableSearch builds the filter over it.
     */
    protected List<User> stylists;
    /**
     * List handed to the adapter; newAdapter wraps it and search results replace it.
     */
    protected List<User> stylistsFiltered;
    protected String salonId;
    protected String staffId;
    /**
     * Non-null only in picker mode with an AppointmentLocationInfo extra; it chooses the adapter
     * type and hides the location menu.
     */
    private AppointmentLocationInfo info;
    /**
     * Set by getSalonWiseUsers and read by the location menu.
     */
    LocationBasedStaffResponse locationBasedStaffResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_list);
        mLocation = (TextView) findViewById(R.id.text_salon_location);
        mLocation.setVisibility(View.GONE);
        showBackArrow();
        setTitle(R.string.staff_directory);
        // The lists are created before the loaders below so the first setAdapter has a list to
        // show.
        stylists = new ArrayList<>();
        stylistsFiltered = new ArrayList<>();
        salonId = UserManager.getMySalon().salonId;
        staffId = UserManager.getCurrentUser().staffId;

        // Picker mode with location info loads that salon's staff under its ids; every other case
        // picks by role, with owners getting location-wise lists and others the cached list.
        if (isStartedForResult()) {
            info = getIntent()
                    .getParcelableExtra(AppointmentLocationInfo.class
                            .getSimpleName());
            Utils.log(this, "info : " + info);
            if (info != null) {
                salonId = info.salonId;
                staffId = info.staffId;
                loadStaffUsers();
            } else {
                if (UserManager.getCurrentUser().isOwner()) {
                    loadLocationWiseUsers();
                } else {
                    checkLocallyOrLoad();
                }
            }
        } else {
            if (UserManager.getCurrentUser().isOwner()) {
                loadLocationWiseUsers();
            } else {
                checkLocallyOrLoad();
            }
        }
        Utils.log(this, "UserManager.getCurrentUser().isOwner() : " + UserManager.getCurrentUser().isOwner());
    }

    private void checkLocallyOrLoad() {
        Utils.log(this, "Inside - checkLocallyOrLoad().");

        // Shows the empty list first so the screen has an adapter before the cached data is
        // checked.
        setAdapter(stylists);

        List<User> users = UserManager.getStylists();
        if (Utils.isValid(users)) {
            Utils.log(this, "if (Utils.isValid(staff))");
            User loginUser = UserManager.getCurrentUser();
            // Found by equals on User; when the logged-in user is in the list, that entry is
            // removed before display.
            int loginUserIndex = users.indexOf(loginUser);
            if (loginUserIndex >= 0) {
                users.remove(loginUserIndex);
            }
            stylists = users;
            mLocation.setVisibility(View.VISIBLE);
            mLocation.setText(UserManager.getLoginResponse().salonName);
            setAdapter(users);
        } else {
            Utils.log(this, "else (Utils.isValid(staff))");
            // Nothing valid is cached, so the staff list is fetched from the server.
            loadStaffUsers();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_location:
                Utils.log(this, "Location Icon Clicked.");
                showLocations();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void showLocations() {
        try {

            List<Salon> salons = new ArrayList<>();
            Utils.log(this, "locationBasedStaffResponse : " + locationBasedStaffResponse);

            for (Salon s : locationBasedStaffResponse.staffList) {
                // Marks the salon whose id matches the current salonId, ignoring case and
                // surrounding spaces, so bindData shows it in bold.
                s.isSelected = s.getSalonId().trim().equalsIgnoreCase(salonId.trim());
                salons.add(s);
            }
            Utils.log(this, "salons.size() : " + salons.size());
            EnhancedObjectBasedBottomSheet<Salon> menuFragment = new EnhancedObjectBasedBottomSheet<Salon>(this, salons) {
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
            menuFragment.show((View) findViewById(R.id.bottom_sheet));

            // Picking a location switches salonId, shows that salon's name and its list without
            // the current user, and rebuilds search over the new list.
            menuFragment.addOnItemClickListener(salon -> {
                salon.isSelected = true;
                salonId = salon.getSalonId();
                for (SalonStaffList salonStaffList : locationBasedStaffResponse.staffList) {
                    if (salonStaffList.salonId.equals(salonId)) {
                        mLocation.setVisibility(View.VISIBLE);
                        mLocation.setText(salonStaffList.getName());
                        removeCurrentStaff(salonStaffList.stylistsList);
                        List<User> stylists = salonStaffList.stylistsList;
                        StaffListActivity.this.stylists = stylists;
                        setAdapter(stylists);
                        enableSearch();
                    }
                }
            });
        } catch (Exception e) {
            Utils.log(this, "e.toString() : " + e.toString());
            e.printStackTrace();
        }
    }

    private void removeCurrentStaff(List<User> stylistsList) {
        // Removal goes through the iterator so the list can shrink while it is walked without a
        // ConcurrentModificationException.
        Iterator<User> iterator = stylistsList.iterator();
        while (iterator.hasNext()) {
            User user = iterator.next();
            Utils.log(this, "user.staffId : " + user.staffId);
            Utils.log(this, "UserManager.getLoginResponse().staffId : " + UserManager.getLoginResponse().staffId);
            Utils.log(this, "user.toString() : " + user.toString());
            // Matches by staffId against the login response, so every entry with that id is
            // dropped.
            if (user.staffId.equals(UserManager.getLoginResponse().staffId)) {
                iterator.remove();
            }
        }
    }

    private void getSalonWiseUsers(String staffId) {
        Utils.log(this, "Inside - getSalonWiseUsers()");
        RequestManager manager = new RequestManager(this);
        manager.getSalonLocationsAndUsers(new BaseRequest(salonId, staffId),
                new OnResponse<LocationBasedStaffResponse>() {
                    @Override
                    public void onResponse(LocationBasedStaffResponse staffResponse) {
                        Utils.log(this, "LocationBasedStaffResponse : " + staffResponse);
                        // Kept for showLocations, which lists every salon in this response.
                        locationBasedStaffResponse = staffResponse;
                        for (SalonStaffList salonStaffList : staffResponse.staffList) {
                            // Only the first entry whose salonId equals the current one is shown;
                            // with no match the list stays as it was, yet search is still rebuilt.
                            if (salonStaffList.salonId.equals(salonId)) {
                                mLocation.setVisibility(View.VISIBLE);
                                mLocation.setText(salonStaffList.getName());
                                removeCurrentStaff(salonStaffList.stylistsList);
                                List<User> stylists = salonStaffList.stylistsList;
                                StaffListActivity.this.stylists = stylists;
                                setAdapter(stylists);
                                break;
                            }
                        }
                        enableSearch();
                    }
                });
    }

    protected void loadLocationWiseUsers() {
        getSalonWiseUsers(staffId);
    }

    private void loadStaffUsers() {
        Utils.log(this, "loadStaffUsers()");
        RequestManager manager = new RequestManager(this);
        // In picker mode salonId and staffId here come from the location info; this list is shown
        // as returned, without removing the current user.
        manager.getChatUsers(new BaseRequest(salonId, staffId), new OnResponse<OtherStaffResponse>() {
            @Override
            public void onResponse(OtherStaffResponse otherStaffResponse) {
                stylists = otherStaffResponse.staffList;
                setAdapter(stylists);
                enableSearch();
            }
        });
    }

    @Override
    protected int getListViewId() {
        return R.id.list_staff;
    }

    @Override
    protected StaffAdapter newAdapter() {
        // With no location info the badges variant is used; in both cases the adapter wraps
        // stylistsFiltered.
        return info == null ?
                new StaffBadgesAdapter(stylistsFiltered) :
                new StaffAdapter(stylistsFiltered);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        // Rebuilds search over whatever stylists holds when the menu is created, which covers the
        // cached path that never calls enableSearch itself.
        enableSearch();
        getMenuInflater().inflate(R.menu.menu_appts, menu);
        Utils.log(this, "info : " + info);
        Utils.log(this, "UserManager.getCurrentUser().isOwner() : " + UserManager.getCurrentUser().isOwner());
        Utils.log(this, "UserManager.getRelatedSalons().size() : " + UserManager.getRelatedSalons().size());
        Utils.log(this, "UserManager.getRelatedSalons().toString() : " + UserManager.getRelatedSalons().toString());
        Utils.log(this, "isStartedForResult() : " + isStartedForResult());
        // The location item appears only for an owner with more than one related salon, and never
        // in picker mode with location info.
        if (isStartedForResult()) {
            menu.findItem(R.id.action_location).setVisible(false);
            if (info == null) {
                if (UserManager.getCurrentUser().isOwner() && UserManager.getRelatedSalons().size() > 1) {
                    menu.findItem(R.id.action_location).setVisible(true);
                }
            }
        } else {
            menu.findItem(R.id.action_location).setVisible(UserManager.getCurrentUser().isOwner() && UserManager.getRelatedSalons().size() > 1);
        }
        return result;
    }

    protected void enableSearch() {
        setUpSearchView(new StaffSearchFilter(stylists) {
            @Override
            public void publishResults(List<User> filteredValues) {
                setAdapter(filteredValues);
            }
        });
    }

    protected void setAdapter(List<User> stylists) {
        // Assigned before the base setAdapter so newAdapter reads the new list.
        this.stylistsFiltered = stylists;
        setAdapter();
    }

    @Override
    protected void onItemClick(int position, Object selectedObject) {
        if (isStartedForResult()) {
            // Position indexes the adapter's current, possibly filtered, list, so the returned
            // User is the one shown in that row.
            User stylist = (User) getAdapter().getItem(position);
            Intent data = new Intent();
            // The User travels under its simple class name with RESULT_OK; outside picker mode,
            // taps do nothing.
            data.putExtra(User.class.getSimpleName(), stylist);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    public static void navigateToPick(Fragment fragment, int requestCode) {
        // Launches without location info, so the list follows the owner or cached path and the
        // result goes to the fragment's onActivityResult.
        Intent intent = new Intent(fragment.getActivity(), StaffListActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }
}
