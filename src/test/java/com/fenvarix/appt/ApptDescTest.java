/*
 * Exercises the appointment detail screen end to end against the TestBackend server. The @Before
 * logs in and fetches today-onward appointments through RequestManager. It lets ApptDesc.navigate
 * start the screen for appointment 7004, then builds ApptDesc from the intent the host started.
 * Each test then clicks segments and actions and checks the shared list's rows or the rows the
 * backend stored. Editors that ApptDesc opens are built from its next started intent, and their
 * results go back through returnToDesc.
 */
package com.fenvarix.appt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cybetor.base.BaseActivity;
import com.cybetor.models.appointments.AppointmentRequest;
import com.cybetor.models.reports.Appointment;
import com.cybetor.network.RequestManager;
import com.fenvarix.R;
import com.fenvarix.ui.screens.notes.AddEditFormulas;
import com.fenvarix.ui.screens.notes.AddEditNoteActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import salonbackend.TestBackend;

/**
 * ApptDesc opened the way the appointment lists open it (ApptDesc.navigate with an
 * appointment of the stand-in's list), for Anna's balayage with Emma today.
 */
@RunWith(RobolectricTestRunner.class)
public class ApptDescTest {

    @Rule
    public TestBackend backend = new TestBackend();

    ApptDesc desc;
    ListView list;

    @Before
    public void openTodaysBalayage() throws Exception {
        // The host activity serves only as the Context for requests and as the activity navigate
        // starts the detail screen from.
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        backend.logIn(host, "anna@bella.test", "anna123", "BELLA");
        AtomicReference<List<Appointment>> appointments = new AtomicReference<>();
        // The callback arrives asynchronously, so the result lands in an AtomicReference and await
        // polls until it is non-null.
        new RequestManager(host).getTodayOnwardFutureAppointments("13", new AppointmentRequest("492", ""), appointments::set);
        backend.await(() -> appointments.get() != null);
        for (Appointment appointment : appointments.get()) {
            // Only the appointment whose ap_id is 7004 is navigated; if none matched, the host
            // would have started no activity.
            if ("7004".equals(appointment.ap_id)) ApptDesc.navigate(host, appointment);
        }
        // Building from the host's next started intent gives ApptDesc exactly the extras navigate
        // put on it.
        desc = Robolectric.buildActivity(ApptDesc.class, shadowOf(host).getNextStartedActivity()).setup().get();
        list = desc.findViewById(R.id.historylist);
        // History loads asynchronously; waiting for the "Women's Cut" row makes every test start
        // after the first list render.
        backend.await(() -> texts(R.id.appt_name).contains("Women's Cut"));
    }

    @Test
    public void showsTheClientsHistoryNotesAndFormulas() throws Exception {
        assertEquals("Emma Stone Balayage", text(R.id.name) + " " + text(R.id.service));
        // lastRequest returns the recorded query of the history call, showing the screen asks for
        // a 60-day window.
        assertEquals("60", backend.server().lastRequest("get_client_history_appts/3101/101").param("days"));
        // The formulas segment refills the same list; the wait lasts until exactly two formula
        // rows are present.
        desc.findViewById(R.id.seg_formulas).performClick();
        backend.await(() -> texts(R.id.text_formula).size() == 2);
        assertEquals("[7N + 7G 1:1, 20 vol, 35 min, 9V gloss, 10 vol, 15 min]", texts(R.id.text_formula).toString());
        desc.findViewById(R.id.seg_notes_f).performClick();
        backend.await(() -> !texts(R.id.note_title).isEmpty());
        assertEquals("[Emma colour plan]", texts(R.id.note_title).toString());
    }

