/*
 * Checks the score-card section and the failure dialogs of the owner screens, hosting each section
 * fragment in ReportsHost after logging in as Bella's or Nova's owner. The score-card test moves
 * the section's viewPager by index and reads each page through its adapter's fragment views. Its
 * later tabs are checked by the request path each one makes. message() reads the newest dialog's
 * message text, which is how both failure replies are observed.
 */
package com.fenvarix.ui.screens.owner.dashboard;

import static com.fenvarix.ui.screens.ReportsHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.BottomSheetDialog;
import android.view.MenuItem;
import android.view.View;

import com.fenvarix.R;
import com.fenvarix.ui.screens.ReportsHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import salonbackend.TestBackend;

/** The owner score card (new_reports_url), and the failure replies of the owner screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OwnerScoreCardTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /** Nova's owner: OwnerScoreCardFragment's rows for today, then for the week tab. */
    @Test
    public void scoreCardShowsTodayThenLastWeek() throws Exception {
        backend.logIn(RuntimeEnvironment.getApplication(), "nina@nova.test", "nina123", "NOVA");
        OwnerSectionScoreCardFragment section = OwnerSectionScoreCardFragment.newInstance();
        ReportsHost host = ReportsHost.show(section);
        View pages = host.findViewById(R.id.view_pager);
        backend.await(() -> texts(pages).contains("Total sales"));
        String today = texts(section.adapter.getItem(0).getView());
        // Today's $60.00 total is all service sales, and Omar Nova leads service with 60.00.
        assertTrue(today, today.contains("Total sales\n$60.00\nService sales\n$60.00") && today.contains("Top Service: Omar Nova\n60.00"));
        section.viewPager.setCurrentItem(1);
        // Tab 1's week total is $168.00, of which $18.00 is retail.
        backend.await(() -> texts(pages).contains("$168.00"));
        String week = texts(section.adapter.getItem(1).getView());
        assertTrue(week, week.contains("Retail sales\n$18.00") && week.contains("Top Retail: Nina Nova\n18.00"));

        // Each tab asks for its own label's period: 90 days, then YTD.
        section.viewPager.setCurrentItem(2);
        // Tab 2 is checked by the Last90days request path rather than by the figures it shows.
        backend.await(() -> backend.server().lastRequest("getScoreCardReportsWs/Last90days") != null);
        assertEquals("90 Days", String.valueOf(section.tabLayout.getTabAt(2).getText()));
        assertTrue(backend.server().lastRequest("getScoreCardReportsWs/Last90days") != null);
        section.viewPager.setCurrentItem(4);
        // Tab 4 asks for the Yearly period; tab 3 is not checked.
        backend.await(() -> backend.server().lastRequest("getScoreCardReportsWs/Yearly") != null);
        assertEquals("YTD", String.valueOf(section.tabLayout.getTabAt(4).getText()));
        assertTrue(backend.server().lastRequest("getScoreCardReportsWs/Yearly") != null);
    }

    /** Bella's owner, with two locations, sees the location item on the score card and it opens the location sheet. */
    @Test
    public void anOwnerWithTwoLocationsOpensTheLocationSheetFromTheScoreCard() throws Exception {
        backend.logIn(RuntimeEnvironment.getApplication(), "owner@bella.test", "owner123", "BELLA");
        ReportsHost host = ReportsHost.show(OwnerSectionScoreCardFragment.newInstance());
        // Idling lets the host build its options menu before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        MenuItem location = shadowOf(host).getOptionsMenu().findItem(R.id.action_location);
        assertTrue("no visible location item", location != null && location.isVisible());
        shadowOf(host).clickMenuItem(R.id.action_location);
        // The location sheet is picked as the BottomSheetDialog among all shown dialogs, not taken
        // as the latest dialog.
        Dialog sheet = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof BottomSheetDialog).findFirst().get();
        assertTrue(sheet.isShowing());
        // Both locations are listed one per line, Bella Salon first.
        assertEquals("Bella Salon\nBella Uptown\n", texts(sheet.findViewById(R.id.recycler_view)));
    }

    /** A reply with status false: the dynamic dashboard shows the server's message, the score card its own. */
    @Test
    public void serverFailureRepliesAreShown() throws Exception {
        backend.logIn(RuntimeEnvironment.getApplication(), "nina@nova.test", "nina123", "NOVA");
        // Deleting Nova's salon row, salon_id 510, is what makes the report replies come back with
        // status false.
        backend.server().store().delete("salons", "salon_id", "510");
        ReportsHost.show(OwnerSectionFragment.newInstance());
        backend.await(() -> message().contains("No reports"));
        // The dynamic dashboard puts the server's message in its dialog.
        assertEquals("No reports found for this salon.", message());

        ReportsHost.show(OwnerSectionScoreCardFragment.newInstance());
        backend.await(() -> message().contains("Oops"));
        // The score card shows its own fixed text instead, with the same salon row missing.
        assertEquals("Oops! something went wrong.", message());
    }

    private static String message() {
        // Both the no-dialog case and a dialog without a message view give an empty string, so a
        // waiting condition can call this before any dialog is shown.
        View text = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return text == null ? "" : texts(text).trim();
    }
}
