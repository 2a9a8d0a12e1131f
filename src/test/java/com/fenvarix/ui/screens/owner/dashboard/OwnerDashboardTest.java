/*
 * Checks the owner dashboard screens by hosting OwnerSectionFragment in ReportsHost, logging in as
 * either owner, and reading the shown text through ReportsHost.texts. The assertions expect each
 * label and its value on consecutive lines of that text. Which dashboard appears follows from the
 * account: Bella's owner gets fixed items and Nova's gets tiles and leaders. Graph screens are
 * reached by clicking an item and taking the next started DashboardGraphActivity from the host.
 * Their Total line is then compared with a figure ReportFigures computes from the backend's data
 * for the same salon and period.
 */
package com.fenvarix.ui.screens.owner.dashboard;

import static com.fenvarix.ui.screens.ReportsHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.cybetor.utils.Utils;
import com.fenvarix.R;
import com.fenvarix.ui.screens.ReportsHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import salonbackend.ReportFigures;
import salonbackend.TestBackend;

/** The owner dashboard, its location sheet and its graphs, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OwnerDashboardTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /** Bella's owner (Millennium, no new_reports_url) gets DashboardFragment: today at Bella Salon, then at Bella Uptown. */
    @Test
    public void ownerSeesTodaysFiguresThenAnotherLocations() throws Exception {
        backend.logIn(RuntimeEnvironment.getApplication(), "owner@bella.test", "owner123", "BELLA");
        ReportsHost host = ReportsHost.show(OwnerSectionFragment.newInstance());
        View today = host.findViewById(R.id.view_pager);
        // The day's total of $340.00 is the service $280.00 plus the retail $60.00 checked next.
        backend.await(() -> texts(today).contains("$340.00"));
        String shown = texts(today);
        assertTrue(shown, shown.contains("Bella Salon") && shown.contains("SERVICE\n$280.00") && shown.contains("RETAIL\n$60.00"));
        // A single stylist holds the whole day's share, 100.00%.
        assertTrue(shown, shown.contains("Anna Stylist\n100.00%"));

        shadowOf(host).clickMenuItem(R.id.action_location);
        // The location item opens a dialog, and its entry is clicked by its text.
        ReportsHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Bella Uptown");
        // The pager reloads for the chosen location, whose total is $128.00, of which $50.00 is
        // service.
        backend.await(() -> texts(today).contains("$128.00"));
        assertTrue(texts(today), texts(today).contains("Bella Uptown") && texts(today).contains("SERVICE\n$50.00"));
    }

    /** From DashboardFragment, the service item opens its graphs, month first, then the last 90 days. */
    @Test
    public void theServiceItemOpensItsGraphs() throws Exception {
        backend.logIn(RuntimeEnvironment.getApplication(), "owner@bella.test", "owner123", "BELLA");
        ReportsHost host = ReportsHost.show(OwnerSectionFragment.newInstance());
        // Waiting for the service figure means the item holds data before it is clicked.
        backend.await(() -> texts(host.findViewById(R.id.item_service)).contains("$280.00"));
        host.findViewById(R.id.item_service).performClick();
        DashboardGraphActivity graphs = ReportsHost.next(host, DashboardGraphActivity.class);
        // ReportsHost.next builds the started graph activity, and afterDelay lets its delayed work
        // run before the pages are read.
        ReportsHost.afterDelay();
        View pages = graphs.findViewById(R.id.viewPagerReports);
        // The expected month total is computed from the backend's data rather than written out,
        // then formatted with Utils.formatWithCurrency.
        String month = Utils.formatWithCurrency(ReportFigures.of(backend, "492", null, "monthly", "Service", false), false);
        backend.await(() -> texts(pages).contains("Total"));
        assertTrue(texts(pages), texts(pages).contains("Bella Salon") && ReportsHost.line(texts(pages), "Total", 2).equals(month));

        graphs.viewPager.setCurrentItem(1);
        backend.await(() -> texts(pages).contains("$1,615"));
        // Page 1 has a fixed expected total of $1,615, shown with no decimals.
        assertEquals("$1,615", ReportsHost.line(texts(pages), "Total", 2));
    }

    /** Nova's owner (new_reports_url set) gets DynamicDashboardFragment; a tile opens DynamicDashboardGraphFragment. */
    @Test
    public void ownerWithNewReportsSeesTilesAndLeadersAndATilesGraph() throws Exception {
        backend.logIn(RuntimeEnvironment.getApplication(), "nina@nova.test", "nina123", "NOVA");
        ReportsHost host = ReportsHost.show(OwnerSectionFragment.newInstance());
        View today = host.findViewById(R.id.view_pager);
        backend.await(() -> texts(today).contains("Top Service"));
        String shown = texts(today);
        // Each tile's label sits directly above its value, such as service at $60.00 and prebook
        // at 100%.
        assertTrue(shown, shown.contains("Nova Studio\n") && shown.contains("Service\n$60.00") && shown.contains("Prebook%\n100%"));
        assertTrue(shown, shown.contains("Top Service\nOmar Nova\n60.00"));

        // Clicking the tile whose text is Service opens the same DashboardGraphActivity that
        // Bella's service item opens.
        ReportsHost.click(today, "Service");
        DashboardGraphActivity graphs = ReportsHost.next(host, DashboardGraphActivity.class);
        ReportsHost.afterDelay();
        View pages = graphs.findViewById(R.id.viewPagerReports);
        // The figure is computed for salon 510, the salon_id that OwnerScoreCardTest deletes for
        // Nova's owner.
        String month = Utils.formatWithCurrency(ReportFigures.of(backend, "510", null, "monthly", "Service", false), false);
        backend.await(() -> texts(pages).contains("Total"));
        assertTrue(texts(pages), texts(pages).contains("Nova Studio") && ReportsHost.line(texts(pages), "Total", 2).equals(month));
    }
}