    @Test
    public void aNoteSavedForTheClientAndThenEditedIsListedAfterEachReload() throws Exception {
        desc.findViewById(R.id.seg_notes_f).performClick();
        // In the notes segment, right_title starts the note editor; its intent is kept because
        // receiveResult must be given the same intent.
        desc.findViewById(R.id.right_title).performClick();
        Intent add = shadowOf(desc).getNextStartedActivity();
        AddEditNoteActivity editor = Robolectric.buildActivity(AddEditNoteActivity.class, add).setup().get();
        ((EditText) editor.findViewById(R.id.note_title)).setText("Toner next time");
        ((EditText) editor.findViewById(R.id.note_description)).setText("Cooler ends");
        editor.findViewById(R.id.submit).performClick();
        // Once the result reaches ApptDesc it reloads the notes, and the stored row must carry
        // slc_id 3101.
        returnToDesc(editor, add, () -> texts(R.id.note_title).contains("Toner next time"));
        assertEquals("3101", backend.rows("notes", "note_name", "Toner next time").get(0).get("slc_id"));

        // A row built by the adapter at the new note's position is clicked, which starts the
        // editor again, this time for that note.
        list.getAdapter().getView(texts(R.id.note_title).indexOf("Toner next time"), null, list).performClick();
        Intent edit = shadowOf(desc).getNextStartedActivity();
        editor = Robolectric.buildActivity(AddEditNoteActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.note_title)).setText("Toner at the next visit");
        editor.findViewById(R.id.submit).performClick();
        returnToDesc(editor, edit, () -> texts(R.id.note_title).contains("Toner at the next visit"));
        assertEquals("3101", backend.rows("notes", "note_name", "Toner at the next visit").get(0).get("slc_id"));
    }

    @Test
    public void aFormulaSavedIsListedInTheFormulasTab() throws Exception {
        desc.findViewById(R.id.seg_formulas).performClick();
        desc.findViewById(R.id.right_title).performClick();
        Intent add = shadowOf(desc).getNextStartedActivity();
        // The formula editor receives the client id, client name and staff id as string extras
        // from ApptDesc.
        assertEquals("101 Emma Stone 13", add.getStringExtra("clientId") + " " + add.getStringExtra("clientName") + " " + add.getStringExtra("staffId"));
        AddEditFormulas editor = Robolectric.buildActivity(AddEditFormulas.class, add).setup().get();
        ((EditText) editor.findViewById(R.id.edit_formula_type)).setText("Gloss");
        ((EditText) editor.findViewById(R.id.edit_formula)).setText("8NA + clear, 10 vol");
        editor.findViewById(R.id.button_save_formula).performClick();
        returnToDesc(editor, add, () -> texts(R.id.text_formula).contains("8NA + clear, 10 vol"));
        // cemployee holds the logged-in staff member's name, so the saved formula is tied to the
        // session user.
        assertEquals("Anna Stylist", backend.rows("formulas", "mformula", "8NA + clear, 10 vol").get(0).get("cemployee"));
    }

    @Test
    public void cancellingRemovesTheAppointmentAtTheStandInAndShowsItsMessage() throws Exception {
        desc.findViewById(R.id.cancel_appointment).performClick();
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the options dialog is the cancel choice; the wait then lasts until the latest
        // dialog is neither the options nor a ProgressDialog.
        shadowOf(options.getListView()).performItemClick(1);
        backend.await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog) && ShadowAlertDialog.getLatestAlertDialog() != options);
        assertEquals("Appointment cancelled", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The appointment row stays in the backend, with its status changed to Cancelled.
        assertEquals("Cancelled", backend.rows("appointments", "ap_id", "7004").get(0).get("appt_status"));
    }

    @Test
    public void theTravellerViewShowsTheClientsAppointmentsWithOtherStaff() throws Exception {
        desc.findViewById(R.id.tv_show_traveller).performClick();
        // The traveller screen is started only after a reply arrives, so the test waits for the
        // intent before consuming it.
        backend.await(() -> shadowOf(desc).peekNextStartedActivity() != null);
        ShowTravellerDetailsActivity traveller = Robolectric.buildActivity(ShowTravellerDetailsActivity.class,
                shadowOf(desc).getNextStartedActivity()).setup().get();
        RecyclerView sections = traveller.findViewById(R.id.list);
        List<String> rows = new ArrayList<>();
        RecyclerView.Adapter adapter = sections.getAdapter();
        // Each row is created and bound by hand, without layout. A row with no provider view is
        // recorded by its name text alone, as the first "Appointment(s):" row shows.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(sections, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View provider = holder.itemView.findViewById(R.id.provider);
            rows.add(((TextView) holder.itemView.findViewById(R.id.name)).getText()
                    + (provider == null ? "" : " / " + ((TextView) provider).getText()));
        }
        assertEquals("Appointment(s):", rows.get(0));
        assertTrue(rows.toString(), rows.contains("Service Name: Full Color / Service Provider: Ben Colorist"));
        assertTrue(rows.toString(), rows.contains("Service Name: Women's Cut / Service Provider: Olivia Owner"));
    }

    /** Waits for the editor's RESULT_OK, hands it to ApptDesc and waits until shown holds. */
    private void returnToDesc(Activity editor, Intent started, java.util.function.BooleanSupplier shown) throws Exception {
        // The editor finishes only after its save round trip, so waiting on isFinishing orders the
        // check after the backend write.
        backend.await(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // Robolectric does not route results between separately built activities, so RESULT_OK is
        // handed to ApptDesc for the intent it started, which triggers its reload.
        shadowOf(desc).receiveResult(started, Activity.RESULT_OK, null);
        backend.await(shown);
        // The extra assert fails the test if shown still does not hold once the wait has ended.
        assertTrue(shown.getAsBoolean());
    }

    private String text(int id) {
        return ((TextView) desc.findViewById(id)).getText().toString();
    }

    /** The texts of view textId in every row of the list. */
    private List<String> texts(int textId) {
        // Each row view is freshly inflated with a null convertView, so the values come from the
        // adapter's data rather than the screen. A null adapter gives an empty list, and rows
        // lacking textId are skipped.
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View text = adapter.getView(i, null, list).findViewById(textId);
            if (text != null) out.add(((TextView) text).getText().toString());
        }
        return out;
    }
}
