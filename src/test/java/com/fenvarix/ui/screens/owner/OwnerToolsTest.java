/*
 * Drives the owner's tool screens end to end under Robolectric, with TestBackend as a JUnit rule
 * that logs each test in as the Bella owner before it runs. Each test builds an activity, answers
 * the intents the screens start for a result through shadowOf, and checks both the views and the
 * rows and requests the backend recorded. Asynchronous loads are waited on with backend.await. Its
 * conditions can be evaluated before anything has loaded because the helpers at the bottom never
 * return null views or text: row falls back to a blank view and text to an empty string, while
 * tabList may return null. pickImage must be called only after a screen has started its gallery
 * pick, since it takes the next started-for-result intent.
 */
package com.fenvarix.ui.screens.owner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cybetor.base.BaseActivity;
import com.cybetor.utils.FileUtils;
import com.fenvarix.R;
import com.fenvarix.ui.screens.HomeActivity;
import com.fenvarix.ui.screens.owner.alerts.AlertsTabsActivity;
import com.fenvarix.ui.screens.owner.reviews.AppReviewsActivity;
import com.fenvarix.ui.screens.owner.specials.AddSpecial;
import com.fenvarix.ui.screens.owner.specials.EditSpecial;
import com.fenvarix.ui.screens.owner.specials.SpecialsActivity;
import com.fenvarix.ui.screens.smu.SocialMediaUploadFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Map;

import salonbackend.TestBackend;

