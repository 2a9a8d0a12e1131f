/*
 * Walks the product recommendation flow. It goes from the Prescription appointment list to the
 * PrescriptionNote form opened for a client, then through the Products picker that form starts,
 * and finally the send action. It then checks the success dialog and the prescription row the
 * TestBackend stored. Each screen is built from the intent the previous one started, and the
 * picker's result is delivered to the form by hand.
 */
package com.fenvarix.prescription;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import salonbackend.TestBackend;

/** The drawer's "Products" (Prescription, no extras) through PrescriptionNote and Products to the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionTest {

    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void aRecommendationOfTwoProductsIsSentToAClientWithEmail() throws Exception {
        // Logging in on the application context stores the session that Prescription reads when it
        // is set up.
        backend.logIn(RuntimeEnvironment.getApplication(), "anna@bella.test", "anna123", "BELLA");
        Prescription week = Robolectric.buildActivity(Prescription.class).setup().get();
        ListView appointments = week.findViewById(R.id.list);
        // The list fills asynchronously; row returns -1 until a row shows the client's name.
        backend.await(() -> row(appointments, "Emma Stone", R.id.appt_name) >= 0);
        shadowOf(appointments).performItemClick(row(appointments, "Emma Stone", R.id.appt_name));
        backend.await(() -> shadowOf(week).peekNextStartedActivity() != null);

        PrescriptionNote form = Robolectric.buildActivity(PrescriptionNote.class, shadowOf(week).getNextStartedActivity()).setup().get();
        // The two counter texts are concatenated with no separator, so the expected string is
        // their exact joined form.
        assertEquals("Sent : 1   |   Open : 1", text(form, R.id.sent_count) + text(form, R.id.open_count));
        form.findViewById(R.id.rec_prodlayout).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        Products products = Robolectric.buildActivity(Products.class, pick).setup().get();
        ListView catalogue = products.findViewById(R.id.recomend_productslist);
        // All four catalogue entries must be present before clicking, because row looks up
        // positions by name.
        backend.await(() -> catalogue.getAdapter().getCount() == 4);
        for (String name : new String[]{"Repair Mask", "Volume Mousse"}) {
            // The checkbox is clicked on a freshly built row view; the test expects that click to
            // mark the product in the picker.
            catalogue.getAdapter().getView(row(catalogue, name, R.id.name), null, catalogue).findViewById(R.id.checkbox).performClick();
        }
        products.findViewById(R.id.right_title).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(products).getResultCode());
        // The picker's RESULT_OK is handed to the form with a null data intent, using the intent
        // the form itself started.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, null);

        ((EditText) form.findViewById(R.id.presc_note)).setText("Twice a week");
        form.findViewById(R.id.send_note).performClick();
        // Sending shows a ProgressDialog first; the wait ends when another dialog has replaced it
        // as the latest.
        backend.await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("Your prescription note has been successfully sent to your guest.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Map<String, Object> sent = backend.rows("prescriptions", "client_id", "101", "note", "Twice a week").get(0);
        // Only two products were picked, so product_rec3 is empty and the expected string ends in
        // a space.
        assertEquals("13 Repair Mask Volume Mousse ", sent.get("staff_id") + " " + sent.get("product_rec1") + " "
                + sent.get("product_rec2") + " " + sent.get("product_rec3"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The position of the list row whose view textId shows text, or -1. */
    private static int row(ListView list, String text, int textId) {
        // The first matching position is returned. The cast assumes every row has a TextView with
        // textId; a row without one throws a NullPointerException.
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (text.equals(((TextView) adapter.getView(i, null, list).findViewById(textId)).getText().toString())) return i;
        }
        return -1;
    }
}
