package com.fenvarix.ui.screens.booking;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.cybetor.base.BaseRecycledActivity;
import com.cybetor.models.booking.models.AppointmentService;
import com.cybetor.models.booking.models.OnlineAppointment;
import com.cybetor.models.booking.response.BookingService;
import com.cybetor.models.booking.response.BookingServiceProvider;
import com.cybetor.models.clients.Client;
import com.cybetor.models.reports.OnResponse;
import com.cybetor.network.RequestManager;
import com.cybetor.ui.managers.UserManager;
import com.google.gson.Gson;
import com.fenvarix.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the current staff member's bookable services, so services can be selected and an
 * appointment started.
 */
public class StaffServicesActivity extends BaseRecycledActivity<BookingService, BookingServiceAdapter> {

    List<BookingService> bookingServices;

    Client client;
    String fromDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // show back arrow
        showBackArrow();

        setTitle(R.string.add_service);

        setContentView(R.layout.activity_staff_services);

        Intent intent = getIntent();
        // A missing extra becomes "", so the isEmpty check on Next decides the flow.
        fromDate = intent.getStringExtra("FromDate");

        if (fromDate == null) {
            fromDate = "";
        }

        client = intent.getParcelableExtra(Client.class.getSimpleName());

        loadServices();

    }

    @Override
    protected BookingServiceAdapter newAdapter() {
        return new BookingServiceAdapter();
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.recycler_view;
    }


    private void loadServices() {
        HashMap<String, String> map = new HashMap<>();
        // Services are loaded for the logged-in staff member only.
        map.put("staff_id", UserManager.getCurrentUser().staffId);

        new RequestManager(this).getBookingServices(map, new OnResponse<List<BookingService>>() {
            @Override
            public void onResponse(List<BookingService> data) {
                // Each response replaces the list that the Next action scans for selections.
                bookingServices = data;

                setVerticalAdapter(bookingServices);
            }
        });
    }


    @Override
    public void onItemClick(BookingService bookingService) {

        // Taps toggle selection, and the whole list is redrawn to show it.
        bookingService.isSelected = !bookingService.isSelected;

        adapter.notifyDataSetChanged();


        // Only the last tapped service is kept; each tap overwrites "MyObject".
        SavetoSharePref(bookingService);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_next, menu);

        // A caller expecting a result sees "Done" instead of "Next".
        if (isStartedForResult()) {
            menu.findItem(R.id.action_next).setTitle(R.string.done);
        }


        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_next:

                ArrayList<AppointmentService> services = new ArrayList<>();

                if (bookingServices != null) {
                    for (BookingService service : bookingServices) {
                        if (service.isSelected) {
                            AppointmentService appointmentService = new AppointmentService();
                            appointmentService.setService(service);
                            // Every selected service is assigned to the current staff member as
                            // provider.
                            appointmentService.setServiceProvider(new BookingServiceProvider(UserManager.getCurrentUser().empIid));

                            services.add(appointmentService);
                        }
                    }
                }

                // With nothing selected, Next does nothing and the screen stays open.
                if (services.size() > 0) {

                    if (isStartedForResult()) {
                        setResultAndFinish("AppointmentServices", services);
                    } else {

                        OnlineAppointment appointment = new OnlineAppointment(services);

                        appointment.client  = client;
                        if (fromDate.isEmpty()) {
                            startActivity(SelectDateAndTimeActivity.class, appointment);
                        } else {
                            // A given date becomes a single-day range at "Anytime", skipping date
                            // and time selection.
                            appointment.fromDate = fromDate;
                            appointment.toDate  = fromDate;
                            appointment.fromTime = "Anytime";
                            startActivity(SelectClientActivity.class, appointment);
                        }
                    }
                }

                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    private void SavetoSharePref(BookingService bookingService) {
        // Save this Object into the Shared Preference.
        SharedPreferences mPrefs = getPreferences(MODE_PRIVATE);
        // getPreferences is private to this activity. commit writes synchronously on this thread.
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(bookingService);
        prefsEditor.putString("MyObject", json);
        prefsEditor.commit();
    }
}
