/*
 * Opens the staff report screen that belongs to each kind of login and checks its shown figures
 * against what TestBackend holds. Each test logs in as a user of a different salon, shows the
 * matching fragment through ReportsHost, and waits with backend.await until the first reply fills
 * a view. It then compares the view text with ReportFigures or with fixed strings. The last test
 * also taps an appointment row and checks the intent started for ApptDesc, including the
 * appointment it carries.
 */
package com.fenvarix.ui.screens.reports;

import static com.fenvarix.ui.screens.ReportsHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.cybetor.models.appointments.legacy.ApptObj;
import com.cybetor.utils.Utils;
import com.fenvarix.R;
import com.fenvarix.appt.ApptDesc;
import com.fenvarix.ui.screens.ReportsHost;
import com.fenvarix.ui.screens.reports.biz.BizReportsFragment;
import com.fenvarix.ui.screens.reports.commission.CommissionReportsFragment;
import com.fenvarix.ui.screens.reports.dynamic.StaffReportsSectionFragment;
import com.fenvarix.ui.screens.reports.team.TeamReportsFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import salonbackend.ReportFigures;
import salonbackend.TestBackend;

/**
 * The staff report HomeActivity opens for each kind of user (new_reports_url set; Millennium
 * with Commission; Millennium otherwise; another integration), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StaffReportsTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /** Omar (Nova, new_reports_url): StaffReportsSectionFragment, today's tiles, then last week's. */
    @Test
    public void dynamicReportsShowTodayThenLastWeek() throws Exception {
        // Logs in as the NOVA user before the section fragment is built and shown.
        backend.logIn(RuntimeEnvironment.getApplication(), "omar@nova.test", "omar123", "NOVA");
        StaffReportsSectionFragment section = StaffReportsSectionFragment.newInstance();
        ReportsHost.show(section);
        // The page counts as loaded once it shows LEADERS; reading it earlier could catch an empty
        // page.
        backend.await(() -> texts(section.adapter.getItem(0).getView()).contains("LEADERS"));
        String today = texts(section.adapter.getItem(0).getView());
        // Three parts of today's page are checked together, with the whole text as the failure
        // message so a miss shows what was drawn.
        assertTrue(today, today.contains("Nova Studio - Omar Nova") && today.contains("$60.00\nService & Retail") && today.contains("Prebook%\n100.00%"));

        // Moving the pager to page 1 loads the week page, which is awaited the same way.
        section.viewPager.setCurrentItem(1);
        backend.await(() -> texts(section.adapter.getItem(1).getView()).contains("LEADERS"));
        String week = texts(section.adapter.getItem(1).getView());
        // The week's figures differ from today's ($115.00 against $60.00, 66.67% against 100.00%),
        // so a page still showing today's data fails.
        assertTrue(week, week.contains("$115.00\nService & Retail") && week.contains("Prebook%\n66.67%"));
    }

    /** Anna (Bella, Millennium, Commission): CommissionReportsFragment with this month's figures and the salon's goals. */
    @Test
    public void commissionReportsShowThisMonth() throws Exception {
        backend.logIn(RuntimeEnvironment.getApplication(), "anna@bella.test", "anna123", "BELLA");
        ReportsHost host = ReportsHost.show(CommissionReportsFragment.newInstance());
        View shown = host.findViewById(R.id.textServicePrice);
        // Waits until the service price view has non-blank text, which marks that the monthly
        // reply was drawn.
        backend.await(() -> !texts(shown).trim().isEmpty());
        // The expected value goes through Utils.formatWithCurrency, matching how the commission
        // screen formats it.
        assertEquals(Utils.formatWithCurrency(ReportFigures.of(backend, "492", "13", "monthly", "service", false)), texts(shown).trim());
        String all = texts(host.getWindow().getDecorView());
        // Both the percent goal and the currency goal must show somewhere in the window's text.
        assertTrue(all, all.contains("Goal: 60%") && all.contains("Goal: $15"));
    }

    /** Lea (Glow, Salonbiz): BizReportsFragment with this month's figures and the goals. */
    @Test
    public void bizReportsShowThisMonth() throws Exception {
        backend.logIn(RuntimeEnvironment.getApplication(), "lea@glow.test", "lea123", "GLOW");
        ReportsHost host = ReportsHost.show(new BizReportsFragment());
        View shown = host.findViewById(R.id.textServicePrice);
        backend.await(() -> !texts(shown).trim().isEmpty());
        // This screen is compared against a plain "$" prefix on the raw figure, with no currency
        // formatting.
        assertEquals("$" + ReportFigures.of(backend, "500", "32", "monthly", "service", false), texts(shown).trim());
        String all = texts(host.getWindow().getDecorView());
        // Booked, its value and its goal must appear as adjacent lines, in this order.
        assertTrue(all, all.contains("Booked\n100.00%\nGoal: 80%"));
    }

    /** Tara (Uptown, Millennium, team): TeamReportsFragment with this month's figures; a next appointment opens ApptDesc. */
    @Test
    public void teamReportsShowThisMonthAndTheNextAppointments() throws Exception {
        backend.logIn(RuntimeEnvironment.getApplication(), "tara@uptown.test", "tara123", "UPTOWN");
        ReportsHost host = ReportsHost.show(TeamReportsFragment.newInstance());
        View shown = host.findViewById(R.id.textServicePrice);
        backend.await(() -> !texts(shown).trim().isEmpty());
        assertEquals(Utils.formatWithCurrency(ReportFigures.of(backend, "493", "21", "monthly", "service", false)), texts(shown).trim());
        String rows = texts(host.findViewById(R.id.recyclerViewAppointmentsTR));
        // Both appointments of the same client must be listed, each with its service on the line
        // after the name.
        assertTrue(rows, rows.contains("Ava Lee\nColor\n") && rows.contains("Ava Lee\nCut\n"));

        // Taps the row showing Color; the started intent is read from the application's shadow.
        ReportsHost.click(host.findViewById(R.id.recyclerViewAppointmentsTR), "Color");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ApptDesc.class.getName(), opened.getComponent().getClassName());
        // The appointment travels as a serializable extra under the key apptDeatails, and its
        // service must be the tapped one.
        assertEquals("Color", ((ApptObj) opened.getSerializableExtra("apptDeatails")).getService());
    }
}
