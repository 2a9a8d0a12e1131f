/*
 * Walks online booking one screen at a time as staff, owners and a client of three salons, and
 * checks the appointment rows and server requests that each flow leaves. Each step is built from
 * the intent the previous screen started, and next checks that the intent targets the expected
 * class and carries the OnlineAppointment extra. pastDateAndTime accepts the date and time step's
 * defaults, pick chooses list-dialog items by label, and bookFirstOpening takes the first opening.
 * Whether a reply arrived is judged by the latest dialog's message, read through dialogMessage.
 */
package com.fenvarix.ui.screens.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;
import static com.fenvarix.ui.screens.appointments.AppointmentsTest.drawer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cybetor.base.BaseActivity;
import com.cybetor.models.booking.models.OnlineAppointment;
import com.cybetor.models.clients.Client;
import com.cybetor.models.reports.Appointment;
import com.cybetor.models.requests.BaseRequest;
import com.cybetor.network.RequestManager;
import com.fenvarix.R;
import com.fenvarix.Signup;
import com.fenvarix.appt.ApptDesc;
import com.fenvarix.ui.screens.HomeActivity;
import com.fenvarix.ui.screens.ReportsHost;
import com.fenvarix.ui.screens.appointments.AppointmentsActivity;
import com.fenvarix.ui.screens.appointments.AppointmentsTest;
import com.fenvarix.ui.screens.reports.team.TeamReportsFragment;
import com.fenvarix.ui.screens.salon.SalonScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import salonbackend.TestBackend;

