package com.fenvarix.ui.screens.appointments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cybetor.base.BaseRecycledAdapter;
import com.cybetor.base.BaseReload;
import com.cybetor.models.appointments.AppointmentRequest;
import com.cybetor.models.clients.Client;
import com.cybetor.models.reports.Appointment;
import com.cybetor.models.reports.OnResponse;
import com.cybetor.network.RequestManager;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.utils.Item;
import com.cybetor.utils.TimeUtils;
import com.fenvarix.R;
import com.fenvarix.appt.ApptDesc;
import com.fenvarix.ui.screens.HomeActivity;
import com.fenvarix.ui.screens.booking.AppointmentServicesFragment;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The appointments from today on, under a header per day: in the calendar view those of the day
 * picked in the week calendar, in the list view all of them. A row opens ApptDesc; its "rebook"
 * choice opens booking for that client.
 */
public class AppointmentsFragment extends BaseReload {

    /** The location whose appointments are shown; a subclass may switch them. */
    protected String salonId, staffId;
    protected boolean isListOpen = false;
    protected View mToday;
    WeekCalendar weekCalendar;
    AppointmentsAdapter adapter;

    @Override
    protected int onCreateViewId() {
        return R.layout.fragment_appointments;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        salonId = UserManager.getMySalon().salonId;
        staffId = UserManager.getCurrentUser().staffId;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        weekCalendar = (WeekCalendar) view.findViewById(R.id.week_calendar);
        mToday = view.findViewById(R.id.text_today);
        mToday.setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_appointments);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new AppointmentsAdapter();
        adapter.setOnItemClickListener(new BaseRecycledAdapter.OnItemClickListener<Item>() {
            @Override
            public void onItemClick(Item item) {
                if (item instanceof Appointment) {
                    ApptDesc.navigateForResult(AppointmentsFragment.this, (Appointment) item);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        weekCalendar.setOnItemClickListener(new BaseRecycledAdapter.OnItemClickListener<WeekCalendar.CalendarDate>() {
            @Override
            public void onItemClick(WeekCalendar.CalendarDate date) {
                loadAppointments(selectedDate());
            }
        });
        loadAppointments(selectedDate());
    }

    @Override
    public void onClick(View v) {
        if (v == mToday) {
            weekCalendar.goToToday();
            loadAppointments(selectedDate());
        }
    }

    /** The day picked in the week calendar, as the request takes it (yyyy-MM-dd). */
    private String selectedDate() {
        return TimeUtils.formatDate(weekCalendar.getSelectedDate().getTimeInMillis(), TimeUtils.FORMAT_YYYY_MM_DD);
    }

    @Override
    public void reload() {
        loadAppointments(isListOpen ? "" : selectedDate());
    }

    public void showAppointmentsAsList() {
        weekCalendar.setVisibility(View.GONE);
        loadAppointments("");
    }

    public void showAppointmentsAsCalendar() {
        weekCalendar.setVisibility(View.VISIBLE);
        mToday.setVisibility(View.VISIBLE);
        loadAppointments(selectedDate());
    }

    /** The appointments of staffId at salonId on the date (yyyy-MM-dd), or from today on when empty. */
    protected void loadAppointments(String date) {
        loadAppointments(date, staffId, salonId);
    }

    protected void loadAppointments(String date, String staffId, String salonId) {
        new RequestManager(activity).getTodayOnwardFutureAppointments(staffId, new AppointmentRequest(salonId, date),
                new OnResponse<List<Appointment>>() {
                    @Override
                    public void onResponse(List<Appointment> appointments) {
                        if (adapter != null) {
                            adapter.setItems(withDayHeaders(appointments));
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /** In time order, each day's appointments after a header of that day. */
    private static List<Item> withDayHeaders(List<Appointment> appointments) {
        List<Appointment> sorted = new ArrayList<>(appointments);
        Collections.sort(sorted, new Comparator<Appointment>() {
            @Override
            public int compare(Appointment a, Appointment b) {
                return sortKey(a).compareTo(sortKey(b));
            }
        });
        List<Item> items = new ArrayList<>();
        String day = null;
        for (Appointment appointment : sorted) {
            String apptDay = appointment.getAppointmentdate().split(" ")[0];
            if (!apptDay.equals(day)) {
                try {
                    items.add(TimeUtils.parseDate(apptDay, TimeUtils.FORMAT_MM_DD_YYYY));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                day = apptDay;
            }
            items.add(appointment);
        }
        return items;
    }

    private static String sortKey(Appointment appointment) {
        return TimeUtils.formatDateStr(appointment.getAppointmentdate(), TimeUtils.FORMAT_MM_DD_YYYY_TIME, "yyyy-MM-dd HH:mm");
    }

    /** ApptDesc hands back the client to rebook: booking opens for that client. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ApptDesc.REQUEST_REBOOK_CLIENT && resultCode == Activity.RESULT_OK) {
            Client client = data.getParcelableExtra(Client.class.getSimpleName());
            if (activity instanceof HomeActivity) {
                ((HomeActivity) activity).changeFragmentAsBooking(client);
            } else if (activity instanceof AppointmentsActivity) {
                ((AppointmentsActivity) activity).changeFragment(AppointmentServicesFragment.newInstance(client));
            }
        }
    }
}