/** The owner's drawer tools (specials, alerts, app reviews) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OwnerToolsTest {

    @Rule
    public TestBackend backend = new TestBackend();

    @Before
    public void logIn() {
        // Runs before every test, so each screen below opens as this owner of the BELLA salon
        // code.
        backend.logIn(RuntimeEnvironment.getApplication(), "owner@bella.test", "owner123", "BELLA");
    }

    @Test
    public void aSpecialIsAddedWithAnImageThenEditedThenDeleted() throws Exception {
        SpecialsActivity specials = Robolectric.buildActivity(SpecialsActivity.class).setup().get();
        RecyclerView list = specials.findViewById(R.id.recycler_view);
        // The list starts with the two specials the backend already holds; the adapter is checked
        // for null because it may not be set when the condition is first evaluated.
        backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        shadowOf(specials).clickMenuItem(R.id.action_note);
        // The add item starts AddSpecial for a result, and this intent is kept so the result can
        // be handed back to the list later.
        Intent addIntent = shadowOf(specials).getNextStartedActivityForResult().intent;
        AddSpecial add = Robolectric.buildActivity(AddSpecial.class, addIntent).setup().get();
        ((EditText) add.findViewById(R.id.edit_special_title)).setText("Spring Cut");
        ((EditText) add.findViewById(R.id.edit_special_description)).setText("A free fringe trim");
        // Tapping the image starts the gallery pick that pickImage then answers, so these two
        // calls must stay in this order.
        add.findViewById(R.id.image_special).performClick();
        pickImage(add);
        shadowOf(add).clickMenuItem(R.id.action_done);
        // Saving is asynchronous; the add screen finishing marks that the request has completed.
        backend.await(add::isFinishing);
        // The stored row is found by its title; its image path and the request's specialsImage
        // file part must both name the picked file.
        Map<String, Object> stored = backend.rows("specials", "specials_title", "Spring Cut").get(0);
        assertEquals("8", stored.get("module_id"));
        assertTrue(String.valueOf(stored.get("specials_image")).endsWith("pick.jpg"));
        assertEquals("pick.jpg", backend.server().lastRequest("specialsAdd").files.get("specialsImage"));

        // Handing RESULT_OK back to the list makes it reload: two specials plus the new one gives
        // three, with the new one at position 2.
        shadowOf(specials).receiveResult(addIntent, Activity.RESULT_OK, null);
        backend.await(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Spring Cut", text(row(list, 2), R.id.text_special_title));

        row(list, 2).performClick();
        // A row tap opens a choice dialog, and its item 1 starts EditSpecial for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent editIntent = shadowOf(specials).getNextStartedActivityForResult().intent;
        EditSpecial edit = Robolectric.buildActivity(EditSpecial.class, editIntent).setup().get();
        EditText title = edit.findViewById(R.id.edit_special_title);
        // The edit screen is filled from the intent, so the title already reads the saved value.
        assertEquals("Spring Cut", title.getText().toString());
        title.setText("Spring Cut and Colour");
        shadowOf(edit).clickMenuItem(R.id.action_done);
        backend.await(edit::isFinishing);
        // This reads the map fetched before the edit, so it holds only if that map reflects the
        // edited stored row.
        assertEquals("Spring Cut and Colour", stored.get("specials_title"));

        shadowOf(specials).receiveResult(editIntent, Activity.RESULT_OK, null);
        // The count stays at three after the reload, so the changed title at position 2 is what
        // marks the refresh.
        backend.await(() -> "Spring Cut and Colour".equals(text(row(list, 2), R.id.text_special_title)));
        row(list, 2).performClick();
        // Item 0 of the same dialog deletes. The test then clicks the snackbar's action and
        // expects two rows and no stored row with the edited title.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The snackbar's action view is absent until the snackbar is shown, hence the wait before
        // clicking it.
        backend.await(() -> specials.findViewById(android.support.design.R.id.snackbar_action) != null);
        specials.findViewById(android.support.design.R.id.snackbar_action).performClick();
        backend.await(() -> list.getAdapter().getItemCount() == 2);
        assertTrue(backend.rows("specials", "specials_title", "Spring Cut and Colour").isEmpty());
    }

    @Test
    public void anAlertSentToStaffIsStoredAndListedInTheStaffTab() throws Exception {
        AlertsTabsActivity alerts = Robolectric.buildActivity(AlertsTabsActivity.class).setup().get();
        // Both tab fragments need views, and tab 1 needs an adapter, before any assertion; tab 0
        // is also waited on until it holds a row, so its first alert can be read.
        backend.await(() -> tabList(alerts, 1) != null && tabList(alerts, 1).getAdapter() != null
                && tabList(alerts, 0) != null && tabList(alerts, 0).getAdapter().getItemCount() > 0);
        assertEquals("Walk-ins welcome today!", text(row(tabList(alerts, 0), 0), R.id.text_alert_message));
        assertEquals(1, tabList(alerts, 1).getAdapter().getItemCount());

        // The staff form is the fragment at index 1 of the activity's adapter, the same page
        // tabList(alerts, 1) reads.
        View staffTab = alerts.adapter.getItem(1).getView();
        ((EditText) staffTab.findViewById(R.id.edit_alert_message)).setText("Team meeting at 9");
        staffTab.findViewById(R.id.button_send_alert).performClick();
        // Sending adds one row to the staff tab, taking it from 1 to 2.
        backend.await(() -> tabList(alerts, 1).getAdapter().getItemCount() == 2);
        // The alert is stored with type Staff Alert and sent to the path ending in Staff, the kind
        // of the tab it was sent from.
        assertEquals("Staff Alert", backend.rows("alerts", "message", "Team meeting at 9").get(0).get("type"));
        assertEquals("/wsowner/sendAlerts/Staff", backend.server().lastRequest("sendAlerts").path);
        // The new alert is at position 0, ahead of the one already there, and tab 0 keeps its
        // single row, so the send touched only the staff list.
        assertEquals("Team meeting at 9", text(row(tabList(alerts, 1), 0), R.id.text_alert_message));
        assertEquals(1, tabList(alerts, 0).getAdapter().getItemCount());
    }

    @Test
    public void anAlertWithAnEmptyMessageIsRefusedBeforeSending() throws Exception {
        AlertsTabsActivity alerts = Robolectric.buildActivity(AlertsTabsActivity.class).setup().get();
        backend.await(() -> tabList(alerts, 0) != null && tabList(alerts, 0).getAdapter() != null);
        // Only tab 0's list needs to exist; its send button is clicked while the message box is
        // still empty.
        alerts.adapter.getItem(0).getView().findViewById(R.id.button_send_alert).performClick();
        // Idling the main looper lets the refusal dialog show before its message is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(alerts.getString(R.string.enter_alert_message), dialogMessage());
        // No sendAlerts request was made at all, so the empty message was refused before anything
        // was sent.
        assertNull(backend.server().lastRequest("sendAlerts"));
    }

    @Test
    public void reviewsComeTenAPageAndOneIsDeleted() throws Exception {
        AppReviewsActivity reviews = Robolectric.buildActivity(AppReviewsActivity.class).setup().get();
        RecyclerView list = reviews.findViewById(R.id.recycler_view);
        // The first page holds ten reviews and is requested with the last path parts 10 and 0; the
        // next request asks from 10, ten rows later.
        backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        assertTrue(backend.server().lastRequest("reviewsList").path.endsWith("/reviewsList/492/10/0"));
        // Laying out position 9, the last row of the first page, is what brings the next page in;
        // the returned view is not needed.
        row(list, 9);
        // Only one more review comes back from offset 10, so the list grows from 10 to 11.
        backend.await(() -> list.getAdapter().getItemCount() == 11);
        assertTrue(backend.server().lastRequest("reviewsList").path.endsWith("/reviewsList/492/10/10"));
        assertEquals("Hard to park", text(row(list, 10), R.id.text_review_title));
        assertEquals("Lovely colour", text(row(list, 1), R.id.text_review_title));

        row(list, 1).performClick();
        // Item 0 of row 1's dialog deletes that review; the list is then expected to hold two
        // rows, with Okay now at position 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        backend.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Delete", backend.server().lastRequest("reviewUpdateDelete").param("action"));
        // No stored review with review_id 2 may remain after the delete request.
        assertTrue(backend.rows("reviews", "review_id", "2").isEmpty());
        assertEquals("Okay", text(row(list, 1), R.id.text_review_title));
    }

    /** The drawer's social media upload: an empty description is refused, then a described JPEG is sent. */
    @Test
    public void aDescribedImageIsUploadedToTheSalonsSocialMediaModule() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        // The drawer item must be visible to this owner before it is selected directly through the
        // activity's listener.
        assertTrue(drawer.findItem(R.id.nav_smu).isVisible());
        home.onNavigationItemSelected(drawer.findItem(R.id.nav_smu));
        // Idling commits the fragment transaction, so findFragmentById finds the upload form.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.support.v4.app.Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.frameContentLayout);
        assertTrue(shown instanceof SocialMediaUploadFragment);
        View form = shown.getView();
        // Pressing Done with an empty description must bring up this dialog; the single-post check
        // further down confirms nothing was stored.
        shadowOf(home).clickMenuItem(R.id.action_done);
        assertEquals("Please Enter Description", dialogMessage());

        EditText description = form.findViewById(R.id.edit_description);
        description.setText("Fresh balayage");
        form.findViewById(R.id.add_image).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The image button opens a choice dialog, and item 0 followed by the positive button leads
        // to the permission request read below.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        shadowOf(home).grantPermissions(asked.requestedPermissions);
        // The permission is granted on the shadow and the result delivered by hand; a new int
        // array is all zeros, which equals PackageManager.PERMISSION_GRANTED for every requested
        // permission.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        // Once permission is given, a second choice dialog appears, and its item 0 starts the
        // gallery pick that pickImage answers.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        pickImage(home);
        shadowOf(home).clickMenuItem(R.id.action_done);
        // The description box is cleared after the upload, which is the sign that the request has
        // finished.
        backend.await(() -> description.getText().length() == 0);
        // The post row must record the picked JPEG: module_id 9, mimeType image/jpg,
        // is_image_video 0, and a url ending in pick.jpg.
        Map<String, Object> post = backend.rows("social_posts", "description", "Fresh balayage").get(0);
        assertEquals("9", post.get("module_id"));
        assertEquals("image/jpg", post.get("mimeType"));
        assertEquals("0", post.get("is_image_video"));
        assertTrue(String.valueOf(post.get("url")).endsWith("pick.jpg"));
        // Exactly one post exists, so the earlier submit with an empty description stored nothing.
        assertEquals(1, backend.rows("social_posts").size());

        description.setText("Fresh curls");
        // As on a device, the camera folder lies in external storage (the file provider's root),
        // and the provider's roots are read afresh rather than kept from an earlier test.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new java.util.HashMap<>());
        // No permission prompt is expected this time: item 0 of the choice dialog leads straight
        // to the second dialog, whose item 1 starts the camera.
        form.findViewById(R.id.add_image).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera intent carries its output Uri in EXTRA_OUTPUT. Its last path segment names
        // the file inside FileUtils.getCameraDirectory(), so the test writes the photo there
        // itself.
        File shot = new File(FileUtils.getCameraDirectory(), output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // A 40 by 30 JPEG at quality 90 is written as the captured photo.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data Intent because the photo is already at the EXTRA_OUTPUT
        // location.
        shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, null);
        shadowOf(home).clickMenuItem(R.id.action_done);
        backend.await(() -> description.getText().length() == 0);
        assertEquals(2, backend.rows("social_posts").size());
        // The second post's url must end in the camera file's name, which is how it is told apart
        // from the gallery post.
        assertTrue(String.valueOf(backend.rows("social_posts", "description", "Fresh curls").get(0).get("url")).endsWith(shot.getName()));
    }

    /** Answers the gallery pick the screen started with a small full-quality JPEG in the app's storage, which stays as it was. */
    static void pickImage(BaseActivity activity) throws Exception {
        File file = new File(activity.getFilesDir(), "pick.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40 by 30 ARGB_8888 bitmap compressed at quality 100 gives the small full-quality
            // file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The bytes are read before the result is delivered, so they can be compared after the
        // screen has handled it.
        byte[] picked = Files.readAllBytes(file.toPath());
        // The caller must already have started the pick; otherwise there is no intent to answer
        // here.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The result's data is a file Uri pointing at the JPEG just written.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Any change the screen makes to the picked file's bytes fails the test here.
        assertArrayEquals("the picked photo was rewritten", picked, Files.readAllBytes(file.toPath()));
    }

    static RecyclerView tabList(AlertsTabsActivity activity, int tab) {
        View view = activity.adapter.getItem(tab).getView();
        // Returns null while the tab's fragment has no view yet, so a waiting condition can test
        // for null before reading the list.
        return view == null ? null : view.findViewById(R.id.recycler_view);
    }

    /** The row at position, scrolled to on a phone-sized screen. */
    static View row(RecyclerView list, int position) {
        // Scrolling, then an exact 1080 by 1920 measure and layout, makes the RecyclerView bind
        // the row at position as it would on a phone screen.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A row not bound yet yields an empty View whose text lookups give an empty string, so a
        // condition built on it is simply false rather than throwing.
        return holder == null ? new View(list.getContext()) : holder.itemView;
    }

    static String text(View view, int id) {
        TextView text = view.findViewById(id);
        // A missing view gives an empty string rather than null.
        return text == null ? "" : String.valueOf(text.getText());
    }

    static String dialogMessage() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The message view is looked up in the dialog's decor view; with no dialog shown, the
        // result is the empty string.
        return dialog == null ? "" : text(dialog.getWindow().getDecorView(), android.R.id.message);
    }
}
