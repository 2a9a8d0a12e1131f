package com.cybetor.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import com.cybetor.base.BaseActivity;
import com.cybetor.models.LoginResponse;
import com.cybetor.models.dashboard.DashboardReport;
import com.cybetor.models.dashboard.dynamic.DynamicReportResponse;
import com.cybetor.models.dashboard.dynamic.RequestStaffReport;
import com.cybetor.models.login.LoginRequest;
import com.cybetor.models.notes.Note;
import com.cybetor.models.notes.NoteResponse;
import com.cybetor.models.notes.NoteResponseDelete;
import com.cybetor.models.notes.NotesResponse;
import com.cybetor.models.requests.BaseRequest;
import com.cybetor.ui.managers.UserManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import salonbackend.Server;
import salonbackend.TestBackend;

/** RequestManager's calls against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackendCallsTest {

    /**
     * As a JUnit rule, a new TestBackend is made for each test.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void logInIsAcceptedWithTheStoredCredentialsAndRefusedWithAWrongPassword() throws Exception {
        // A BaseActivity is used here because the refused log-in is expected to show its message
        // as a dialog.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        AtomicReference<LoginResponse> reply = new AtomicReference<>();
        new RequestManager(activity).login(new LoginRequest(activity, "anna@bella.test", "anna123", "bella", "Android", ""), reply::set);
        backend.await(() -> reply.get() != null);
        assertEquals("13", reply.get().staffId);
        assertEquals(backend.server().url(), reply.get().baseUrl);
        assertTrue(reply.get().toSalon().isMillennium() && reply.get().toSalon().isCommissionBased());
        assertEquals("anna123", backend.server().lastRequest("staff_client_login").param("password"));

        // The refused call must not pass a new reply to the callback. So reply still holds the
        // first log-in, which the staffId check below confirms.
        new RequestManager(activity).login(new LoginRequest(activity, "anna@bella.test", "wrong", "bella", "Android", ""), reply::set);
        // The wait ends only once the latest dialog's message contains "Invalid", because text
        // returns "" while no dialog is shown.
        backend.await(() -> text(ShadowDialog.getLatestDialog()).contains("Invalid"));
        assertEquals("Invalid e-mail or password", text(ShadowDialog.getLatestDialog()));
        assertEquals("13", reply.get().staffId);
    }

    @Test
    public void aNoteIsAddedThenListedThenDeleted() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        backend.logIn(activity, "anna@bella.test", "anna123", "BELLA");
        RequestManager requests = new RequestManager(activity);
        AtomicReference<NoteResponse> added = new AtomicReference<>();
        // The note is sent with a null second argument. The check then finds the stored row by
        // note_name and looks at its client_name.
        requests.addUpdateNote(new Note("Salon", "40.7", "-74.0", "Colour plan", "Warmer tones", "102", "3102"), null, added::set);
        backend.await(() -> added.get() != null);
        assertTrue(added.get().responseAddEdit.isSuccess());
        assertEquals("Liam Brooks", backend.rows("notes", "note_name", "Colour plan").get(0).get("client_name"));

        AtomicReference<NotesResponse> listed = new AtomicReference<>();
        // The staff id "13" is the one the first test's log-in reply gave for this account.
        requests.getNotes("492", "13", listed::set);
        backend.await(() -> listed.get() != null);
        Note note = listed.get().notes.get(0);
        assertEquals("Colour plan", note.noteName);

        AtomicReference<NoteResponseDelete> deleted = new AtomicReference<>();
        requests.deleteNote(note.noteId, deleted::set);
        backend.await(() -> deleted.get() != null);
        assertEquals("Note deleted", deleted.get().getMessage());
        // An empty result for the deleted id shows the row was removed, not only that the reply
        // said so.
        assertTrue(backend.rows("notes", "note_id", note.noteId).isEmpty());
    }

    @Test
    public void theOwnerDashboardGivesOtherFiguresForAnotherPeriod() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        backend.logIn(activity, "owner@bella.test", "owner123", "BELLA");
        AtomicReference<DashboardReport> today = new AtomicReference<>(), quarter = new AtomicReference<>();
        // Both calls run in parallel on the request pool, so either reply can come first, and the
        // wait below needs both.
        new RequestManager(activity).getDashboardReport(new BaseRequest("492"), "Today", today::set);
        new RequestManager(activity).getDashboardReport(new BaseRequest("492"), "Last90days", quarter::set);
        backend.await(() -> today.get() != null && quarter.get() != null);
        // The period string is sent as the last path segment.
        assertTrue(backend.server().requests().stream().anyMatch(r -> r.path.endsWith("/ownerReportsCron/Last90days")));
        double revenueToday = Double.parseDouble(today.get().currentYearReport.serviceRevenue);
        double revenueQuarter = Double.parseDouble(quarter.get().currentYearReport.serviceRevenue);
        assertTrue(revenueToday > 0);
        // The longer period must report more service revenue than today alone.
        assertTrue(revenueQuarter > revenueToday);
    }

    @Test
    public void theSignedStaffReportGoesToTheNewReportsAddress() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoginResponse login = backend.logIn(activity, "omar@nova.test", "omar123", "NOVA");
        assertEquals(backend.server().url() + Server.NEW_REPORTS_PATH, login.newReportsUrl);
        AtomicReference<DynamicReportResponse> report = new AtomicReference<>();
        new RequestManager(activity).getDynamicStaffReportData(new RequestStaffReport("510", "42"), "monthly", report::set);
        backend.await(() -> report.get() != null);
        Server.Received sent = backend.server().lastRequest("getStaffDashboardWs");
        // The call goes to the new reports address with the period "monthly" as the last segment.
        assertEquals("/" + Server.NEW_REPORTS_PATH + "StaffDashboardWs/getStaffDashboardWs/monthly", sent.path);
        assertFalse(sent.headers.get("signature").isEmpty());
        assertNotEquals(0, report.get().dynamicDashboardData.location.tiles.size());
        // The staff_id sent must be the logged-in user's, whatever ids the report request was
        // built with.
        assertEquals(UserManager.getCurrentUser().staffId, sent.param("staff_id"));
    }

    @Test
    public void aFailedConnectionShowsTheTimeOutMessageOnABaseActivityOnly() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        backend.logIn(activity, "anna@bella.test", "anna123", "BELLA");
        backend.server().stop();
        AtomicReference<NotesResponse> listed = new AtomicReference<>();
        // Both calls share one reference, and neither may fill it.
        new RequestManager(plain).getNotes("492", "13", listed::set);
        new RequestManager(activity).getNotes("492", "13", listed::set);
        String timeOut = activity.getString(com.cybetor.R.string.socket_time_out);
        backend.await(() -> text(ShadowDialog.getLatestDialog()).equals(timeOut));
        // The pause and the idle let the plain Activity's failure also be delivered before
        // counting. That way, a second time-out dialog would be counted too.
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();
        // Exactly one time-out dialog, from the BaseActivity, and none from the plain Activity.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> text(d).equals(timeOut)).count());
        assertEquals(null, listed.get());
    }

    private static String text(Dialog dialog) {
        // Returns "" when there is no dialog or no message view, so await conditions can be
        // checked before anything is shown.
        android.widget.TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? "" : String.valueOf(message.getText());
    }
}
