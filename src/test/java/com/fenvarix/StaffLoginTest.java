/*
 * Tests StaffLogin and the screens it opens under Robolectric against the TestBackend rule. The
 * static logIn helper fills the fields, clicks log-in, waits until StaffLogin finishes, and then
 * builds the HomeActivity it started, once a fragment fills the content frame. fill, alertMessage
 * and findFacebookButton are used by the tests here and are package-visible. logIn, grantStorage
 * and content are public for use by other test classes.
 */
package com.fenvarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cybetor.utils.Globals;
import com.facebook.FacebookActivity;
import com.facebook.login.widget.LoginButton;
import com.fenvarix.ui.screens.HomeActivity;
import com.fenvarix.ui.screens.appointments.locations.LocationAppointmentsFragment;
import com.fenvarix.ui.screens.owner.dashboard.OwnerSectionFragment;
import com.fenvarix.ui.screens.reports.biz.BizReportsFragment;
import com.fenvarix.ui.screens.reports.commission.CommissionReportsFragment;
import com.fenvarix.ui.screens.reports.dynamic.StaffReportsSectionFragment;
import com.fenvarix.ui.screens.reports.team.TeamReportsFragment;
import com.fenvarix.webview.WebviewLoad;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import salonbackend.TestBackend;

/** The launcher StaffLogin and the screens its links open, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StaffLoginTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /** Each role and flag set starts on its screen. */
    @Test
    public void eachUserLogsInToTheStartScreenOfTheirRoleAndFlags() throws Exception {
        // Each user is paired by index with the fragment class expected in shown. The users differ
        // in role and salon code.
        String[][] users = {{"owner@bella.test", "owner123", "BELLA"}, {"omar@nova.test", "omar123", "NOVA"},
                {"anna@bella.test", "anna123", "BELLA"}, {"tara@uptown.test", "tara123", "UPTOWN"},
                {"lea@glow.test", "lea123", "GLOW"}, {"pia@lily.test", "pia123", "LILY"}};
        Class<?>[] shown = {OwnerSectionFragment.class, StaffReportsSectionFragment.class, CommissionReportsFragment.class,
                TeamReportsFragment.class, BizReportsFragment.class, LocationAppointmentsFragment.class};
        for (int i = 0; i < users.length; i++) {
            HomeActivity home = logIn(backend, users[i][0], users[i][1], users[i][2], false);
            assertEquals(users[i][0], shown[i], content(home).getClass());
            // Only the first user, the owner, may see the owner menu item.
            assertEquals(i == 0, ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_owner).isVisible());
        }
    }

    /** Log-in error paths: an empty field shows the code's toast and sends nothing; a refused log-in shows the stand-in's message. */
    @Test
    public void refusedLogInsStayOnStaffLogin() throws Exception {
        // A code of a single space must be treated as empty.
        StaffLogin login = fill(Robolectric.buildActivity(StaffLogin.class).setup().get(), "anna@bella.test", "anna123", " ");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("Please enter all details", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.server().requests().isEmpty());

        fill(login, "anna@bella.test", "wrong", "BELLA").findViewById(R.id.login_btn).performClick();
        // alertMessage ignores progress dialogs, so the wait lasts until the refusal message is
        // shown.
        backend.await(() -> !alertMessage().isEmpty());
        assertEquals("Invalid e-mail or password", alertMessage());
        assertFalse(login.isFinishing());
        // Nothing may be started: the user stays on StaffLogin.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** With remember-me, a second start logs in again by itself with the stored fields. */
    @Test
    public void aRememberedLogInStartsHomeAgainOnTheNextStart() throws Exception {
        logIn(backend, "tara@uptown.test", "tara123", "UPTOWN", true);
        // A fresh StaffLogin must read back the stored fields and log in by itself.
        StaffLogin again = Robolectric.buildActivity(StaffLogin.class).setup().get();
        assertEquals("tara123", ((EditText) again.findViewById(R.id.password)).getText().toString());
        // The wait ends once the new instance finishes after its own log-in.
        backend.await(again::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // Two log-in requests in total: the first by hand, the second from the remembered fields.
        assertEquals(2, backend.server().requests().stream().filter(r -> r.path.endsWith("staff_client_login")).count());
    }

    /** The Facebook button opens the (stand-in) Facebook screen, which cancels: no call, no alert, StaffLogin stays. */
    @Test
    public void aCancelledFacebookLogInLeavesStaffLoginAsItWas() throws Exception {
        StaffLogin login = fill(Robolectric.buildActivity(StaffLogin.class).setup().get(), "owner@bella.test", "owner123", "BELLA");
        // The button is found by walking the view tree rather than by an id.
        LoginButton facebook = findFacebookButton(login.getWindow().getDecorView());
        facebook.performClick();
        ShadowActivity.IntentForResult opened = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), opened.intent.getComponent().getClassName());
        // The Facebook screen is built with the intent StaffLogin sent. Its result code and result
        // intent are then fed back to StaffLogin.
        Activity screen = Robolectric.buildActivity(FacebookActivity.class, opened.intent).setup().get();
        shadowOf(login).receiveResult(opened.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Idling lets StaffLogin handle the result before the checks run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(backend.server().requests().isEmpty());
    }

    /** Help and the SalonCloudsPlus link open WebviewLoad on their pages; "Sign up" opens Signup. */
    @Test
    public void theLinksOpenHelpTheSalonPageAndSignUp() throws Exception {
        StaffLogin login = Robolectric.buildActivity(StaffLogin.class).setup().get();
        login.findViewById(R.id.help).performClick();
        Intent help = shadowOf(login).getNextStartedActivity();
        assertEquals("Support", help.getStringExtra("title"));
        WebviewLoad page = Robolectric.buildActivity(WebviewLoad.class, help).setup().get();
        assertEquals("Support", page.getSupportActionBar().getTitle());
        assertEquals(backend.server().url() + "help/stylisthelp.html",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.activity_web_view)).getLastLoadedUrl());

        login.findViewById(R.id.saloncloud).performClick();
        // The extra still holds Globals.SERVER_URL unchanged. The address is redirected only when
        // WebviewLoad loads it.
        assertEquals(Globals.SERVER_URL, shadowOf(login).getNextStartedActivity().getStringExtra("url"));
        login.findViewById(R.id.Signup).performClick();
        assertEquals(Signup.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** "Forgot password?" opens ResetPassword; an unknown e-mail gets the stand-in's message, a known one is sent the mail and goes back. */
    @Test
    public void aForgottenPasswordIsResetByEmail() throws Exception {
        StaffLogin login = Robolectric.buildActivity(StaffLogin.class).setup().get();
        login.findViewById(R.id.forgot).performClick();
        ResetPassword reset = Robolectric.buildActivity(ResetPassword.class, shadowOf(login).getNextStartedActivity()).setup().get();
        EditText email = reset.findViewById(R.id.email);
        email.setText("nobody@bella.test");
        reset.findViewById(R.id.resetpwd).performClick();
        backend.await(() -> alertMessage().startsWith("No account"));
        assertFalse(reset.isFinishing());

        email.setText("anna@bella.test");
        reset.findViewById(R.id.resetpwd).performClick();
        backend.await(() -> alertMessage().startsWith("Password reset"));
        assertEquals("Password reset instructions were sent to anna@bella.test", alertMessage());
        assertEquals("13", backend.rows("password_mails", "email", "anna@bella.test").get(0).get("staff_id"));
        // The neutral button of the confirmation alert closes it. After idling, ResetPassword must
        // be finishing.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reset.isFinishing());
    }

    /**
     * Logs in from StaffLogin as the user does (fields, remember-me, the log-in button) and opens
     * the HomeActivity it starts, once its start fragment is shown.
     */
    public static HomeActivity logIn(TestBackend backend, String email, String password, String code, boolean remember) throws Exception {
        StaffLogin login = fill(Robolectric.buildActivity(StaffLogin.class).setup().get(), email, password, code);
        ((CheckBox) login.findViewById(R.id.remember_password)).setChecked(remember);
        login.findViewById(R.id.login_btn).performClick();
        // StaffLogin finishes only after a successful log-in, so this wait also covers the network
        // call.
        backend.await(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The permissions are granted before HomeActivity is built, so its start-up request for
        // them is already met.
        grantStorage();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // HomeActivity adds its start fragment after its own calls, so this waits until the
        // content frame holds one.
        backend.await(() -> content(home) != null);
        return home;
    }

    /** The storage permissions HomeActivity asks for on start, as granted before (the share job needs them). */
    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static Fragment content(HomeActivity home) {
        // Returns null until a fragment has been added to frameContentLayout.
        return home.getSupportFragmentManager().findFragmentById(R.id.frameContentLayout);
    }

    static StaffLogin fill(StaffLogin login, String email, String password, String code) {
        ((EditText) login.findViewById(R.id.uname)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        ((EditText) login.findViewById(R.id.phone)).setText(code);
        return login;
    }

    static String alertMessage() {
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A ProgressDialog is an AlertDialog subclass shown while waiting. Treating it as "no
        // message" keeps await conditions waiting for the real alert.
        return dialog == null || dialog instanceof android.app.ProgressDialog ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }

    static LoginButton findFacebookButton(android.view.View view) {
        // A depth-first walk that returns the first LoginButton found, or null if the tree has
        // none.
        if (view instanceof LoginButton) return (LoginButton) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                LoginButton found = findFacebookButton(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
