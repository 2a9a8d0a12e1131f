package com.fenvarix.ui.screens.badges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cybetor.models.User;
import com.cybetor.models.badges.Badge;
import com.cybetor.models.badges.BadgesResponse;
import com.cybetor.models.requests.BaseRequest;
import com.cybetor.network.RequestManager;
import com.fenvarix.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicReference;

import salonbackend.TestBackend;

/** The staff directory (drawer "Directory") against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StaffBadgesTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * BadgesActivity's award mode is answered here with the badge its list offers (the badge list
     * call it makes); it joins the build with the start screens, and this test should then drive
     * it instead.
     */
    @Test
    public void theOwnerAwardsABadgeToAColleagueAndTheRowCountsIt() throws Exception {
        backend.logIn(RuntimeEnvironment.getApplication(), "owner@bella.test", "owner123", "BELLA");
        StaffBadgesActivity directory = Robolectric.buildActivity(StaffBadgesActivity.class).setup().get();
        ListView list = directory.findViewById(R.id.list_staff);
        backend.await(() -> list.getAdapter() != null && list.getCount() == 3);
        assertEquals("Ben Colorist", text(row(list, 2), R.id.name));
        assertEquals("1 badge, 25 points", text(row(list, 2), R.id.text_badges));

        row(list, 2).findViewById(R.id.email).performClick();
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("ben@bella.test", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        list.performItemClick(row(list, 2), 2, 2);
        ShadowActivity.IntentForResult award = shadowOf(directory).getNextStartedActivityForResult();
        assertEquals("com.fenvarix.ui.screens.badges.BadgesActivity", award.intent.getComponent().getClassName());
        assertEquals("14", ((User) award.intent.getParcelableExtra(User.class.getSimpleName())).staffId);

        AtomicReference<BadgesResponse> badges = new AtomicReference<>();
        new RequestManager(directory).getBadges(new BaseRequest("492"), badges::set);
        backend.await(() -> badges.get() != null);
        Badge retailStar = badges.get().badges.get(1);
        shadowOf(directory).receiveResult(award.intent, Activity.RESULT_OK, new Intent().putExtra(Badge.class.getSimpleName(), retailStar));
        backend.await(() -> backend.rows("awards", "staff_id", "14").size() == 2);
        assertEquals("2", backend.rows("awards", "staff_id", "14").get(1).get("badge_id"));
        assertEquals("11", backend.rows("awards", "staff_id", "14").get(1).get("owner_staff_id"));
        backend.await(() -> text(row(list, 2), R.id.text_badges).startsWith("2"));
        assertEquals("2 badges, 125 points", text(row(list, 2), R.id.text_badges));
    }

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
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static String text(View view, int id) {
        return String.valueOf(((TextView) view.findViewById(id)).getText());
    }
}
