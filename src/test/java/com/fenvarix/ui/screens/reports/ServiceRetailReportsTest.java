package com.fenvarix.ui.screens.reports;

import static com.fenvarix.ui.screens.ReportsHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fenvarix.R;
import com.fenvarix.ui.screens.ReportsHost;
import com.fenvarix.ui.screens.reports.commission.CommissionReportsFragment;
import com.fenvarix.ui.screens.reports.commission.CommissionServiceRetailReportActivity;
import com.fenvarix.ui.screens.reports.commission.ServiceDetails;
import com.fenvarix.ui.screens.reports.team.TeamServiceRetailReportActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import salonbackend.TestBackend;

/** Daily and weekly service and retail sales and a day's items, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRetailReportsTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /** Anna taps "Service and retail" on CommissionReportsFragment: today's sales, the day's items, then this week's. */
    @Test
    public void todaysSalesTheirItemsThenThisWeeks() throws Exception {
        backend.logIn(RuntimeEnvironment.getApplication(), "anna@bella.test", "anna123", "BELLA");
        ReportsHost host = ReportsHost.show(CommissionReportsFragment.newInstance());
        host.findViewById(R.id.linearServiceAndRetail).performClick();
        CommissionServiceRetailReportActivity report = ReportsHost.next(host, CommissionServiceRetailReportActivity.class);
        ReportsHost.afterDelay();
        View daily = report.adapter.getItem(0).getView();
        backend.await(() -> texts(daily.findViewById(R.id.recyclerServiceAndRetail)).contains("$40"));
        assertEquals("$40", texts(daily.findViewById(R.id.textTotal)).trim());

        ReportsHost.click(daily.findViewById(R.id.recyclerServiceAndRetail), "$40");
        ServiceDetails details = ReportsHost.next(report, ServiceDetails.class);
        String items = texts(details.findViewById(R.id.ll1));
        assertTrue(items, items.contains("Men's Cut\nClient: Emma Stone\nQty: 1\nPrice: $40.00"));

        report.tabLayout.getTabAt(1).select();
        View weekly = report.adapter.getItem(1).getView();
        backend.await(() -> !texts(weekly.findViewById(R.id.textTotal)).trim().isEmpty());
        assertEquals("$405", ReportsHost.line(texts(weekly), "Service", 1));

        // the week before holds only the $45 blow dry (the oldest of the four weeks has no sales)
        weekly.findViewById(R.id.textPrevious).performClick();
        assertEquals(week(13, 7), texts(weekly.findViewById(R.id.textDatePeriod)).trim());
        assertEquals("$45", texts(weekly.findViewById(R.id.textTotal)).trim());
    }

    /** Tara (Millennium team) opens the report as TeamReportsFragment does: today's service and retail totals, then the previous week with sales. */
    @Test
    public void teamTodaysSales() throws Exception {
        backend.logIn(RuntimeEnvironment.getApplication(), "tara@uptown.test", "tara123", "UPTOWN");
        TeamServiceRetailReportActivity report = Robolectric.buildActivity(TeamServiceRetailReportActivity.class).setup().get();
        ReportsHost.afterDelay();
        View daily = report.adapter.getItem(0).getView();
        backend.await(() -> !texts(daily.findViewById(R.id.textTotal)).trim().isEmpty());
        assertEquals("$50.0\n$28.0\n$78.0", (texts(daily.findViewById(R.id.textServiceTotal)) + texts(daily.findViewById(R.id.textRetailTotal))
                + texts(daily.findViewById(R.id.textTotal))).trim());

        // weekly: Previous skips the week without sales and shows the one with the $78 sale
        report.tabLayout.getTabAt(1).select();
        View weekly = report.adapter.getItem(1).getView();
        backend.await(() -> !texts(weekly.findViewById(R.id.textTotal)).trim().isEmpty());
        weekly.findViewById(R.id.textPrevious).performClick();
        assertEquals(week(20, 14), texts(weekly.findViewById(R.id.textDatePeriod)).trim());
        assertEquals("$78.0", texts(weekly.findViewById(R.id.textTotal)).trim());
    }

    /** The period label the report shows for the days from daysAgo to untilDaysAgo. */
    private static String week(int daysAgo, int untilDaysAgo) {
        DateTimeFormatter format = DateTimeFormatter.ofPattern("MMM d", Locale.US);
        return LocalDate.now().minusDays(daysAgo).format(format) + " to " + LocalDate.now().minusDays(untilDaysAgo).format(format);
    }
}
