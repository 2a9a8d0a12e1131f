/*
 * Drives the prebook comparison screens under Robolectric against TestBackend and checks their
 * totals and bars against figures computed from the backend's own data. Each test logs in first,
 * then waits with backend.await for the asynchronous replies before it reads any view text. The
 * helper total sums the expected points and formats the sum with the same currency formatting the
 * screen uses, so strings can be compared directly. The commission test reaches the comparison
 * both from a fragment tap and from a report tile, and checks that both routes give the same month
 * total. The team test starts the activity directly with the intent extras a caller would pass.
 */
package com.fenvarix.ui.screens.reports;

import static com.fenvarix.ui.screens.ReportsHost.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cybetor.models.dashboard.dynamic.ReportTile;
import com.cybetor.models.reports.Goal;
import com.cybetor.models.requests.ServiceType;
import com.cybetor.utils.Utils;
import com.fenvarix.R;
import com.fenvarix.ui.screens.ReportsHost;
import com.fenvarix.ui.screens.reports.commission.CommissionComparisonReportsActivity;
import com.fenvarix.ui.screens.reports.commission.CommissionReportsFragment;
import com.fenvarix.ui.screens.reports.team.TeamComparisonReportsActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import salonbackend.ReportFigures;
import salonbackend.TestBackend;

/** A KPI over time against its goal, per period tab, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ComparisonReportsTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own backend
     * rule; logIn, await, server and the figure lookups all go through it.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Sums the prebook_value strings of the expected points as doubles and formats the sum without
     * decimals' flag set, the way the screen shows it. For example, points "10.5" and "20" give
     * formatWithCurrency(30.5, false). A point without prebook_value makes parseDouble throw, so
     * every expected point must carry that key.
     */
    private static String total(List<Map<String, Object>> points) {
        double sum = 0;
        for (Map<String, Object> point : points) sum += Double.parseDouble((String) point.get("prebook_value"));
        return Utils.formatWithCurrency(sum, false);
    }

    /** Anna taps the prebook goal on CommissionReportsFragment: this month by week, then the last 90 days by month. */
    @Test
    public void prebookAgainstItsGoalPerPeriod() throws Exception {
        // The login comes before the fragment is shown, so the screen's loads run as the BELLA
        // user.
        backend.logIn(RuntimeEnvironment.getApplication(), "anna@bella.test", "anna123", "BELLA");
        ReportsHost host = ReportsHost.show(CommissionReportsFragment.newInstance());
        // The tap only follows once the goal label shows 60, the goal the later assertions expect
        // at the head of the first tab.
        backend.await(() -> texts(host.findViewById(R.id.textViewPrebookGoal)).contains("60"));
        host.findViewById(R.id.linearPrebook).performClick();
        // next returns the activity the tap started; afterDelay then lets the screen's delayed
        // work run before its pages are read.
        CommissionComparisonReportsActivity comparison = ReportsHost.next(host, CommissionComparisonReportsActivity.class);
        ReportsHost.afterDelay();
        // The first page is read only once it shows Total, which marks that its reply has been
        // drawn.
        backend.await(() -> texts(comparison.adapter.getItem(0).getView()).contains("Total"));
        String month = texts(comparison.adapter.getItem(0).getView());
        // The page text must start with the goal line, so the goal reaches the first tab; the text
        // itself is the failure message.
        assertTrue(month, month.startsWith("Goal: 60%\n"));
        // line(month, "Total", 2) picks the figure relative to the Total label, and it must equal
        // the formatted sum of the monthly Prebook% points.
        assertEquals(total(ReportFigures.points(backend, "492", "13", "monthly", "Prebook%", true)), ReportsHost.line(month, "Total", 2));

        // Selecting the second tab switches to the last90days period; its page is awaited the same
        // way before it is read.
        comparison.tabLayout.getTabAt(1).select();
        backend.await(() -> texts(comparison.adapter.getItem(1).getView()).contains("Total"));
        String quarter = texts(comparison.adapter.getItem(1).getView());
        assertEquals(total(ReportFigures.points(backend, "492", "13", "last90days", "Prebook%", true)), ReportsHost.line(quarter, "Total", 2));

        // Opened with a report tile instead: the tile's title is the service type.
        ReportTile tile = new Gson().fromJson("{}", ReportTile.class);
        // Gson builds an empty tile from "{}" and only titleText is set, so the service type comes
        // from the tile's title alone.
        tile.titleText = ServiceType.PREBOOK;
        // Opening by tile with the same goal must give the same month total as the tap route,
        // compared against the text read earlier.
        CommissionComparisonReportsActivity.navigate(host, tile, new Goal("Goal: 60%", "60"));
        CommissionComparisonReportsActivity byTile = ReportsHost.next(host, CommissionComparisonReportsActivity.class);
        ReportsHost.afterDelay();
        backend.await(() -> texts(byTile.adapter.getItem(0).getView()).contains("Total"));
        assertEquals(ReportsHost.line(month, "Total", 2), ReportsHost.line(texts(byTile.adapter.getItem(0).getView()), "Total", 2));
    }

    /** Tara (Millennium team) opens the prebook comparison with the goal TeamReportsFragment passes: bars per week of this month. */
    @Test
    public void teamPrebookAgainstItsGoal() throws Exception {
        // Logs in as the UPTOWN user, whose monthly series the expected points below are fetched
        // for.
        backend.logIn(RuntimeEnvironment.getApplication(), "tara@uptown.test", "tara123", "UPTOWN");
        // The extras carry the service type keyed by ServiceType's simple name and the goal keyed
        // by GOAL.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamComparisonReportsActivity.class)
                .putExtra(ServiceType.class.getSimpleName(), ServiceType.PREBOOK).putExtra(TeamComparisonReportsActivity.GOAL, new Goal("Goal: 60%", "60"));
        // setup runs create, start and resume, so the screen's loading begins here.
        TeamComparisonReportsActivity comparison = Robolectric.buildActivity(TeamComparisonReportsActivity.class, intent).setup().get();
        ReportsHost.afterDelay();
        BarChart chart = comparison.adapter.getItem(0).getView().findViewById(R.id.chartPrebook1);
        // The chart is looked up once; the await polls until its bar data has been set.
        backend.await(() -> chart.getBarData() != null);
        List<Map<String, Object>> points = ReportFigures.points(backend, "493", "21", "monthly", "Prebook%", true);
        BarData bars = chart.getBarData();
        // One bar per expected point: the x labels must match the point keys in order, and each
        // bar's value must match its prebook_value within 0.01, which absorbs the float rounding
        // of getVal.
        assertEquals(points.size(), bars.getXValCount());
        for (int i = 0; i < points.size(); i++) {
            assertEquals(points.get(i).get("key"), bars.getXVals().get(i));
            assertEquals(Double.parseDouble((String) points.get(i).get("prebook_value")), bars.getDataSets().get(0).getEntryForIndex(i).getVal(), 0.01);
        }
        // The first page must also start with the goal line passed in the intent.
        assertTrue(texts(comparison.adapter.getItem(0).getView()).startsWith("Goal: 60%\n"));
    }
}
