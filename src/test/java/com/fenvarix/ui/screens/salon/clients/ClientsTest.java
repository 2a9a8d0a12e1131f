/*
 * Exercises the My clients screen of the BELLA user: listing, search, adding a client, selecting
 * clients for a message, and the older message screen. Before each test the screen is started from
 * the tile intent, and awaitLists waits until the client list has been replaced twice, once for
 * create and once for resume. Tests then act through the options menu or row taps, and they check
 * both the views and what TestBackend stored or received. The fields controller, clients and list
 * are set in @Before and shared by each test's steps.
 */
package com.fenvarix.ui.screens.salon.clients;

import static android.os.Looper.getMainLooper;
import static com.fenvarix.ui.screens.salon.SalonScreens.openTile;
import static com.fenvarix.ui.screens.salon.SalonScreens.rows;
import static com.fenvarix.ui.screens.salon.SalonScreens.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenvarix.R;
import com.fenvarix.mysalon.MyClients;
import com.fenvarix.prescription.MessageToClient;
import com.fenvarix.prescription.PrescObj;
import com.fenvarix.ui.screens.salon.SalonScreens;
import com.fenvarix.ui.screens.salon.messages.CreateMessageActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import salonbackend.TestBackend;

/** The "My clients" tile of the salon screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ClientsTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Kept to drive the lifecycle: pause then resume makes the screen reload after a client is
     * added.
     */
    private ActivityController<ClientsActivity> controller;
    private ClientsActivity clients;
    private ListView list;

    @Before
    public void openMyClients() throws Exception {
        backend.logIn(RuntimeEnvironment.getApplication(), "anna@bella.test", "anna123", "BELLA");
        controller = SalonScreens.start(backend.server(), ClientsActivity.class, openTile("My clients"));
        clients = controller.get();
        list = (ListView) clients.findViewById(R.id.listView);
        awaitLists(2); // the screen loads its clients on create and on resume
    }

    /** Runs the main looper task by task until n replies have set the client list. */
    private void awaitLists(int n) throws InterruptedException {
        // Changes are detected by identity: a reply that sets clients to a new list object counts
        // even when its contents are equal, while one that mutates the same list does not.
        List<?> seen = clients.clients;
        // At most 1000 steps: when the looper is idle it sleeps 10 ms so a background reply can
        // arrive, otherwise it runs one queued task. If n replies never come, the loop just ends
        // and the test's own assertions decide.
        for (int i = 0; i < 1000 && n > 0; i++) {
            if (shadowOf(getMainLooper()).isIdle()) Thread.sleep(10);
            else shadowOf(getMainLooper()).runOneTask();
            if (clients.clients != seen) {
                seen = clients.clients;
                n--;
            }
        }
    }

    @Test
    public void clientsAreListedAndSearched() throws Exception {
        // Each row joins its visible texts with " | ", so a client without an e-mail shows Email:
        // No.
        assertEquals(Arrays.asList("Emma Stone | Email: Yes", "Liam Brooks | Email: No", "Sofia Reyes | Email: Yes"), rows(list));
        search(clients, "sofia");
        backend.await(() -> rows(list).size() == 1);
        assertEquals("Sofia Reyes | Email: Yes", rows(list).get(0));
    }

    @Test
    public void aSearchMatchingNoClientShowsAnEmptyList() throws Exception {
        // A query matching no name must leave the list empty rather than keep earlier results.
        search(clients, "nobody");
        backend.await(() -> rows(list).isEmpty());
        assertTrue(rows(list).isEmpty());
    }

    @Test
    public void aClientAddedIsThenListed() throws Exception {
        clients.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        // The add action starts AddClientActivity, which is built from the started intent.
        AddClientActivity add = Robolectric.buildActivity(AddClientActivity.class, shadowOf(clients).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.et_fname)).setText("Grace");
        ((EditText) add.findViewById(R.id.et_lname)).setText("Hall");
        ((EditText) add.findViewById(R.id.et_email)).setText("grace@client.test");
        ((EditText) add.findViewById(R.id.et_mobile_no)).setText("5552109999");
        ((EditText) add.findViewById(R.id.et_dob)).setText("04/12/1990");
        // action_done sends the form; success shows as an alert whose message is polled by
        // alert().
        add.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        backend.await(() -> "Successfully Created".equals(alert()));
        assertEquals("Successfully Created", alert());
        Map<String, Object> stored = backend.rows("clients", "email", "grace@client.test").get(0);
        // staff_ids must be the list ["13"], and phone must be the digits typed as the mobile
        // number.
        assertEquals(Arrays.asList("13"), stored.get("staff_ids"));
        assertEquals("5552109999", stored.get("phone"));

        // Pausing and resuming makes the screen load its clients again, so one more list
        // replacement is awaited before the new row is checked.
        controller.pause().resume();
        awaitLists(1);
        assertTrue(rows(list).contains("Grace Hall | Email: Yes"));
    }

    /**
     * Returns the latest alert's message, or null while none has been shown, so the await can poll
     * before the alert appears.
     */
    private static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    @Test
    public void aMessageToTwoSelectedClientsReachesTheStandInForBoth() throws Exception {
        // Taps every row once; row 1 (no e-mail) stays unselected while rows 0 and 2 become
        // selected, as the visibility of imageSelected shows.
        for (int row = 0; row < 3; row++) {
            list.performItemClick(null, row, row);
        }
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.imageSelected).getVisibility());
        assertEquals(View.VISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.imageSelected).getVisibility());

        // Send opens CreateMessageActivity with the selected names joined by commas.
        clients.onOptionsItemSelected(new RoboMenuItem(R.id.action_send));
        CreateMessageActivity message = Robolectric.buildActivity(CreateMessageActivity.class, shadowOf(clients).getNextStartedActivity()).setup().get();
        assertEquals("Emma Stone,Sofia Reyes", ((TextView) message.findViewById(R.id.textClientNames)).getText().toString());
        ((EditText) message.findViewById(R.id.editTextMessage)).setText("Summer specials start Friday.");
        message.findViewById(R.id.buttonSend).performClick();
        // After the success toast, one stored row per selected client carries the message, in list
        // order.
        backend.await(() -> "Message sent successfully.".equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, Object>> sent = backend.rows("client_messages", "message", "Summer specials start Friday.");
        assertEquals(Arrays.asList("3101", "3103"), Arrays.asList(sent.get(0).get("slc_id"), sent.get(1).get("slc_id")));
        assertEquals("13", sent.get(1).get("staff_id"));
    }

    /** The older MessageToClient screen (MyClients' send) sends as the kind picked, here Text. */
    @Test
    public void theOlderMessageScreenSendsAsTheKindPicked() throws Exception {
        // The older screen reads its recipients from the static MyClients.client_list, so the list
        // is cleared and given one client marked to send before the screen starts.
        PrescObj emma = new PrescObj();
        emma.setClient_slc_id("3101");
        emma.setName("Emma Stone");
        emma.setSend_click(true);
        MyClients.client_list.clear();
        MyClients.client_list.add(emma);
        MessageToClient message = Robolectric.buildActivity(MessageToClient.class).setup().get();
        ((RadioButton) message.findViewById(R.id.txtText)).setChecked(true);
        ((EditText) message.findViewById(R.id.message)).setText("See you Friday.");
        message.findViewById(R.id.mSend).performClick();
        // The request is polled by name, and picking the Text radio button must make its path end
        // in /text.
        backend.await(() -> backend.server().lastRequest("send_staff_message_to_client") != null);
        assertTrue(backend.server().lastRequest("send_staff_message_to_client").path.endsWith("/text"));
    }

    @Test
    public void sendingWithNoClientSelectedAsksToSelectOne() {
        list.performItemClick(null, 1, 1); // no e-mail: not selectable
        // With no row selected, send shows a toast asking for a client and starts no activity.
        clients.onOptionsItemSelected(new RoboMenuItem(R.id.action_send));
        assertEquals("Please select at least one client.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(clients).getNextStartedActivity());
    }
}