/**
 * Online booking (staff and owner booking, rebook, reschedule, a new client) against the backend
 * stand-in, booking and rebook from HomeActivity (rebook also from All My Appts) as the program
 * starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    /**
     * JUnit applies the rule around each test; tests that change salon rows do so before logging
     * in.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Anna books Men's Cut for the first listed client; that client's rows for service 2 and staff
     * 13 grow by one, and the new row is dated today.
     */
    @Test
    public void aStaffBookingIsStoredForTheChosenClient() throws Exception {
        HomeActivity home = AppointmentsTest.home(backend, "anna@bella.test", "anna123", "BELLA");
        drawer(home, R.id.nav_booking);
        StaffServicesActivity services = Robolectric.buildActivity(StaffServicesActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // clickRow selects every visible row containing the label, and Next then starts the date
        // and time step.
        clickRow(services.findViewById(R.id.recycler_view), "Men's Cut");
        shadowOf(services).clickMenuItem(R.id.action_next);

        SelectClientActivity clients = next(pastDateAndTime(services), SelectClientActivity.class);
        ListView list = clients.findViewById(R.id.listView);
        backend.await(() -> list.getAdapter() != null && list.getCount() > 0);
        // A null view is allowed here; the list's click listener still gets position 0, and the
        // client at that position is read back to build the row query.
        list.performItemClick(null, 0, 0);
        Client client = (Client) list.getItemAtPosition(0);

        // Counting before the booking makes the check independent of appointments the backend
        // already holds; the new row is expected at index before, the end of the list.
        int before = backend.rows("appointments", "client_id", client.clientId, "service_id", "2", "staff_id", "13").size();
        bookFirstOpening(next(clients, OpeningsActivity.class), "Appointment booked");
        List<Map<String, Object>> booked = backend.rows("appointments", "client_id", client.clientId, "service_id", "2", "staff_id", "13");
        assertEquals(before + 1, booked.size());
        assertEquals(backend.server().store().today.toString(), booked.get(before).get("date"));
        // The scan path ends in 492, the salon id of the BELLA salon.
        assertEquals("/API/scanforopening/492", backend.server().lastRequest("scanforopening").path);
    }

    @Test
    public void nextWithNoServiceChosenStaysOnTheServices() throws Exception {
        // A plain built Activity serves as the login context here instead of the application.
        backend.logIn(Robolectric.buildActivity(Activity.class).setup().get(), "anna@bella.test", "anna123", "BELLA");
        StaffServicesActivity services = Robolectric.buildActivity(StaffServicesActivity.class).setup().get();
        RecyclerView list = services.findViewById(R.id.recycler_view);
        // Waiting for the services to appear keeps the Next tap from running before the list has
        // loaded.
        backend.await(() -> list.getChildCount() > 0);
        // Nothing is selected, so Next must start no screen and must not finish the services
        // screen.
        shadowOf(services).clickMenuItem(R.id.action_next);
        assertNull(shadowOf(services).getNextStartedActivity());
        assertFalse(services.isFinishing());
    }

    @Test
    public void anOwnerBooksAServiceOfAChosenTypeAndProvider() throws Exception {
        // The owner's booking runs as a fragment inside HomeActivity, so the add and next buttons
        // and the service list are looked up in home.
        HomeActivity home = AppointmentsTest.home(backend, "owner@bella.test", "owner123", "BELLA");
        drawer(home, R.id.nav_booking);
        // Idling the main looper lets the fragment transaction commit before the fragment is
        // checked.
        shadowOf(getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frameContentLayout) instanceof AppointmentServicesFragment);
        home.findViewById(R.id.button_add_service).performClick();
        // Three list dialogs come one after another: service type, service, then provider.
        pick("Color");
        pick("Full Color");
        pick("Ben Colorist");
        RecyclerView list = home.findViewById(R.id.recycler_view);
        backend.await(() -> list.getChildCount() > 0);
        // text joins every TextView in the row, so the service and provider names are checked
        // together.
        assertEquals("Full Color by Ben Colorist", text(list.getChildAt(0)));
        home.findViewById(R.id.button_next).performClick();

        SelectClientActivity clients = next(pastDateAndTime(home), SelectClientActivity.class);
        ListView clientList = clients.findViewById(R.id.listView);
        backend.await(() -> clientList.getAdapter() != null && clientList.getCount() > 0);
        clientList.performItemClick(null, 0, 0);
        // Service 3 by staff 14 (Ben) for the first client; the same key array is used for the
        // counts before and after.
        String[] booked = {"service_id", "3", "staff_id", "14", "client_id", ((Client) clientList.getItemAtPosition(0)).clientId};
        int before = backend.rows("appointments", booked).size();
        bookFirstOpening(next(clients, OpeningsActivity.class), "Appointment booked");
        assertEquals(before + 1, backend.rows("appointments", booked).size());
    }

    /**
     * "Rebook" in ApptDesc, opened from the owner's appointments in HomeActivity and in All My
     * Appts, opens the booking with the client chosen.
     */
    @Test
    public void aRebookOpensTheBookingWithTheClientChosen() throws Exception {
        // A salon without reports: its owner starts on the appointments list.
        backend.rows("salons", "salon_id", "492").get(0).put("show_reports", "no");
        // The salon flag is changed before this call, because AppointmentsTest.home logs in and
        // builds the home screen.
        HomeActivity home = AppointmentsTest.home(backend, "owner@bella.test", "owner123", "BELLA");
        rebookEmma(home);
        // After the rebook the host shows the booking header with Emma chosen; the same check is
        // repeated from All My Appts.
        assertEquals("Booking for Emma Stone", ((TextView) home.findViewById(R.id.text_client)).getText().toString());

        drawer(home, R.id.nav_all_appts);
        AppointmentsActivity all = SalonScreens.start(backend.server(), AppointmentsActivity.class, shadowOf(home).getNextStartedActivity()).get();
        rebookEmma(all);
        assertEquals("Booking for Emma Stone", ((TextView) all.findViewById(R.id.text_client)).getText().toString());
        all.findViewById(R.id.button_add_service).performClick();
        pick("Hair");
        pick("Blow Dry");
        // "Any Employee" leaves the provider open, so the opening search is not tied to one
        // stylist.
        pick("Any Employee");
        all.findViewById(R.id.button_next).performClick();

        bookFirstOpening(next(pastDateAndTime(all), OpeningsActivity.class), "Appointment booked");
        // ClientId 101 is Emma's, so the client chosen by the rebook reaches the confirmation
        // request through every step.
        assertEquals("101", backend.server().lastRequest("bookingconfirmation").param("ClientId"));
    }

    /** Opens Emma Stone's appointment of today from the host's list, rebooks and hands the result back. */
    private void rebookEmma(Activity host) throws Exception {
        // The row is matched on its whole joined text, which includes today's date in mdy form and
        // the 9:30 AM time, so only today's Balayage appointment matches.
        RecyclerView appointments = host.findViewById(R.id.recycler_appointments);
        String emma = "Emma Stone Balayage " + mdy() + " 9:30 AM";
        backend.await(() -> AppointmentsTest.rows(appointments).contains(emma));
        AppointmentsTest.row(appointments, AppointmentsTest.rows(appointments).indexOf(emma)).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        ApptDesc desc = Robolectric.buildActivity(ApptDesc.class, opened).setup().get();
        desc.findViewById(R.id.text_rebook).performClick();
        // The rebook asks for confirmation, and the positive button accepts it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        backend.await(desc::isFinishing);
        // The description's result is passed back by hand, with the intent it was opened with.
        shadowOf(host).receiveResult(opened, shadowOf(desc).getResultCode(), shadowOf(desc).getResultIntent());
        // Idle so the host handles the result before the caller checks its header.
        shadowOf(getMainLooper()).idle();
    }

    /** "Reschedule" in ApptDesc books an opening for the same client and service, and cancels the past one. */
    @Test
    public void aRescheduleMovesTheAppointmentToTheChosenOpening() throws Exception {
        backend.logIn(Robolectric.buildActivity(Activity.class).setup().get(), "lea@glow.test", "lea123", "GLOW");
        // Staff 32, salon 500 and appointment 7022 select the appointment to reschedule from the
        // future list.
        ApptDesc desc = apptDesc("32", "500", "7022");
        // Cancel opens a list dialog, and choosing Reschedule from it starts the reschedule date
        // step.
        desc.findViewById(R.id.cancel_appointment).performClick();
        pick("Reschedule");
        shadowOf(getMainLooper()).idle();
        ReschduleSelectDateActivity dateAndTime = next(desc, ReschduleSelectDateActivity.class);
        shadowOf(dateAndTime).clickMenuItem(R.id.action_next);

        bookFirstOpening(next(dateAndTime, OpeningsActivity.class), "Appointment rescheduled");
        // The path shows that the client form of the scan was used for salon 500.
        assertEquals("/API/client_scanforopening/500", backend.server().lastRequest("scanforopening").path);
        assertEquals("Cancelled", backend.rows("appointments", "ap_id", "7022").get(0).get("appt_status"));
        // The new row is found through rescheduled_from; it keeps the client, service and staff
        // and takes today's opening.
        Map<String, Object> moved = backend.rows("appointments", "rescheduled_from", "7022").get(0);
        assertEquals(Arrays.asList("301", "21", "32", backend.server().store().today.toString()),
                Arrays.asList(moved.get("client_id"), moved.get("service_id"), moved.get("staff_id"), moved.get("date")));
    }

    /** Tara reschedules her next appointment from the team report: the openings are searched for her. */
    @Test
    public void aRescheduleFromTheTeamReportSearchesTheStylistsOpenings() throws Exception {
        // Reschedule is enabled for salon 493 before Tara logs in.
        backend.rows("salons", "salon_id", "493").get(0).put("show_reschedule_booking", "1");
        backend.logIn(RuntimeEnvironment.getApplication(), "tara@uptown.test", "tara123", "UPTOWN");
        ReportsHost host = ReportsHost.show(TeamReportsFragment.newInstance());
        View appointments = host.findViewById(R.id.recyclerViewAppointmentsTR);
        backend.await(() -> ReportsHost.texts(appointments).contains("Color"));
        ReportsHost.click(appointments, "Color");
        ApptDesc desc = ReportsHost.next(host, ApptDesc.class);
        desc.findViewById(R.id.cancel_appointment).performClick();
        pick("Reschedule");
        shadowOf(getMainLooper()).idle();
        ReschduleSelectDateActivity dateAndTime = next(desc, ReschduleSelectDateActivity.class);
        shadowOf(dateAndTime).clickMenuItem(R.id.action_next);
        // Only the openings screen needs to start and send its scan; the returned activity is not
        // used.
        next(dateAndTime, OpeningsActivity.class);
        backend.await(() -> backend.server().lastRequest("scanforopening") != null);
        // EmployeeIds must be exactly "2101", one id, rather than an open search.
        assertEquals("2101", backend.server().lastRequest("scanforopening").param("EmployeeIds"));
    }

    /** ApptDesc opened on a listed appointment, as the appointment lists open it. */
    private ApptDesc apptDesc(String staffId, String salonId, String apId) throws Exception {
        // A bare BaseActivity is the context that RequestManager needs and the screen that
        // ApptDesc.navigate starts from.
        Activity list = Robolectric.buildActivity(BaseActivity.class).setup().get();
        AtomicReference<List<Appointment>> appointments = new AtomicReference<>();
        // The callback stores the list in an AtomicReference, since the lambda can only capture an
        // effectively final holder.
        new RequestManager(list).getTodayOnwardFutureAppointments(staffId, new BaseRequest(salonId), appointments::set);
        backend.await(() -> appointments.get() != null);
        // navigate runs for each appointment whose ap_id matches; if none matches, nothing is
        // started and the intent read below is null.
        for (Appointment appointment : appointments.get()) {
            if (apId.equals(appointment.ap_id)) ApptDesc.navigate(list, appointment);
        }
        return Robolectric.buildActivity(ApptDesc.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    /** A client registered from the client step's menu is then listed there. */
    @Test
    public void aClientRegisteredFromTheClientStepIsListedThere() throws Exception {
        backend.logIn(Robolectric.buildActivity(Activity.class).setup().get(), "anna@bella.test", "anna123", "BELLA");
        // An empty OnlineAppointment under its simple class name is the same extra that next
        // checks for on every booking step.
        Intent intent = new Intent().putExtra(OnlineAppointment.class.getSimpleName(), new OnlineAppointment());
        ActivityController<SelectClientActivity> clients = Robolectric.buildActivity(SelectClientActivity.class, intent).setup();
        shadowOf(clients.get()).clickMenuItem(R.id.signup_form);
        Signup signup = Robolectric.buildActivity(Signup.class, shadowOf(clients.get()).getNextStartedActivity()).setup().get();
        // fields and values are paired by index, so both arrays must keep the same order and
        // length.
        int[] fields = {R.id.namesignup, R.id.lastnamesignup, R.id.email, R.id.password, R.id.mobile, R.id.birthday};
        String[] values = {"Grace", "Hall", "grace@client.test", "grace123", "555-0199", "04/12/1990"};
        for (int i = 0; i < fields.length; i++) ((TextView) signup.findViewById(fields[i])).setText(values[i]);
        ((android.widget.RadioButton) signup.findViewById(R.id.female)).setChecked(true);
        signup.findViewById(R.id.register).performClick();
        // Registration ends in a success dialog, and its neutral button closes Signup.
        backend.await(() -> "Successfully Created".equals(dialogMessage()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        backend.await(signup::isFinishing);
        assertTrue(signup.isFinishing());
        // The checked female radio button must reach the request as gender "Female".
        assertEquals("Female", backend.server().lastRequest("userregister").param("gender"));

        // Pausing and resuming the client step, as happens when Signup closes, precedes the check
        // that four clients are listed with Grace at index 3.
        clients.pause().resume();
        ListView list = clients.get().findViewById(R.id.listView);
        backend.await(() -> list.getCount() == 4);
        assertEquals("Grace Hall", ((Client) list.getItemAtPosition(3)).name);
    }

    /** Clicks the item of the latest list dialog that reads label, once the dialog is there. */
    private void pick(String label) throws Exception {
        // indexOf is called again after the wait, because the dialog may only have appeared during
        // the wait.
        backend.await(() -> indexOf(label) >= 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(indexOf(label));
    }

    /**
     * Returns -1 while no dialog is showing or the dialog has no list; otherwise returns the first
     * item whose string form equals label.
     */
    private static int indexOf(String label) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing() || dialog.getListView() == null) return -1;
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            if (label.equals(String.valueOf(dialog.getListView().getItemAtPosition(i)))) return i;
        }
        return -1;
    }

    /**
     * Every visible child whose joined text contains label is clicked, not only the first, and
     * rows that are not laid out are never searched.
     */
    private void clickRow(RecyclerView list, String label) throws Exception {
        backend.await(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains(label)) list.getChildAt(i).performClick();
        }
    }

    /** Books the first opening listed and waits for the reply's message. */
    private void bookFirstOpening(OpeningsActivity openings, String message) throws Exception {
        RecyclerView list = openings.findViewById(R.id.recycler_view);
        backend.await(() -> list.getChildCount() > 0);
        // The first opening opens a confirmation dialog, and its positive button books it.
        list.getChildAt(0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The confirmation dialog stays the latest until the reply's dialog replaces it, so
        // waiting for the exact message means the reply has arrived.
        backend.await(() -> message.equals(dialogMessage()));
        assertEquals(message, dialogMessage());
    }

    /**
     * Formats the backend's today as two-digit month, two-digit day and four-digit year joined by
     * hyphens, the form used in the appointment rows.
     */
    private String mdy() {
        return backend.server().store().today.format(java.time.format.DateTimeFormatter.ofPattern("MM-dd-yyyy"));
    }

    /**
     * Returns "" when no dialog has been shown, so waits on a message simply stay false.
     */
    static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Starts the screen that the given one started, with the intent it used. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        assertTrue(intent.hasExtra(OnlineAppointment.class.getSimpleName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Starts the date and time step and takes its first choices (first available, any time). */
    static SelectDateAndTimeActivity pastDateAndTime(Activity from) {
        SelectDateAndTimeActivity dateAndTime = next(from, SelectDateAndTimeActivity.class);
        shadowOf(dateAndTime).clickMenuItem(R.id.action_next);
        return dateAndTime;
    }

    /**
     * Joins the text of every TextView under row, depth first and without separators, so labels
     * split across several views still match contains.
     */
    private static String text(View row) {
        if (row instanceof TextView) return ((TextView) row).getText().toString();
        StringBuilder out = new StringBuilder();
        if (row instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) row).getChildCount(); i++) out.append(text(((android.view.ViewGroup) row).getChildAt(i)));
        }
        return out.toString();
    }
}
