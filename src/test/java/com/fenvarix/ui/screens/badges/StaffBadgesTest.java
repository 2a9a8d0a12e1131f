/*
 * Drives the staff directory and the badges grid through Robolectric as two logged-in users, and
 * checks both what the screens show and the award rows the backend keeps. Robolectric records
 * started activities but does not run them, so each test builds the next screen from the intent
 * the previous one started and returns results with receiveResult. The row, cell and text helpers
 * give the list or grid an exact 1080 by 1920 layout before reading children, because adapter
 * views that were never laid out have no child views to find.
 */
package com.fenvarix.ui.screens.badges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.R;
import com.fenvarix.ui.screens.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import salonbackend.TestBackend;

/** The staff directory and My Badges (drawer "Directory", "My Badges") against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StaffBadgesTest {

    /**
     * JUnit applies this rule around each test method, and every test logs in through it before
     * building its first screen.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    /** The drawer's directory as the owner; a colleague's badge chosen in BadgesActivity's award mode. */
    @Test
    public void theOwnerAwardsABadgeToAColleagueAndTheRowCountsIt() throws Exception {
        backend.logIn(RuntimeEnvironment.getApplication(), "owner@bella.test", "owner123", "BELLA");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Calling the selection handler with the drawer's menu item stands in for a tap; the
        // directory it starts is only recorded, and the next statement builds it from that intent.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_directory));
        StaffBadgesActivity directory = Robolectric.buildActivity(StaffBadgesActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = directory.findViewById(R.id.list_staff);
        // The condition asks for the adapter and exactly three staff rows, and the index 2 used
        // below depends on that count.
        backend.await(() -> list.getAdapter() != null && list.getCount() == 3);
        assertEquals("Ben Colorist", text(row(list, 2), R.id.name));
        // Ben starts at 1 badge and 25 points; after the award the same row must read 2 badges and
        // 125 points, so the awarded badge is worth 125 − 25 = 100 points.
        assertEquals("1 badge, 25 points", text(row(list, 2), R.id.text_badges));

        // The started intent is read from the application's shadow, not the directory's, and it
        // wraps the send intent in EXTRA_INTENT; that inner intent's first EXTRA_EMAIL address
        // must be Ben's.
        row(list, 2).findViewById(R.id.email).performClick();
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("ben@bella.test", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // A click on the row itself, not on its email view, starts BadgesActivity for a result;
        // award keeps the intent so the result can later be matched to that request.
        list.performItemClick(row(list, 2), 2, 2);
        ShadowActivity.IntentForResult award = shadowOf(directory).getNextStartedActivityForResult();
        ActivityController<BadgesActivity> controller = Robolectric.buildActivity(BadgesActivity.class, award.intent);
        // The calling activity is set before setup because setup runs onCreate at once, and an
        // activity built only from an intent has no caller of its own.
        shadowOf(controller.get()).setCallingActivity(directory.getComponentName());
        BadgesActivity badges = controller.setup().get();
        RecyclerView grid = badges.findViewById(R.id.recycler_view);
        backend.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);
        assertEquals(badges.getString(R.string.award_badge), badges.getSupportActionBar().getTitle().toString());
        // Tapping the second badge opens a list dialog, and choosing its first item must finish
        // the screen with RESULT_OK.
        cell(grid, 1).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(badges.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(badges).getResultCode());

        // The result is delivered to the directory by hand, together with the request intent, as
        // Robolectric does not deliver it.
        shadowOf(directory).receiveResult(award.intent, Activity.RESULT_OK, shadowOf(badges).getResultIntent());
        // Staff 14 (Ben) must now have two award rows; the second is the new one, badge 2,
        // recorded with owner_staff_id 11.
        backend.await(() -> backend.rows("awards", "staff_id", "14").size() == 2);
        assertEquals("2", backend.rows("awards", "staff_id", "14").get(1).get("badge_id"));
        assertEquals("11", backend.rows("awards", "staff_id", "14").get(1).get("owner_staff_id"));
        // Waits until the row's text starts with "2", so the refreshed counts are read and not the
        // old "1 badge" text.
        backend.await(() -> text(row(list, 2), R.id.text_badges).startsWith("2"));
        assertEquals("2 badges, 125 points", text(row(list, 2), R.id.text_badges));
    }

    /** The drawer's My Badges as Anna: her badges in a grid with the points total, one opened. */
    @Test
    public void myBadgesShowTheGridWithTheTotalAndABadgeOpensItsDetail() throws Exception {
        backend.logIn(RuntimeEnvironment.getApplication(), "anna@bella.test", "anna123", "BELLA");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        // My Badges must be visible in Anna's drawer before it is selected.
        assertTrue(drawer.findItem(R.id.nav_my_badges).isVisible());
        home.onNavigationItemSelected(drawer.findItem(R.id.nav_my_badges));
        BadgesActivity badges = Robolectric.buildActivity(BadgesActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView grid = badges.findViewById(R.id.recycler_view);
        // These reads follow setup with no wait, so the total and both cells must already be
        // filled when setup returns.
        assertEquals("$150", ((TextView) badges.findViewById(R.id.text_total)).getText().toString());
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("Team Player", text(cell(grid, 0), R.id.text_badge_name));
        assertEquals("100", text(cell(grid, 1), R.id.text_badge_points));

        // The second cell starts BadgeDetailActivity for a result; its intent is reused when the
        // result is returned.
        cell(grid, 1).performClick();
        Intent detail = shadowOf(badges).getNextStartedActivityForResult().intent;
        BadgeDetailActivity shown = Robolectric.buildActivity(BadgeDetailActivity.class, detail).setup().get();
        assertEquals("Retail Star", text(shown.getWindow().getDecorView(), R.id.text_badge_name));
        assertEquals("Awarded by Olivia Owner", text(shown.getWindow().getDecorView(), R.id.text_awarded_by));

        // Counts the requests made so far; after the detail returns, at least one more request
        // must reach the server while the badges screen stays open with the same two badges.
        int asked = backend.server().requests().size();
        // Back press sets the result code and data that are handed to the badges screen on the
        // next line.
        shown.onBackPressed();
        shadowOf(badges).receiveResult(detail, shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
        backend.await(() -> backend.server().requests().size() > asked);
        assertFalse("the badges screen closed", badges.isFinishing());
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    /**
     * Anna opens the directory directly, without a drawer intent; clicking a colleague must start
     * nothing for a result, unlike the owner's row click in the first test.
     */
    @Test
    public void aStylistWithoutTheAwardRightOnlyContactsColleagues() throws Exception {
        backend.logIn(RuntimeEnvironment.getApplication(), "anna@bella.test", "anna123", "BELLA");
        StaffBadgesActivity directory = Robolectric.buildActivity(StaffBadgesActivity.class).setup().get();
        ListView list = directory.findViewById(R.id.list_staff);
        backend.await(() -> list.getAdapter() != null && list.getCount() > 0);
        list.performItemClick(row(list, 0), 0, 0);
        assertNull(shadowOf(directory).getNextStartedActivityForResult());
    }

    /** The row at position, after laying the list out on a phone-sized screen. */
    static View row(ListView list, int position) {
        // Exact measure and layout run on every call, so getChildAt finds rows even after the
        // adapter has changed; the child index is position minus the first visible position, which
        // is 0 while all rows fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * Uses the same layout as row, then asks the layout manager for the view at the adapter
     * position; the result is null if that position is not laid out.
     */
    static View cell(RecyclerView grid, int position) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid.getLayoutManager().findViewByPosition(position);
    }

    /**
     * String.valueOf turns a null text into "null" instead of throwing, so a missing text fails an
     * assertEquals rather than raising an exception.
     */
    static String text(View view, int id) {
        return String.valueOf(((TextView) view.findViewById(id)).getText());
    }
}
