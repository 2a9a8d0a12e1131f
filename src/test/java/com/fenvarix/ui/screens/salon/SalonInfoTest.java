/*
 * Checks the tiles of the salon screen: staff events, documents, training videos and
 * notifications, plus which add and update actions a user without access is offered. Before each
 * test the BELLA user is logged in, and open starts a screen through SalonScreens.start with the
 * intent that a tile tap or a list tap produced. Each screen therefore runs from the intent the
 * app itself sends. Tests wait with backend.await for list rows to reach an expected count, act on
 * the screen, and then check both the views and the rows TestBackend stored. Dates are built from
 * the current clock, so the expectations move with the day the tests run.
 */
package com.fenvarix.ui.screens.salon;

import static com.fenvarix.ui.screens.salon.SalonScreens.openTile;
import static com.fenvarix.ui.screens.salon.SalonScreens.rows;
import static com.fenvarix.ui.screens.salon.SalonScreens.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.provider.CalendarContract;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.R;
import com.cybetor.models.events.Event;
import com.fenvarix.ui.customviews.TextViewEditText;
import com.fenvarix.ui.screens.salon.clients.ClientsActivity;
import com.fenvarix.ui.screens.salon.documents.DocumentsActivity;
import com.fenvarix.ui.screens.salon.events.EventDetails;
import com.fenvarix.ui.screens.salon.events.EventsActivity;
import com.fenvarix.ui.screens.salon.notifications.NotificationDetailActivity;
import com.fenvarix.ui.screens.salon.notifications.NotificationsActivity;
import com.fenvarix.ui.screens.salon.trainings.TrainingVideosActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import salonbackend.TestBackend;

