/*
 * Drives the profile screens through their own buttons and menu items against the TestBackend
 * server, as staff 13 logged in by the @Before. Screens are reached with open, which takes the
 * last intent an activity started, checks its target class and builds that screen. This lets tests
 * chain from ProfileActivity or MyProfile to the editors and back. Results are checked both in the
 * backend's stored rows and on the screens or UserManager afterwards. Photo flows copy the
 * backend's sample files to paths the app names, deliver camera or gallery results by hand, and
 * register a minimal media store provider.
 */
package com.fenvarix.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cybetor.models.LoginResponse;
import com.cybetor.models.User;
import com.cybetor.models.WorkTiming;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.utils.Globals;
import com.fenvarix.BaseActivity;
import com.fenvarix.R;
import com.fenvarix.gallery.ImageGridFragment;
import com.fenvarix.imagegallery.BeforeAfterMerge;
import com.fenvarix.imagegallery.ImageAlbum;
import com.fenvarix.imagegallery.ImageMatch;
import com.fenvarix.profile.MyProfile;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

import salonbackend.TestBackend;

/** The profile screens' actions (profile, bio, hours, products, portfolio) from the screens the program starts them on, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * The application context, used for preferences, the cache directory and building intents.
     */
    private Context context;

    /** Anna (staff 13, Bella Salon) logged in, with the preferences StaffLogin keeps. */
    @Before
    public void logIn() throws Exception {
        context = RuntimeEnvironment.getApplication();
        LoginResponse login = backend.logIn(context, "anna@bella.test", "anna123", "BELLA");
        Globals.savePreferences(context, "loginMail", "anna@bella.test");
        Globals.savePreferences(context, "loginPassword", "anna123");
        Globals.savePreferences(context, "loginCode", "BELLA");
        // The login reply is handed over as JSON to set up the current user, which UserManager
        // returns later in profileEdit.
        MyProfile.handleLoginResponse(context, login.toJsonObject());
    }

    @Test
    public void profileShowsTheStandInsNameBioHoursAndProducts() throws Exception {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("Anna Stylist", text(profile, R.id.text_name));
        assertEquals("Senior Stylist", text(profile, R.id.text_designation));
        assertEquals("Cuts and balayage.", text(profile, R.id.bio));
        // Days and hours are multi-line texts; only their first entries are checked.
        assertTrue(text(profile, R.id.text_days).startsWith("Monday\nWednesday"));
        assertTrue(text(profile, R.id.text_hours).startsWith("9:00 AM - 5:00 PM"));

        RecyclerView products = profile.findViewById(R.id.recycler_view_products);
        assertEquals(2, products.getAdapter().getItemCount());
        // itemView lays the list out first, so position 1 has a view holder to click.
        itemView(products, 1).performClick();
        assertEquals("Repair Mask", text(open(profile, ViewProductActivity.class), R.id.text_product_name));

        profile.findViewById(R.id.circle_image_profile).performClick();
        ImageView photo = open(profile, ViewImageActivity.class).findViewById(R.id.image);
        // The full-size photo loads asynchronously.
        backend.await(() -> photo.getDrawable() != null);
        assertTrue(photo.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void anEditedBioIsStoredAndShownAfterTheReload() throws Exception {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        shadowOf(profile).clickMenuItem(R.id.action_edit_upload);
        MyProfile edit = open(profile, MyProfile.class);

        // The static image view is clicked once before and once after the description changes; the
        // wait below detects the second click's write in the staff row.
        BaseActivity.getImageView().performClick();
        ((TextView) edit.findViewById(R.id.staff_description)).setText("Colour and curls.");
        BaseActivity.getImageView().performClick();
        backend.await(() -> "Colour and curls.".equals(anna().get("description")));
        assertEquals("Colour and curls.", anna().get("description"));

        // The reload action fetches the profile again, so the bio shown comes from the backend
        // rather than from local state.
        shadowOf(profile).clickMenuItem(R.id.action_reload);
        backend.await(() -> text(profile, R.id.bio).equals("Colour and curls."));
        assertEquals("Colour and curls.", text(profile, R.id.bio));
    }

    @Test
    public void hoursAreAddedAndDeleted() throws Exception {
        MyHoursActivity hours = openHours();
        ((Spinner) hours.findViewById(R.id.days)).setSelection(6);
        setTimes(hours, "10:00 AM", "02:00 PM");
        shadowOf(hours).clickMenuItem(R.id.action_upload);
        backend.await(() -> listed(hours).contains("Sunday"));
        Map<String, Object> sunday = backend.rows("timings", "staff_id", "13", "day", "Sunday").get(0);
        // An entered "02:00 PM" is stored as "2:00 PM".
        assertEquals("2:00 PM", sunday.get("end_time"));
        assertEquals("6", backend.server().lastRequest("staff_timimng_add").param("day"));

        RecyclerView list = hours.findViewById(R.id.recycler_view);
        // The last item is the day just added; clicking it selects it for the delete action, after
        // which four days remain.
        itemView(list, list.getAdapter().getItemCount() - 1).performClick();
        shadowOf(hours).clickMenuItem(R.id.action_delete);
        backend.await(() -> !listed(hours).contains("Sunday"));
        assertTrue(backend.rows("timings", "staff_id", "13", "day", "Sunday").isEmpty());
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void hoursEndingBeforeTheyStartAreNotSent() {
        MyHoursActivity hours = openHours();
        // Both pairs end before they start; neither upload reaches the backend, so no such request
        // is recorded.
        setTimes(hours, "01:00 PM", "12:30 PM");
        shadowOf(hours).clickMenuItem(R.id.action_upload);
        // Idling lets the Snackbar show before its text is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Please select valid time", text(hours, android.support.design.R.id.snackbar_text));

        setTimes(hours, "05:00 PM", "09:00 AM");
        shadowOf(hours).clickMenuItem(R.id.action_upload);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Please select valid time", text(hours, android.support.design.R.id.snackbar_text));
        assertNull(backend.server().lastRequest("staff_timimng_add"));
    }

    @Test
    public void aProductIsAddedAndDeleted() throws Exception {
        MyProfile edit = Robolectric.buildActivity(MyProfile.class, profileEdit()).setup().get();
        // prod_image3 opens the products list, whose add action starts the product editor.
        edit.findViewById(R.id.prod_image3).performClick();
        MyProductsActivity products = open(edit, MyProductsActivity.class);
        shadowOf(products).clickMenuItem(R.id.action_add);
        AddProductActivity add = open(products, AddProductActivity.class);

        add.findViewById(R.id.apv_product).performClick();
        Intent gallery = next(add);
        File photo = new File(context.getCacheDir(), "curl.png");
        Files.copy(new File(backend.server().home(), "files/product.png").toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The gallery pick is returned as a file Uri of a copy of the backend's product.png in the
        // cache directory.
        shadowOf(add).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ((TextView) add.findViewById(R.id.edit_product_name)).setText("Curl Cream");
        shadowOf(add).clickMenuItem(R.id.action_upload);
        backend.await(add::isFinishing);
        assertEquals("Curl Cream", anna().get("product3_name"));
        // The upload sends the image as the product3 file part, filling the third product slot;
        // the current user then holds three products.
        assertEquals("product3", backend.server().lastRequest("staff_edit").files.keySet().iterator().next());
        assertEquals(3, UserManager.getCurrentUser().products.size());

        edit.findViewById(R.id.prod_image3).performClick();
        MyProductsActivity back = open(edit, MyProductsActivity.class);
        RecyclerView grid = back.findViewById(R.id.recycler_view_products);
        itemView(grid, 2).performClick();
        ViewProductActivity view = open(back, ViewProductActivity.class);
        assertEquals("Curl Cream", text(view, R.id.text_product_name));
        shadowOf(view).clickMenuItem(R.id.action_delete);
        // Deleting asks for confirmation; the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        backend.await(view::isFinishing);
        // The slot is cleared to an empty string rather than removed, and the current user drops
        // back to two products.
        assertEquals("", anna().get("product3"));
        assertEquals(2, UserManager.getCurrentUser().products.size());
    }

    @Test
    public void aBeforeAndAfterPairIsUploadedAndStored() throws Exception {
        albumWithAPair();
        BaseActivity.getTextView().performClick();
        // The upload runs asynchronously; the wait ends once any work image for staff 13 is
        // stored.
        backend.await(() -> !backend.rows("work_images", "staff_id", "13").isEmpty());
        Map<String, Object> stored = backend.rows("work_images", "staff_id", "13").get(0);
        // The salon id 492 comes from the logged-in session.
        assertEquals("492", stored.get("salon_id"));
        assertEquals("image", backend.server().lastRequest("insert_staff_work_images").files.keySet().iterator().next());
    }

    @Test
    public void aMatchedPairIsMergedAndUploaded() throws Exception {
        ImageAlbum album = albumWithAPair();
        // row(1) is the list's second child view, whose after photo opens the matching screen.
        row(1).findViewById(R.id.after_iv).performClick();
        ImageMatch match = open(album, ImageMatch.class);
        ImageView before = match.findViewById(R.id.mBefore_iv);
        backend.await(() -> before.getDrawable() != null);
        assertTrue(before.getDrawable() instanceof BitmapDrawable);

        match.findViewById(R.id.share).performClick();
        open(match, BeforeAfterMerge.class).findViewById(R.id.submit_mergeimage).performClick();
        backend.await(() -> !backend.rows("work_images", "staff_id", "13").isEmpty());
        // The merge screen's submit uploads one combined image, stored under a URL ending in
        // beforeafter.jpg.
        assertTrue(backend.rows("work_images", "staff_id", "13").get(0).get("url").toString().endsWith("beforeafter.jpg"));
    }

    /** The portfolio as HomeActivity opens it, with a before and an after photo taken in its first row. */
    private ImageAlbum albumWithAPair() throws Exception {
        // ImageGridFragment.navigate starts the album from this ProfileActivity. The camera
        // permission and the media store provider are set before the album is built. The dialog
        // the album shows on opening is dismissed.
        Activity home = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        ImageGridFragment.navigate(home);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // Registering under MediaStore.AUTHORITY routes the app's media store calls to
        // MediaStoreScans.
        Robolectric.setupContentProvider(MediaStoreScans.class, MediaStore.AUTHORITY);
        ImageAlbum album = open(home, ImageAlbum.class);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        takePhoto(album, R.id.before_iv);
        takePhoto(album, R.id.after_iv);
        return album;
    }

    /** The device's media store as far as a camera intent asks it: a scanned file keeps its address. */
    public static class MediaStoreScans extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return scanned;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded; its query, insert, delete and update do
            // nothing.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** Taps a side of the album's first row, picks the camera and returns the stand-in's picture. */
    private void takePhoto(ImageAlbum album, int side) throws Exception {
        row(0).findViewById(side).performClick();
        // The chooser's item 0 is taken as the camera. The picture is copied to the EXTRA_OUTPUT
        // path before RESULT_OK arrives, because the camera intent names that file.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = next(album);
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(new File(backend.server().home(), "files/avatar.png").toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(album).receiveResult(camera, Activity.RESULT_OK, new Intent());
    }

    private static View row(int position) {
        // Measuring with 0,0 leaves the size unspecified, and the layout at 1080 by 1920 creates
        // child views. getChildAt sees only attached children, so a position past them returns
        // null.
        ImageAlbum.listView.measure(0, 0);
        ImageAlbum.listView.layout(0, 0, 1080, 1920);
        return ImageAlbum.listView.getChildAt(position);
    }

    /** The intent ProfileActivity's edit action starts MyProfile with. */
    private Intent profileEdit() {
        User user = UserManager.getCurrentUser();
        // The current User is passed as an extra under its simple class name.
        return new Intent(context, MyProfile.class).putExtra(User.class.getSimpleName(), user);
    }

    /** MyProfile's hours entry, as the profile's edit screen opens it. */
    private MyHoursActivity openHours() {
        MyProfile edit = Robolectric.buildActivity(MyProfile.class, profileEdit()).setup().get();
        edit.findViewById(R.id.add_hours).performClick();
        return open(edit, MyHoursActivity.class);
    }

    private static void setTimes(Activity hours, String start, String end) {
        ((TextView) hours.findViewById(R.id.text_start_time)).setText(start);
        ((TextView) hours.findViewById(R.id.text_end_time)).setText(end);
    }

    private static String listed(MyHoursActivity hours) {
        StringBuilder days = new StringBuilder();
        // Each day is followed by a space, so contains checks day names in the list's items.
        for (WorkTiming timing : ((WorkingTimingRecyclerView) hours.findViewById(R.id.recycler_view)).getItems()) {
            days.append(timing.day).append(' ');
        }
        return days.toString();
    }

    private static View itemView(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // findViewHolderForAdapterPosition returns null for a position with no laid-out view, and
        // this line then throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The screen that from started last, as the program started it. */
    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent intent = next(from);
        // The assert fails as soon as the app started a different screen than expected.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent next(Activity activity) {
        // getNextStartedActivity consumes the intent, so a second call returns the following one
        // or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Map<String, Object> anna() {
        // The staff row is fetched anew on each call, so it reflects the latest write.
        return backend.rows("staff", "staff_id", "13").get(0);
    }
}
