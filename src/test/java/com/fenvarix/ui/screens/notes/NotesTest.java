/*
 * Tests the My Notes list and its add, edit and delete editor as Anna. The @Before method logs in,
 * builds NotesActivity and waits for a client note, so each test starts on a loaded list in the
 * default segment, where client notes are shown. Editors are built from the intent the list
 * started, and save completes the round trip: it waits for the editor to finish with RESULT_OK,
 * hands that result to the list by hand and waits until the list shows the change. Titles are read
 * by asking the adapter for a view of each row.
 */
package com.fenvarix.ui.screens.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import salonbackend.TestBackend;

/** The drawer's "My Notes" (NotesActivity, no extras) and its note editor against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    @Rule
    public TestBackend backend = new TestBackend();

    NotesActivity notes;
    ListView list;

    @Before
    public void openMyNotes() throws Exception {
        backend.logIn(RuntimeEnvironment.getApplication(), "anna@bella.test", "anna123", "BELLA");
        notes = Robolectric.buildActivity(NotesActivity.class).setup().get();
        list = notes.findViewById(R.id.notelistview);
        backend.await(() -> titles().contains("Emma colour plan"));
    }

    @Test
    public void aPersonalNoteIsAddedEditedAndDeletedAndAClientNoteListedUnderClients() throws Exception {
        // The default segment lists client notes, so the personal note appears only after
        // seg_personal is tapped.
        assertFalse(titles().contains("Order supplies"));
        // A client note opens the editor with client_id 101 and slc_id 3101 in its intent.
        Intent clientNote = open(row(titles().indexOf("Emma colour plan"))).getIntent();
        assertEquals("101", clientNote.getStringExtra("client_id"));
        assertEquals("3101", clientNote.getStringExtra("slc_id"));
        notes.findViewById(R.id.seg_personal).performClick();
        assertEquals("[Order supplies]", titles().toString());

        AddEditNoteActivity editor = open(plusAdd());
        type(editor, "Call the rep", "About the new colour line");
        save(editor, R.id.submit, () -> titles().contains("Call the rep"));
        // A note added under Personal is stored with an empty slc_id.
        assertEquals("", backend.rows("notes", "note_name", "Call the rep").get(0).get("slc_id"));

        editor = open(row(titles().indexOf("Call the rep")));
        type(editor, "Call the rep on Monday", "About the new colour line");
        save(editor, R.id.submit, () -> titles().contains("Call the rep on Monday"));
        // Editing changes the row in place: exactly one note carries the new title.
        assertEquals(1, backend.rows("notes", "note_name", "Call the rep on Monday").size());

        editor = open(row(titles().indexOf("Call the rep on Monday")));
        editor.findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Button 0 skips the tap, because the delete was already confirmed in the dialog.
        save(editor, 0, () -> !titles().contains("Call the rep on Monday"));
        assertTrue(backend.rows("notes", "note_name", "Call the rep on Monday").isEmpty());
    }

    /** A delete the server refuses ("Note not found") leaves Update saving the note, not deleting it. */
    @Test
    public void afterARefusedDeleteUpdateSavesTheNote() throws Exception {
        notes.findViewById(R.id.seg_personal).performClick();
        AddEditNoteActivity editor = open(row(titles().indexOf("Order supplies")));
        // The row for note 2 is kept before it is removed from the store, so it can be added back
        // after the delete is refused.
        Map<String, Object> note = backend.rows("notes", "note_id", "2").get(0);
        backend.server().store().delete("notes", "note_id", "2");
        editor.findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        backend.await(() -> "Note not found".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        backend.server().store().table("notes").add(note);
        type(editor, "Order supplies today", "Foils and 20 vol developer.");
        save(editor, R.id.submit, () -> titles().contains("Order supplies today"));
        // Exactly one row for note 2 means Update saved the existing note and did not add a second
        // one.
        assertEquals(1, backend.rows("notes", "note_id", "2").size());
    }

    @Test
    public void aNoteWithAnEmptyTitleIsRefusedWithAToastAndNotSent() throws Exception {
        notes.findViewById(R.id.seg_personal).performClick();
        AddEditNoteActivity editor = open(plusAdd());
        // A title of only spaces counts as empty and must be refused by a toast without a request
        // or a finish.
        type(editor, "  ", "Text without a title");
        editor.findViewById(R.id.submit).performClick();
        assertEquals("Please enter all fields", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        assertNull(backend.server().lastRequest("add_staff_note"));
    }

    private Intent plusAdd() {
        // right_title acts as the add button; the intent it starts opens an empty editor.
        notes.findViewById(R.id.right_title).performClick();
        return shadowOf(notes).getNextStartedActivity();
    }

    private Intent row(int position) {
        // The shadow click by position needs no laid-out child view.
        shadowOf(list).performItemClick(position);
        return shadowOf(notes).getNextStartedActivity();
    }

    private AddEditNoteActivity open(Intent intent) {
        assertEquals(AddEditNoteActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AddEditNoteActivity.class, intent).setup().get();
    }

    private static void type(Activity editor, String title, String text) {
        ((EditText) editor.findViewById(R.id.note_title)).setText(title);
        ((EditText) editor.findViewById(R.id.note_description)).setText(text);
    }

    /** Taps the button (if any), waits for the editor's RESULT_OK, hands it to the list and waits until shown holds. */
    private void save(AddEditNoteActivity editor, int button, BooleanSupplier shown) throws Exception {
        // A button of 0 means the caller has already done the action that closes the editor.
        if (button != 0) editor.findViewById(button).performClick();
        backend.await(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The list gets RESULT_OK with null data, which is how these tests return the editor's
        // result.
        shadowOf(notes).receiveResult(editor.getIntent(), Activity.RESULT_OK, null);
        backend.await(shown);
        assertTrue(shown.getAsBoolean());
    }

    private List<String> titles() {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // getView with a null convertView inflates a fresh row for each item, so titles can be
        // read whether or not the list has been laid out.
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.note_title)).getText().toString());
        }
        return out;
    }
}
