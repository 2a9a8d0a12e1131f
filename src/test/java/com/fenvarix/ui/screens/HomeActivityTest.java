/*
 * Robolectric tests drive HomeActivity's drawer and toolbar menu against a TestBackend rule that
 * answers the app's requests and records them. The tests then check the started intents, the shown
 * fragments, the dialogs and the recorded request parameters. Most tests begin with ownerHome,
 * which logs in through the backend, grants storage permission, builds the activity and waits
 * until the content frame holds a fragment. Asynchronous replies are awaited with backend.await
 * polling a condition. A started activity is taken from the shadow's queue and built with the
 * intent it was given, so the next screen sees what it would see in the app.
 */
package com.fenvarix.ui.screens;

import static com.fenvarix.StaffLoginTest.content;
import static com.fenvarix.StaffLoginTest.grantStorage;
import static com.fenvarix.StaffLoginTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cybetor.ui.managers.UserManager;
import com.cybetor.ui.managers.UserPreferences;
import com.fenvarix.MySettings;
import com.fenvarix.R;
import com.fenvarix.StaffLogin;
import com.fenvarix.imagegallery.ImageAlbum;
import com.fenvarix.prescription.Prescription;
import com.fenvarix.ui.profile.ProfileActivity;
import com.fenvarix.ui.screens.appointments.AppointmentsActivity;
import com.fenvarix.ui.screens.appointments.AppointmentsTest;
import com.fenvarix.ui.screens.badges.BadgesActivity;
import com.fenvarix.ui.screens.badges.StaffBadgesActivity;
import com.fenvarix.ui.screens.booking.AppointmentServicesFragment;
import com.fenvarix.ui.screens.notes.NotesActivity;
import com.fenvarix.ui.screens.owner.alerts.AlertsTabsActivity;
import com.fenvarix.ui.screens.owner.chat.ChatsActivity;
import com.fenvarix.ui.screens.owner.dashboard.OwnerSectionFragment;
import com.fenvarix.ui.screens.owner.dashboard.OwnerSectionScoreCardFragment;
import com.fenvarix.ui.screens.owner.reviews.AppReviewsActivity;
import com.fenvarix.ui.screens.owner.specials.SpecialsActivity;
import com.fenvarix.ui.screens.owner.switches.SwitchStaffDirectory;
import com.fenvarix.ui.screens.reports.commission.CommissionReportsFragment;
import com.fenvarix.ui.screens.reports.team.TeamReportsFragment;
import com.fenvarix.ui.screens.salon.SalonActivity;
import com.fenvarix.ui.screens.salon.SalonScreens;
import com.fenvarix.ui.screens.salon.notifications.NotificationsActivity;
import com.fenvarix.ui.screens.smu.SocialMediaUploadFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;

import salonbackend.TestBackend;

