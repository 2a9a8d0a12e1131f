/*
 * Appointments screen that, for an owner, fetches the locations the user can reach and lets them
 * switch between them from the toolbar. onViewCreated sets the titles and starts the location
 * request; onCreateOptionsMenu hides the location item and keeps the menu so the response callback
 * can show it when more than one location comes back. Picking a location from the popup updates
 * the inherited salonId and staffId and the subtitle, then reloads appointments for that location.
 * The list item switches between list and calendar views using the inherited isListOpen flag.
 */
package com.fenvarix.ui.screens.appointments.locations;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.PopupMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.cybetor.models.appointments.locations.request.AppointmentLocationRequest;
import com.cybetor.models.appointments.locations.response.AppointmentLocationInfo;
import com.cybetor.models.appointments.locations.response.AppointmentLocationInfoResponse;
import com.cybetor.models.reports.OnResponse;
import com.cybetor.network.RequestManager;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.utils.Utils;
import com.fenvarix.R;
import com.fenvarix.ui.screens.HomeActivity;
import com.fenvarix.ui.screens.appointments.AppointmentsFragment;

import java.util.HashMap;
import java.util.Map;

public class LocationAppointmentsFragment extends AppointmentsFragment implements View.OnClickListener {

    /**
     * Kept from onCreateOptionsMenu so the location response can show the location item later.
     */
    Menu menu;
    /**
     * Rebuilt each time the popup opens and keyed by salon name; if two locations share a name,
     * only the later one can be reached.
     */
    Map<String, AppointmentLocationInfo> mappedInfo;
    /**
     * Last location response received; the popup is built from its list.
     */
    AppointmentLocationInfoResponse appointmentLocationInfoResponse;

    // Location-based loading is only enabled for one specific app build
    private boolean enableLocations = "TeamApp".equalsIgnoreCase("SampleSalon");

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.appointments);

        String subTitle = getResources().getString(R.string.sub_title, getResources().getString(R.string.app_name));

        Utils.log(this, "subTitle : " + subTitle);
        setSubTitle(subTitle);
        checkForMyOtherLocations();
        setHasOptionsMenu(true);
    }

    private void setLocationName(String name) {
        activity.setSubtitle("of " + name);
    }

    private void checkForMyOtherLocations() {
        // Only owners send the request; for other users the location item stays hidden as set in
        // onCreateOptionsMenu.
        if (UserManager.getCurrentUser().isOwner()) {
            new RequestManager(activity, false, false)
                    .getAppointmentsLocations(new AppointmentLocationRequest(salonId, staffId, UserManager.getCurrentUser().name),
                            new OnResponse<AppointmentLocationInfoResponse>() {
                                @Override
                                public void onResponse(AppointmentLocationInfoResponse appointmentLocationInfoResponse) {
                                    LocationAppointmentsFragment.this.appointmentLocationInfoResponse = appointmentLocationInfoResponse;
                                    // A single location leaves nothing to switch to, so the item
                                    // is shown only for two or more.
                                    if (appointmentLocationInfoResponse.list.size() > 1) {
                                        final MenuItem location = menu.findItem(R.id.action_location);
                                        location.setVisible(true);
                                    }
                                    // Finds the entry matching the current salonId and shows its
                                    // name; if none matches, the subtitle is left unchanged.
                                    for (AppointmentLocationInfo info : appointmentLocationInfoResponse.list) {
                                        if (info.salonId.equals(salonId)) {
                                            setLocationName(info.salonName);
                                            break;
                                        }
                                    }
                                }
                            });
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_appts, menu);
        // Starts hidden until the location response reports more than one location; the list
        // toggle is always offered.
        menu.findItem(R.id.action_location).setVisible(false);
        menu.findItem(R.id.action_list).setVisible(true);
        this.menu = menu;
        if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).hideMenu();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_list:
                // isListOpen holds the state before this tap: when it is false the list is shown
                // and the icon becomes a calendar, showing what the next tap will do; the flag
                // flips after either branch.
                if (!isListOpen) {
                    item.setIcon(R.drawable.ic_calendar_white);
                    showAppointmentsAsList();
                    mToday.setVisibility(View.GONE);
                } else {
                    item.setIcon(R.drawable.ic_list_white);
                    showAppointmentsAsCalendar();
                }
                isListOpen = !isListOpen;

                break;
            case R.id.action_location:
                // Anchored to the toolbar item's view; the popup entries are the salon names in
                // response order.
                PopupMenu popupMenu = new PopupMenu(activity, activity.findViewById(R.id.action_location));
                mappedInfo = new HashMap<String, AppointmentLocationInfo>();
                for (AppointmentLocationInfo info : appointmentLocationInfoResponse.list) {
                    popupMenu.getMenu().add(info.salonName);
                    mappedInfo.put(info.salonName, info);
                }
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The tapped title is used to look the location up again, then salonId and
                        // staffId are overwritten so later loads target the chosen location.
                        AppointmentLocationInfo info = mappedInfo.get(item.getTitle());
                        salonId = info.salonId;
                        staffId = info.staffId;
                        setLocationName(info.salonName);
                        // An empty date string is passed to the base fragment's three-argument
                        // loader.
                        loadAppointments("", info.staffId, info.salonId);
                        return true;
                    }
                });
                popupMenu.show();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void loadAppointments(String date) {
        if (enableLocations) {
            loadAppointments(date, staffId, salonId);
        } else {
            super.loadAppointments(date);
        }
    }
}