/** The tiles of the salon screen (events, documents, training videos, notifications), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SalonInfoTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Runs before every test, so each test starts logged in as the BELLA user; the access test
     * logs in again as another user.
     */
    @Before
    public void logIn() {
        backend.logIn(RuntimeEnvironment.getApplication(), "anna@bella.test", "anna123", "BELLA");
    }

    /**
     * SalonScreens.start holds the server's replies until the first frame has passed, so the
     * action bar's menu exists when the first reply comes; the activity is returned.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        return SalonScreens.start(backend.server(), screen, intent).get();
    }

    /**
     * Formats now shifted by fromToday whole days of 86400000 ms; for example, day("MM-dd-yyyy",
     * 1) gives tomorrow as month-day-year. The long literal makes the product long, so large
     * offsets cannot overflow int.
     */
    private static String day(String format, int fromToday) {
        return new SimpleDateFormat(format, Locale.US).format(new Date(System.currentTimeMillis() + fromToday * 86400000L));
    }

    @Test
    public void eventsAreListedByDateAndOneAddedIsThenShown() throws Exception {
        // openTile taps the Staff events tile, and the intent it returns starts the list.
        EventsActivity events = open(EventsActivity.class, openTile("Staff events"));
        ListView list = (ListView) events.findViewById(R.id.listView);
        // The list mixes date headers and events: row 0 is the header for six days ago, and rows
        // 1, 3 and 5 are events.
        backend.await(() -> rows(list).size() == 6);
        List<String> shown = rows(list);
        assertTrue(shown.get(1), shown.get(1).contains("Inventory") && shown.get(1).contains("08:00 AM - 10:00 AM"));
        assertTrue(shown.get(3).contains("Colour Class") && shown.get(5).contains("Staff Party"));
        assertEquals(day("MMM d, yyyy", -6), shown.get(0));

        // The add action starts EventDetails for a result; the recorded intent is used later to
        // deliver that result back.
        events.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        ShadowActivity.IntentForResult add = shadowOf(events).getNextStartedActivityForResult();
        EventDetails details = open(EventDetails.class, add.intent);
        ((TextViewEditText) details.findViewById(R.id.edit_name)).setEditText("Wash Workshop");
        ((EditText) details.findViewById(R.id.edit_text_description)).setText("Scalp care routines.");
        ((TextViewEditText) details.findViewById(R.id.edit_date)).setEditText(day("MM-dd-yyyy", 1));
        ((TextViewEditText) details.findViewById(R.id.edit_start_time)).setEditText("10:00 AM");
        ((TextViewEditText) details.findViewById(R.id.edit_end_time)).setEditText("11:30 AM");
        // Saving finishes the details screen after the save, which the await on isFinishing waits
        // for; the new row is then found by name and must hold salon_id 492.
        details.onOptionsItemSelected(new RoboMenuItem(R.id.action_update));
        backend.await(details::isFinishing);
        assertEquals("492", backend.rows("events", "event_name", "Wash Workshop").get(0).get("salon_id"));

        // Handing the saved result back with RESULT_OK makes the list reload: it grows from six
        // rows to eight, and the new event shows at row 3.
        shadowOf(events).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(details).getResultIntent());
        backend.await(() -> rows(list).size() == 8);
        assertTrue(rows(list).get(3).contains("Wash Workshop"));

        // the past date's header opens another add, where tapping the date offers the picker
        list.performItemClick(null, 0, 0);
        // Tapping the first header row starts an add whose date field is prefilled with that
        // header's date, six days ago.
        EventDetails onPastDate = open(EventDetails.class, shadowOf(events).getNextStartedActivityForResult().intent);
        assertEquals(day("MM-dd-yyyy", -6), ((TextViewEditText) onPastDate.findViewById(R.id.edit_date)).getEditText());
        ((TextViewEditText) onPastDate.findViewById(R.id.edit_date)).mEditText.performClick();
        // Tapping the date field's inner edit text must open a DatePickerDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
    }

    @Test
    public void anEventOpenedFromItsRowIsEditedAtTheStandInAndAddedToTheCalendar() throws Exception {
        EventsActivity events = open(EventsActivity.class, openTile("Staff events"));
        ListView list = (ListView) events.findViewById(R.id.listView);
        backend.await(() -> rows(list).size() == 6);
        // Row 3 is the Colour Class event; tapping it opens its details for result.
        list.performItemClick(null, 3, 3);
        EventDetails details = open(EventDetails.class, shadowOf(events).getNextStartedActivityForResult().intent);
        TextViewEditText name = (TextViewEditText) details.findViewById(R.id.edit_name);
        assertEquals("Colour Class", name.getEditText());

        // text_add starts an ACTION_EDIT calendar intent with the event's title and ALL_DAY set to
        // false.
        details.findViewById(R.id.text_add).performClick();
        Intent calendar = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, calendar.getAction());
        assertEquals("Colour Class", calendar.getStringExtra(CalendarContract.Events.TITLE));
        assertFalse(calendar.getBooleanExtra(CalendarContract.Events.ALL_DAY, true));

        ((TextViewEditText) details.findViewById(R.id.edit_start_time)).setEditText("01:00 PM");
        ((TextViewEditText) details.findViewById(R.id.edit_end_time)).setEditText("03:00 PM");
        // After the times are changed, the next calendar intent's begin time follows the new
        // start: 01:00 PM gives hour 13 in the local time zone.
        details.findViewById(R.id.text_add).performClick();
        Calendar begin = Calendar.getInstance();
        begin.setTimeInMillis(shadowOf(details).getNextStartedActivity().getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(13, begin.get(Calendar.HOUR_OF_DAY));

        // After renaming and saving, the backend row with event_id 1 must hold the new name.
        name.setEditText("Colour Class II");
        details.onOptionsItemSelected(new RoboMenuItem(R.id.action_update));
        backend.await(details::isFinishing);
        assertEquals("Colour Class II", backend.rows("events", "event_id", "1").get(0).get("event_name"));
    }

    @Test
    public void withoutAccessToEventsOrToAddingClientsNeitherIsOffered() throws Exception {
        // Logs in as the UPTOWN user after the @Before login, so these screens see that user's
        // access.
        backend.logIn(RuntimeEnvironment.getApplication(), "tara@uptown.test", "tara123", "UPTOWN");
        EventsActivity events = open(EventsActivity.class, openTile("Staff events"));
        // menu reads the toolbar's menu; the add item exists but must be hidden.
        assertFalse(SalonScreens.menu(events).findItem(R.id.action_add).isVisible());
        Intent view = new Intent(events, EventDetails.class).putExtra("Event", new Event());
        // An EventDetails opened for an empty Event hides its update action.
        assertFalse(SalonScreens.menu(open(EventDetails.class, view)).findItem(R.id.action_update).isVisible());
        ClientsActivity clients = open(ClientsActivity.class, openTile("My clients"));
        // The clients tile hides adding as well.
        assertFalse(SalonScreens.menu(clients).findItem(R.id.action_add).isVisible());
    }

    @Test
    public void documentsAreSearchedAndOneIsDownloadedAndOpened() throws Exception {
        DocumentsActivity documents = open(DocumentsActivity.class, openTile("Salon documents"));
        ListView list = (ListView) documents.findViewById(R.id.listView);
        backend.await(() -> rows(list).size() == 3);
        // search sets the query on the action bar's SearchView, and the await waits for the
        // filtered list to shrink to one row.
        search(documents, "handbook");
        backend.await(() -> rows(list).size() == 1);
        assertTrue(rows(list).get(0).startsWith("Staff Handbook"));

        list.performItemClick(null, 0, 0);
        // The tap downloads the file before it starts a viewer, so the started intent is polled;
        // the one-element array lets the lambda hand the intent out.
        Intent[] opened = new Intent[1];
        backend.await(() -> (opened[0] = shadowOf(documents).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        // The opened file must be named after the document and have the same byte length as the
        // file the test backend serves from stubs/backend/files.
        File file = new File(opened[0].getData().getPath());
        assertEquals("staff-handbook.pdf", file.getName());
        assertEquals(new File("stubs/backend/files/staff-handbook.pdf").length(), file.length());
    }

    @Test
    public void onlyActiveTrainingVideosAreListedAndATapOpensItsPage() throws Exception {
        TrainingVideosActivity videos = open(TrainingVideosActivity.class, openTile("Training videos"));
        ListView list = (ListView) videos.findViewById(R.id.listView);
        backend.await(() -> !rows(list).isEmpty());
        // Exactly these two videos are listed, in this order.
        assertEquals(Arrays.asList("Balayage Basics", "Consultation Tips"), rows(list));

        // Row 1 opens a browser on the training page for video 2, with the URL built on the
        // server's base URL.
        list.performItemClick(null, 1, 1);
        Intent browser = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(backend.server().url() + "files/training.html?video=2", browser.getDataString());
    }

    @Test
    public void anOpenedNotificationIsMarkedReadAtTheStandInAndItsRowUpdates() throws Exception {
        NotificationsActivity notifications = open(NotificationsActivity.class, openTile("Salon notifications"));
        ListView list = (ListView) notifications.findViewById(R.id.listViewNotifications);
        backend.await(() -> rows(list).size() == 3);
        // The first row is rendered fresh from the adapter; its message shows in bold while
        // unread.
        TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textMessage);
        assertEquals("Team meeting on Friday at 8 AM.", first.getText().toString());
        assertEquals(Typeface.BOLD, first.getTypeface().getStyle());

        // Opening the notification shows its text in the detail screen; the list row turns normal
        // only after the backend has set read to "1".
        list.performItemClick(null, 0, 0);
        NotificationDetailActivity detail = open(NotificationDetailActivity.class, shadowOf(notifications).getNextStartedActivity());
        assertEquals("Team meeting on Friday at 8 AM.", ((TextView) detail.findViewById(R.id.textDetails)).getText().toString());
        backend.await(() -> style(list) == Typeface.NORMAL);
        assertEquals("1", backend.rows("notifications", "message_id", "1").get(0).get("read"));
        assertEquals(Typeface.NORMAL, style(list));
    }

    /**
     * Builds row 0 anew from the adapter, so the style reflects the adapter's current data rather
     * than a cached view.
     */
    private static int style(ListView notifications) {
        return ((TextView) notifications.getAdapter().getView(0, null, notifications).findViewById(R.id.textMessage)).getTypeface().getStyle();
    }
}