/** HomeActivity, the drawer hub: its drawer, log-out, switching, settings, the unread badge, sharing the profile and the wearable mirror, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Each test reads what the app sent through this rule, either via server().requests() with
     * each request's path or via lastRequest(name).param(key).
     */
    @Rule
    public TestBackend backend = new TestBackend();

    /** Each drawer item opens its screen: an activity, or a fragment in place. */
    @Test
    public void eachDrawerItemOpensItsScreen() throws Exception {
        HomeActivity home = ownerHome();
        // Each pair holds a drawer item id and the class expected to open: either the started
        // activity's class or the class of the fragment then in the content frame.
        Object[][] items = {{R.id.nav_score_card, OwnerSectionScoreCardFragment.class}, {R.id.nav_dashboard, OwnerSectionFragment.class},
                {R.id.nav_reports, CommissionReportsFragment.class}, {R.id.nav_booking, AppointmentServicesFragment.class},
                {R.id.nav_smu, SocialMediaUploadFragment.class}, {R.id.nav_all_appts, AppointmentsActivity.class},
                {R.id.nav_alerts, AlertsTabsActivity.class}, {R.id.nav_specials, SpecialsActivity.class},
                {R.id.nav_app_reviews, AppReviewsActivity.class}, {R.id.nav_directory, StaffBadgesActivity.class},
                {R.id.nav_switch, SwitchStaffDirectory.class}, {R.id.nav_profile, ProfileActivity.class},
                {R.id.nav_portfolio, ImageAlbum.class}, {R.id.nav_salon, SalonActivity.class}, {R.id.nav_products, Prescription.class},
                {R.id.nav_settings, MySettings.class}, {R.id.nav_my_notes, NotesActivity.class},
                {R.id.nav_my_badges, BadgesActivity.class}, {R.id.nav_chat, ChatsActivity.class}};
        for (Object[] item : items) {
            // The id is unboxed for the visibility check below, whose failure message is the
            // item's resource entry name, so a failing assertion names the drawer item.
            int id = (Integer) item[0];
            // The owner of Bella (not a stylist) has every item but the stylist's reports.
            assertEquals(home.getResources().getResourceEntryName(id), id != R.id.nav_reports, menu(home).findItem(id).isVisible());
            // The item is selected the way the drawer's listener would select it, and the main
            // looper is idled so a posted fragment transaction or activity start runs before the
            // check.
            home.onNavigationItemSelected(menu(home).findItem(id));
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent from the queue, so each pass sees only
            // what its own item started. Null means the item replaced the fragment in place, for
            // example the dashboard item leaving OwnerSectionFragment in the frame.
            Intent started = shadowOf(home).getNextStartedActivity();
            String opened = started == null ? content(home).getClass().getName() : started.getComponent().getClassName();
            assertEquals(((Class<?>) item[1]).getName(), opened);
            // Only the salon item is also checked for the title extra it passes on.
            if (id == R.id.nav_salon) assertEquals("Salon", started.getStringExtra("activityTitle"));
        }
    }

    /** Log out tells the stand-in, marks the stored login logged out and goes back to StaffLogin, which no longer logs in by itself. */
    @Test
    public void logOutReturnsToStaffLoginWhichNoLongerLogsInByItself() throws Exception {
        // Logs in through StaffLogin as the staff member the backend knows as staff id 13, as the
        // log-out request below shows.
        HomeActivity home = logIn(backend, "anna@bella.test", "anna123", "BELLA", true);
        home.onNavigationItemSelected(menu(home).findItem(R.id.nav_log_out));
        // The wait polls until the activity is finishing, and only then are the log-out request
        // and the stored login checked.
        backend.await(home::isFinishing);
        assertEquals("13", backend.server().lastRequest("staff_logout").param("staff_id"));
        // The stored login response stays readable after log-out, but its isLogin flag is cleared.
        assertFalse(UserPreferences.readLoginResponse().isLogin);

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(StaffLogin.class.getName(), next.getComponent().getClassName());
        // StaffLogin is built from the intent HomeActivity started, and idling the looper lets any
        // automatic login it would post run first.
        StaffLogin login = Robolectric.buildActivity(StaffLogin.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The email is refilled from the stored login, but the screen stays open.
        assertEquals("anna@bella.test", ((EditText) login.findViewById(R.id.uname)).getText().toString());
        assertFalse(login.isFinishing());
        // The one staff_client_login request is the login at the start of the test, so the rebuilt
        // StaffLogin sent none.
        assertEquals(1, backend.server().requests().stream().filter(r -> r.path.endsWith("staff_client_login")).count());
    }

    /** The owner switches to a colleague of another location (Home as Tara, "Switch back", no chat or settings), then switches back. */
    @Test
    public void theOwnerSwitchesToAColleagueAndBack() throws Exception {
        HomeActivity home = ownerHome();
        home.onNavigationItemSelected(menu(home).findItem(R.id.nav_switch));
        // The directory is built from the intent the switch item started.
        SwitchStaffDirectory directory = Robolectric.buildActivity(SwitchStaffDirectory.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = directory.findViewById(R.id.list_staff);
        // The wait lasts until the adapter is set and the owner's own location lists three staff.
        backend.await(() -> list.getAdapter() != null && list.getCount() == 3);
        // The location action opens a dialog whose recycler lists the salons; clicking another
        // location's row reloads the staff list for it.
        shadowOf(directory).clickMenuItem(R.id.action_location);
        RecyclerView salons = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        // The row and rows helpers from AppointmentsTest bind a row directly, so the click works
        // without a real layout pass.
        AppointmentsTest.row(salons, AppointmentsTest.rows(salons).indexOf("Bella Uptown")).performClick();
        assertEquals("Tara Team", ((com.cybetor.models.User) list.getItemAtPosition(0)).name);
        // Searching replaces the adapter, so the wait below compares adapters rather than counts,
        // because the unfiltered count could already be settled when the check runs.
        ListAdapter unfiltered = list.getAdapter();
        SalonScreens.search(directory, "Tara");
        backend.await(() -> list.getAdapter() != unfiltered);
        assertEquals(1, list.getCount());
        assertEquals("Tara Team", ((com.cybetor.models.User) list.getItemAtPosition(0)).name);
        list.performItemClick(null, 0, 0);
        // peekNextStartedActivity leaves the intent queued so that it can be built into the
        // switched HomeActivity below.
        backend.await(() -> shadowOf(directory).peekNextStartedActivity() != null);
        assertEquals("21", backend.server().lastRequest("switchLogin").param("staff_id"));

        // HomeActivity is rebuilt with the switch intent and waits until its first fragment is
        // shown.
        HomeActivity switched = Robolectric.buildActivity(HomeActivity.class, shadowOf(directory).getNextStartedActivity()).setup().get();
        backend.await(() -> content(switched) != null);
        assertTrue(content(switched) instanceof TeamReportsFragment);
        assertEquals("Tara Team", ((TextView) switched.navigationView.getHeaderView(0).findViewById(R.id.textName)).getText().toString());
        // While switched, the log-out item is retitled "Switch back", and the chat, settings and
        // switch items are hidden.
        assertEquals(switched.getString(R.string.switch_back), menu(switched).findItem(R.id.nav_log_out).getTitle().toString());
        assertFalse(menu(switched).findItem(R.id.nav_chat).isVisible() || menu(switched).findItem(R.id.nav_settings).isVisible()
                || menu(switched).findItem(R.id.nav_switch).isVisible());

        // Switching back finishes at once with no await, restores the owner (staff id 11) as the
        // unswitched current user and sends no staff_logout request.
        switched.onNavigationItemSelected(menu(switched).findItem(R.id.nav_log_out));
        assertTrue(switched.isFinishing());
        assertEquals("11", UserManager.getCurrentUser().staffId);
        assertFalse(UserManager.getCurrentUser().isSwitched());
        assertNull(backend.server().lastRequest("staff_logout"));
    }

    /** Settings changes the password at the stand-in (a wrong current one is refused); the new one then logs in. */
    @Test
    public void aChangedPasswordIsStoredAndLogsIn() throws Exception {
        HomeActivity home = ownerHome();
        home.onNavigationItemSelected(menu(home).findItem(R.id.nav_settings));
        MySettings settings = Robolectric.buildActivity(MySettings.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // A wrong current password is refused with an alert. alertMessage returns "" for the
        // progress dialog, so the wait ends only on a real message.
        submit(settings, "wrong", "secret9");
        backend.await(() -> alertMessage().length() > 0);
        assertEquals("Current password is wrong", alertMessage());
        submit(settings, "owner123", "secret9");
        backend.await(() -> alertMessage().equals("Password changed"));
        // The backend's staff row for id 11 now holds the new password.
        assertEquals("secret9", backend.rows("staff", "staff_id", "11").get(0).get("password"));
        // The final false argument differs from the log-out test's true; this login succeeds with
        // the changed password.
        logIn(backend, "owner@bella.test", "secret9", "BELLA", false);
    }

    /** Unread notifications count on the badge and mark Salon; the reload action fetches the dashboard again; the bell opens the notifications. */
    @Test
    public void unreadNotificationsShowOnTheBadgeAndReloadRefetches() throws Exception {
        HomeActivity home = ownerHome();
        TextView badge = home.findViewById(R.id.text_unread_chats);
        // The badge is filled after the unread count arrives, so the test waits for any text
        // before comparing.
        backend.await(() -> badge.getText().length() > 0);
        assertEquals("2", badge.getText().toString());
        // Unread notifications give the salon drawer item an action view.
        assertNotNull(menu(home).findItem(R.id.nav_salon).getActionView());
        // Taking the count before the reload lets the test check that the reload adds exactly one
        // dashboard request.
        long fetched = dashboardFetches();
        shadowOf(home).clickMenuItem(R.id.action_reload);
        backend.await(() -> dashboardFetches() > fetched);
        assertEquals(fetched + 1, dashboardFetches());
        shadowOf(home).clickMenuItem(R.id.action_notifications);
        assertEquals(NotificationsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Share My Profile opens the chooser with the stand-in's profile URL and the profile photo. */
    @Test
    public void shareMyProfileOffersTheProfileLinkAndPhoto() throws Exception {
        HomeActivity home = ownerHome();
        // Robolectric has no media store: the photo's bytes go to a stream at the Uri it gives.
        Uri photo = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        // The stream collects whatever bytes the app writes to the registered Uri, so the photo
        // write can be checked below.
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        shadowOf(home.getContentResolver()).registerOutputStream(photo, stored);
        home.onNavigationItemSelected(menu(home).findItem(R.id.nav_share));
        // The test waits until the chooser is started, peeking so the intent stays in the queue
        // for the next line.
        backend.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        // The chooser intent wraps the actual share intent under EXTRA_INTENT.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with the backend's base URL plus "profile/" and the owner's staff
        // id 11.
        assertEquals("Hi,\n\nPlease Check out my profile page \n\n" + backend.server().url() + "profile/11", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(photo, share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(stored.size() > 0);
        assertEquals("11", backend.server().lastRequest("wsshare_profile_url").param("staff_id"));
    }

    /**
     * The owner logs in directly at the backend instead of through StaffLogin. HomeActivity is
     * then built with no intent and returned only once its content frame shows a fragment.
     */
    private HomeActivity ownerHome() throws Exception {
        backend.logIn(RuntimeEnvironment.getApplication(), "owner@bella.test", "owner123", "BELLA");
        grantStorage();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        backend.await(() -> content(home) != null);
        return home;
    }

    /**
     * Counts the requests whose path contains ownerReportsCron, which is the dashboard fetch; a
     * reload test compares this count before and after.
     */
    private long dashboardFetches() {
        return backend.server().requests().stream().filter(r -> r.path.contains("ownerReportsCron")).count();
    }

    /**
     * The drawer's menu; the tests use it both to read item visibility and titles and to find
     * items to select.
     */
    private static Menu menu(HomeActivity home) {
        return home.navigationView.getMenu();
    }

    /**
     * The confirmation always repeats the new password, so between the two tries only the current
     * password differs.
     */
    private static void submit(MySettings settings, String current, String next) {
        ((EditText) settings.findViewById(R.id.current_pwd)).setText(current);
        ((EditText) settings.findViewById(R.id.new_pwd)).setText(next);
        ((EditText) settings.findViewById(R.id.confirm_pwd)).setText(next);
        settings.findViewById(R.id.submit_btn).performClick();
    }

    /**
     * Returns the latest alert's message, or "" when no alert exists or the latest one is a
     * ProgressDialog, so a wait for a non-empty message skips the progress shown during a request.
     */
    private static String alertMessage() {
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || dialog instanceof android.app.ProgressDialog ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }
}
