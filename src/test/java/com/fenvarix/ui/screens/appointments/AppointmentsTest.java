/*
 * Robolectric tests start HomeActivity after logging in through TestBackend and read the
 * appointment lists it shows. They cover a stylist's start fragment and the AppointmentsActivity
 * opened from the owner's drawer. Expected rows are built from the backend store's today plus an
 * offset, formatted as the list's day headers and dates, so they hold on any run date. rows and
 * row bind adapter view holders directly instead of waiting for layout, and text joins a row's
 * non-empty texts with spaces. The public static helpers are also reused by HomeActivityTest.
 */
package com.fenvarix.ui.screens.appointments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cybetor.models.appointments.legacy.ApptObj;
import com.fenvarix.R;
import com.fenvarix.appt.ApptDesc;
import com.fenvarix.ui.screens.HomeActivity;
import com.fenvarix.ui.fcm.ui.FCMChatsActivityTest;
import com.fenvarix.ui.screens.appointments.locations.LocationAppointmentsFragment;
import com.fenvarix.ui.screens.salon.SalonScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import salonbackend.TestBackend;

/** The appointments list where the program starts it (HomeActivity's start screen, All My Appts). */
@RunWith(RobolectricTestRunner.class)
public class AppointmentsTest {

    /**
     * Each test checks the requests the app sent, as recorded by this rule's backend.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    /** Pia (stylist, salon without reports) starts on her list: the chosen day's rows, all days in the list view, a row opens ApptDesc. */
    @Test
    public void aStylistWithoutReportsSeesTheChosenDaysAppointmentsAndOpensOne() throws Exception {
        // A stylist at a salon without reports starts on LocationAppointmentsFragment instead of a
        // report screen.
        HomeActivity home = home(backend, "pia@lily.test", "pia123", "LILY");
        Fragment fragment = home.getSupportFragmentManager().findFragmentById(R.id.frameContentLayout);
        assertTrue(fragment instanceof LocationAppointmentsFragment);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_appointments);
        // Since List.toString joins rows with ", ", today and tomorrow each stand for two rows: a
        // day header and then the appointment.
        String today = header(0) + ", Ivy Moss Gel Manicure " + mdy(0) + " 12:00 PM";
        String tomorrow = header(1) + ", Ivy Moss Gel Manicure " + mdy(1) + " 12:00 PM";
        backend.await(() -> rows(list).size() > 0);
        assertEquals("[" + today + "]", rows(list).toString());
        // The request carries today's date in ISO form as specific_date.
        assertEquals(day(0).toString(), backend.server().lastRequest("future_appointments_for_salon_mbs/61").param("specific_date"));

        ((GridView) fragment.getView().findViewById(R.id.grid_week_days)).performItemClick(null, 1, 1);
        // Tapping the second week-day cell loads tomorrow only.
        backend.await(() -> rows(list).toString().equals("[" + tomorrow + "]"));
        assertEquals("[" + tomorrow + "]", rows(list).toString());
        shadowOf(home).clickMenuItem(R.id.action_list);
        // The list action shows all days, so four rows are expected: a header and an appointment
        // for each of the two days.
        backend.await(() -> rows(list).size() == 4);
        assertEquals("[" + today + ", " + tomorrow + "]", rows(list).toString());

        // Row 3 is tomorrow's appointment, and its id reaches ApptDesc in the "apptDeatails"
        // extra.
        row(list, 3).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ApptDesc.class.getName(), opened.getComponent().getClassName());
        assertEquals("7028", ((ApptObj) opened.getSerializableExtra("apptDeatails")).getAp_id());
    }

    /** The owner's All My Appts: the location menu loads the other salon's appointments, and Today that salon's of today. */
    @Test
    public void theOwnersLocationMenuLoadsTheOtherSalonsAppointments() throws Exception {
        HomeActivity home = home(backend, "owner@bella.test", "owner123", "BELLA");
        drawer(home, R.id.nav_all_appts);
        AppointmentsActivity appointments = SalonScreens.start(backend.server(), AppointmentsActivity.class, shadowOf(home).getNextStartedActivity()).get();
        RecyclerView list = appointments.findViewById(R.id.recycler_appointments);
        // The wait also requires the subtitle to name the owner's own salon, so that the location
        // change below starts from a settled list.
        backend.await(() -> rows(list).size() > 0 && appointments.getSupportActionBar().getSubtitle().toString().equals("of Bella Salon"));
        assertTrue(rows(list).toString(), rows(list).contains("Emma Stone Balayage " + mdy(0) + " 9:30 AM"));

        shadowOf(appointments).clickMenuItem(R.id.action_location);
        // The location menu shows a popup whose content view is a ListView of salon names, and the
        // other location is clicked by its name.
        ListView locations = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < locations.getCount(); i++) {
            if ("Bella Uptown".equals(locations.getItemAtPosition(i).toString())) locations.performItemClick(null, i, i);
        }
        backend.await(() -> rows(list).toString().contains("Ava Lee"));
        // The reload for the chosen location sends that location's salon_id, 493.
        assertEquals("493", backend.server().lastRequest("future_appointments_for_salon_mbs/11").param("salon_id"));
        // That location has appointments today and five days later, each under its own header.
        assertEquals(Arrays.asList(header(0), "Ava Lee Color " + mdy(0) + " 1:00 PM", header(5), "Ava Lee Cut " + mdy(5) + " 11:00 AM"), rows(list));
        assertEquals("of Bella Uptown", appointments.getSupportActionBar().getSubtitle().toString());
        // Today narrows the list to the chosen location's two rows for today.
        appointments.findViewById(R.id.text_today).performClick();
        backend.await(() -> rows(list).size() == 2);
        assertEquals(Arrays.asList(header(0), "Ava Lee Color " + mdy(0) + " 1:00 PM"), rows(list));
    }

    /**
     * HomeActivity started after logging in, as StaffLogin starts it (its first frame passes before
     * the replies come), with no Firebase session left from an earlier test.
     */
    public static HomeActivity home(TestBackend backend, String email, String password, String code) throws Exception {
        // Firebase is emptied first so that no session is left over from an earlier test.
        new FCMChatsActivityTest().emptyFirebase();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        backend.logIn(RuntimeEnvironment.getApplication(), email, password, code);
        // The activity starts from a plain intent, as StaffLogin starts it after the login.
        return SalonScreens.start(backend.server(), HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).get();
    }

    /** Picks the item of HomeActivity's drawer. */
    public static void drawer(HomeActivity home, int item) {
        // The item is selected through the listener rather than by opening the drawer.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(item));
    }

    /**
     * Dates follow the backend store's today, not the device clock, so the expected rows match the
     * store's data.
     */
    private LocalDate day(int offset) {
        return backend.server().store().today.plusDays(offset);
    }

    /**
     * Full weekday name, then the abbreviated month and day in parentheses, in US English whatever
     * the default locale is.
     */
    private String header(int offset) {
        return day(offset).format(DateTimeFormatter.ofPattern("EEEE (MMM d)", Locale.US));
    }

    /**
     * Two-digit month and day and a four-digit year joined by hyphens, the form the rows show.
     */
    private String mdy(int offset) {
        return day(offset).format(DateTimeFormatter.ofPattern("MM-dd-yyyy"));
    }

    /** Row i of the list, bound as the list binds it. */
    public static View row(RecyclerView list, int i) {
        // A fresh holder of the item's view type is created and bound, so the returned view is not
        // the one on screen, but it carries the click listeners the adapter binds.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
        list.getAdapter().bindViewHolder(holder, i);
        return holder.itemView;
    }

    /** The shown texts of each row. */
    public static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // With no adapter yet, the loop adds nothing and the result is empty, which lets the waits
        // poll before data arrives.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) out.add(text(row(list, i)));
        return out;
    }

    /**
     * A TextView gives its own text. A group joins its children's non-empty texts, depth first,
     * with single spaces, and any other view gives "".
     */
    private static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        List<String> out = new ArrayList<>();
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            String text = text(((android.view.ViewGroup) view).getChildAt(i));
            if (!text.isEmpty()) out.add(text);
        }
        return String.join(" ", out);
    }
}
