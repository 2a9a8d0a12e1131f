/*
 * Base activity that gives subclasses shared helpers: action bar titles, fragment swapping,
 * in-process broadcasts, typed view lookup, many dialog, progress, toast and snackbar variants,
 * intent launchers, runtime permission requests, repeating timers and soft keyboard detection.
 * Subclasses override empty hooks (onFinish, reload, onTimerTick, onShowKeyboard, onHideKeyboard,
 * onPermissionDenied), which the base code calls at fixed points such as back press, menu
 * selection, timer ticks and layout passes. The actionBar field is refreshed in onCreate and
 * setSupportActionBar, and every title helper dereferences it directly. Timers and the keyboard
 * layout listener are opt-in and are released in onDestroy. Permission results for the default
 * request code go to onPermissionGranted, which forwards them to a registered
 * OnPermissionGrantAction.
 */
package com.cybetor.base;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ShareCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cybetor.R;
import com.cybetor.network.RequestManager;
import com.cybetor.utils.DisplayMetricsUtils;
import com.cybetor.utils.FileUtils;
import com.cybetor.utils.Utils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BaseActivity extends AppCompatActivity {
    /**
     * Request code used by the shorter requestPermissions overloads; onRequestPermissionsResult
     * reacts only to this code, so a subclass that passes its own code must override that method
     * to see the result.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Set from getSupportActionBar, so it is null when the theme has no action bar and no toolbar
     * has been set; the title and back-arrow helpers need it to be present.
     */
    protected ActionBar actionBar;
    /**
     * Holds the fragment most recently passed to changeFragment and is updated only there.
     */
    protected Fragment currentFragment;
    /**
     * Created lazily and reused by both showProgress overloads, so they share a single dialog
     * instance.
     */
    ProgressDialog progressDialog;
    /**
     * Recorded only by the showAlert overload that takes a button name; dismissAlert closes this
     * dialog and no other.
     */
    Dialog currentDialog;
    /**
     * Built lazily on the first timer tick and then shared by every timer this activity starts.
     */
    RequestManager requestManager;
    /**
     * Each enableTimer call adds its Timer here so onDestroy can cancel all of them.
     */
    private final List<Timer> timers = new ArrayList<>();
    /**
     * Read only while the options menu is being built in onCreateOptionsMenu.
     */
    private boolean enableReloadMenu = false;
    /**
     * Stays null until attachKeyboardListeners runs, and the layout listener reads it.
     */
    private ViewGroup rootLayout;

    /**
     * Single slot, so a later setOnPermissionGrantAction call replaces the earlier action.
     */
    OnPermissionGrantAction onPermissionGrantAction;
    /**
     * Runs on every global layout pass, not only when the keyboard changes, so the hooks and
     * broadcasts below repeat while the keyboard stays in the same state.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Keyboard opening or hiding is detected from the height difference
            // between the window's root view and the content layout.
            int heightDiff = rootLayout.getRootView().getHeight() - rootLayout.getHeight();

            // Top of the content view (space taken by the bars above it)
            int contentViewTop = getWindow().findViewById(android.R.id.content).getTop();

            // Both broadcasts stay inside the app process and reach receivers registered through
            // LocalBroadcastManager, including those registered with registerReceiver(receiver,
            // action) below.
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(BaseActivity.this);

            // With no keyboard, for example root height 1920, content height 1845 and content top
            // 75, heightDiff is 75, which is not above 75, so the hide branch runs.
            if (heightDiff <= contentViewTop) {            // hide keyboard
                onHideKeyboard();

                Intent intent = new Intent("KeyboardWillHide");
                broadcastManager.sendBroadcast(intent);

            } else {            // show keyboard
                // With a keyboard open, for example root height 1920, content height 1080 and
                // content top 75, heightDiff is 840 and the reported keyboard height is 840 - 75 =
                // 765.
                int keyboardHeight = heightDiff - contentViewTop;
                onShowKeyboard(keyboardHeight);
                Intent intent = new Intent("KeyboardWillShow");
                // Receivers of the show broadcast read the height under this extra key; the hide
                // broadcast carries no extras.
                intent.putExtra("KeyboardHeight", keyboardHeight);
                broadcastManager.sendBroadcast(intent);
            }
        }
    };
    /**
     * Keeps the layout listener from being added twice and tells onDestroy whether it must be
     * removed.
     */
    private boolean keyboardListenersAttached = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captures the theme's action bar. If a subclass installs a toolbar later, the override
        // below refreshes this field.
        actionBar = getSupportActionBar();
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        // After a toolbar replaces the action bar, the old ActionBar reference is stale, so the
        // field is read again.
        actionBar = getSupportActionBar();
    }

    /**
     * Replace removes any fragments already in that container. The transaction is not added to the
     * back stack, so back press leaves the activity instead of restoring the previous fragment.
     * commit runs the change later on the main thread, not at once.
     */
    protected void changeFragment(int frameLayoutId, Fragment fragment) {
        currentFragment = fragment;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(frameLayoutId, fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        fragmentTransaction.commit();
    }

    @Override
    public void setTitle(int resId) {
        // Routes titles to the support action bar rather than the window title, which fails when
        // actionBar is null.
        actionBar.setTitle(resId);
    }

    public void setSubTitle(CharSequence string) {
        // The text is placed inside small tags and parsed as HTML, so any markup characters in it
        // are interpreted instead of shown literally.
        actionBar.setSubtitle(Html.fromHtml("<small>" + string + "</small>"));
    }

    @Override
    public void setTitle(CharSequence title) {
        actionBar.setTitle(title);
    }

    public void setSubtitle(CharSequence subTitle) {
        // setDisplayOptions replaces every display flag with title-only, which clears home and up;
        // showBackArrow then turns those two back on.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setDisplayShowTitleEnabled(true);
        setSubTitle(subTitle);
        showBackArrow();
    }

    protected void hideActionBar() {
        actionBar.hide();
    }

    /**
     * Registers the receiver with LocalBroadcastManager for a single action, so system broadcasts
     * never reach it.
     */
    public void registerReceiver(BroadcastReceiver receiver, String action) {
        LocalBroadcastManager.getInstance(getApplicationContext())
                .registerReceiver(receiver, new IntentFilter(action));
    }


    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        // Goes through LocalBroadcastManager, so only receivers registered there can be removed
        // through this override.
        LocalBroadcastManager.getInstance(getApplicationContext())
                .unregisterReceiver(receiver);
    }

    @Override
    public void sendBroadcast(Intent intent) {
        // Overrides the Context method, so any sendBroadcast(Intent) call on this activity is
        // delivered only inside the app process.
        LocalBroadcastManager.getInstance(getApplicationContext())
                .sendBroadcast(intent);

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    public void visible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public void gone(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * These typed lookups return null when the id is absent and throw ClassCastException when the
     * view found is of another type.
     */
    public ListView bindListView(int id) {
        return (ListView) findViewById(id);
    }

    public View bind(int id) {
        return findViewById(id);
    }

    public TextView bindText(int id) {
        return (TextView) findViewById(id);
    }

    public EditText bindEdit(int id) {
        return (EditText) findViewById(id);
    }

    public Button bindButton(int id) {
        return (Button) findViewById(id);
    }

    public TextView bindText(View view, int id) {
        return (TextView) view.findViewById(id);
    }

    public LinearLayout bindLinear(int id) {
        return (LinearLayout) findViewById(id);
    }

    public FrameLayout bindFrame(int id) {
        return (FrameLayout) findViewById(id);
    }

    public ImageView bindImage(int id) {
        return (ImageView) findViewById(id);
    }


    /**
     * True only when the activity was started with startActivityForResult, because only then is
     * there a calling activity.
     */
    public boolean isStartedForResult() {
        Utils.log(this, "getCallingActivity() : " + getCallingActivity());
        if (getCallingActivity() != null) {
            Utils.log(this, "getCallingActivity().getClassName() : " + getCallingActivity().getClassName());
            Utils.log(this, "getCallingActivity().getClass().getCanonicalName() : " + getCallingActivity().getClass().getCanonicalName());
        }
        return getCallingActivity() != null;
    }


    public void showBackArrow() {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
    }


    public void showFinishAlert(String message) {
        // Every dialog helper skips showing when the activity is finishing, because a dialog needs
        // a live activity window to attach to.
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message);
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            // Back press and outside taps cannot close it, so OK is the only way out, and OK
            // always finishes the activity.
            builder.setCancelable(false);
            builder.show().setCanceledOnTouchOutside(false);
        }
    }


    /**
     * Shows a plain item list; tapping an item passes its index to the listener and closes the
     * dialog, and Cancel closes it without a callback.
     */
    public void showAlert(String title, String[] list, final DialogInterface.OnClickListener onClickListener) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            if (Utils.isValid(title))
                builder.setTitle(title);
            builder.setItems(list, onClickListener);
            builder.setCancelable(true);
            builder.setNegativeButton(R.string.cancel, null);
            builder.show().setCanceledOnTouchOutside(true);
        }
    }


    /**
     * The dialog is created without being shown so its window attributes can be changed first;
     * they then take effect the first time it appears.
     */
    public void showAlertAtBottom(String title, String[] list, final DialogInterface.OnClickListener onClickListener) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            if (Utils.isValid(title))
                builder.setTitle(title);
            builder.setItems(list, onClickListener);
            builder.setCancelable(true);
            builder.setNegativeButton(getString(R.string.cancel), null);
            Dialog md = builder.create();
            WindowManager.LayoutParams params = md.getWindow().getAttributes();
            params.windowAnimations = R.style.StyleAnimationBottomUp;
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params.x = 0;
            params.y = 0;
            // Stretches the dialog to the full screen width in pixels so it reads as a bottom
            // sheet.
            params.width = DisplayMetricsUtils.getScreenWidthPx();
            md.getWindow().setAttributes(params);
            md.setCanceledOnTouchOutside(true);
            md.show();
        }
    }

    /**
     * Radio-style list where checkedPosition selects the preset item and -1 selects none; tapping
     * an item calls the listener without closing the dialog.
     */
    public void showAlert(String title, String[] list, int checkedPosition, final DialogInterface.OnClickListener onClickListener) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            if (Utils.isValid(title))
                builder.setTitle(title);
            builder.setSingleChoiceItems(list, checkedPosition, onClickListener);
            builder.setNeutralButton("Cancel", null);
            builder.setCancelable(true);
            builder.show();
        }
    }

    public void showAlert(String title, List<String> list, boolean[] checkedPosition, final DialogInterface.OnMultiChoiceClickListener onClickListener) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            if (Utils.isValid(title))
                builder.setTitle(title);

            // setMultiChoiceItems takes an array, so the list is copied in order; checkedPosition
            // must be null or have the same length as the list.
            String[] array = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                String str = list.get(i);
                array[i] = str;
            }

            builder.setMultiChoiceItems(array, checkedPosition, onClickListener);
            builder.setPositiveButton("Ok", null);
            builder.setCancelable(true);
            builder.show();
        }
    }

    /**
     * Back press does not close this variant, so the user must press Done, which calls onYesClick,
     * or Cancel.
     */
    public void showAlert(String title, String[] list, int checkedPosition, final DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener onYesClick) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            if (Utils.isValid(title))
                builder.setTitle(title);
            builder.setSingleChoiceItems(list, checkedPosition, onClickListener);
            builder.setPositiveButton("Done", onYesClick);
            builder.setNeutralButton("Cancel", null);
            builder.setCancelable(false);
            builder.show();
        }
    }

    /**
     * Yes and No confirmation; No and outside or back dismissal just close the dialog with no
     * callback.
     */
    protected void showConfirmationAlert(String message, DialogInterface.OnClickListener onYesClick) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message);
            builder.setPositiveButton(getString(R.string.yes), onYesClick);
            builder.setNegativeButton(getString(R.string.no), null);
            builder.setCancelable(true);
            builder.show();
        }
    }

    /**
     * Not cancelable, so exactly one of the two listeners runs unless a listener passed in is
     * null.
     */
    public void showConfirmationAlert(String message, DialogInterface.OnClickListener onYesClick, DialogInterface.OnClickListener onNoClick) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message);
            builder.setPositiveButton(getString(R.string.yes), onYesClick);
            builder.setNegativeButton(getString(R.string.no), onNoClick);
            builder.setCancelable(false);
            builder.show();
        }
    }

    protected void showConfirmationAlert(String title, String message, DialogInterface.OnClickListener onYesClick) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getString(R.string.yes), onYesClick);
            builder.setNegativeButton(getString(R.string.no), null);
            builder.setCancelable(true);
            builder.show();
        }
    }

    /**
     * The title argument is joined into the message under a fixed heading, for example title
     * "Delete" and message "Item 3" give the message "Delete", a blank line, then "Item 3".
     */
    protected void showConfirmationAlert(String title, String message, String positiveString, String negativeString, DialogInterface.OnClickListener onYesClick) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Please Confirm");
            builder.setMessage(title + "\n\n" + message);
            builder.setPositiveButton(positiveString, onYesClick);
            builder.setNegativeButton(negativeString, null);
            builder.setCancelable(true);
            builder.show();
        }
    }

    /**
     * Uses a TextView as a custom title; its padding of 15 is in pixels, not dp.
     */
    public void showOptionAlert(String title, String[] list, final DialogInterface.OnClickListener onClickListener) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            TextView textView = new TextView(this);
            textView.setTextSize(18f);
            textView.setPadding(15, 15, 15, 15);
            textView.setText(title);
            builder.setCustomTitle(textView);
            builder.setItems(list, onClickListener);
            builder.setCancelable(true);
            builder.show();
        }
    }

    public void showAlert(String message, DialogInterface.OnClickListener clickListener) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message);
            builder.setPositiveButton(getString(R.string.ok), clickListener);
            builder.setCancelable(true);
            builder.show().setCanceledOnTouchOutside(true);
        }
    }

    /**
     * Returns null when the activity is finishing, because no dialog is built in that case.
     */
    public Dialog showAlert(int id) {
        return showAlert(getString(id));
    }

    public Dialog showAlert(String message) {
        Dialog dialog = null;
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message);
            builder.setPositiveButton(getString(R.string.ok), null);
            builder.setCancelable(true);
            dialog = builder.show();
            dialog.setCanceledOnTouchOutside(true);
        }
        return dialog;
    }

    public void showAlert(int messageId, DialogInterface.OnClickListener clickListener) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(messageId));
            builder.setPositiveButton(getString(R.string.ok), clickListener);
            builder.setCancelable(true);
            builder.show().setCanceledOnTouchOutside(true);
        }
    }

    /**
     * Saves the shown dialog in currentDialog so dismissAlert can close it later from any caller.
     */
    protected void showAlert(String message, String buttonName, DialogInterface.OnClickListener clickListener) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message);
            builder.setPositiveButton(buttonName, clickListener);
            builder.setCancelable(true);
            Dialog dialog = builder.show();
            dialog.setCanceledOnTouchOutside(true);
            currentDialog = dialog;
        }
    }

    /**
     * Only the dialog recorded by the button-name showAlert overload is closed here.
     */
    public void dismissAlert() {
        if (Utils.isValid(currentDialog)) {
            if (currentDialog.isShowing())
                currentDialog.dismiss();
        }
    }

    /**
     * Reuses the same dialog, so calling this again while it is showing only changes the message.
     * It cannot be cancelled by the user and must be closed with dismissProgress.
     */
    protected void showProgress(String msg) {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);

        progressDialog.setMessage(msg);
        progressDialog.show();
        progressDialog.setCancelable(false);
    }

    /**
     * Does nothing if the dialog is already showing. The content view is set after show, because
     * ProgressDialog builds its own layout on first show, and that would replace a layout set
     * earlier. The transparent background leaves only the custom layout visible.
     */
    public void showProgress(int layoutId) {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCancelable(false);
            progressDialog.setContentView(layoutId);
        }
    }

    /**
     * Skipped while finishing; in that case the dialog is left as it is.
     */
    public void dismissProgress() {
        if (!isFinishing())
            if (progressDialog != null)
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
    }

    public void showToast(String s) {
        if (!isFinishing())
            Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        if (!isFinishing())
            Toast.makeText(this, getString(resId), Toast.LENGTH_SHORT).show();
    }

    /**
     * Gives subclasses a cleanup hook before the default back handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        onFinish();
        super.onBackPressed();
    }

    protected void onFinish() {

    }

    /**
     * Home (the up arrow) runs the same onFinish hook and then finishes; the reload item appears
     * only when enableReloadMenu is set. The super result is returned in every case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onFinish();
            finish();
        } else if (id == R.id.action_reload) {
            reload();
        }

        return super.onOptionsItemSelected(item);
    }

    private Intent createIntent(Class c) {
        return new Intent(this, c);
    }

    protected void startActivityForResult(Class c, int requestCode) {
        startActivityForResult(createIntent(c), requestCode);
    }

    /**
     * The extra key is the simple class name of the parcelable, for example an object of class
     * User is stored under "User", so the receiver must read it with that same key;
     * setResultAndFinish follows the same convention.
     */
    protected void startActivityForResult(Class c, Parcelable parcelable, int requestCode) {
        Intent intent = createIntent(c);
        String key = parcelable.getClass().getSimpleName();
        intent.putExtra(key, parcelable);
        startActivityForResult(intent, requestCode);
    }

    public void startActivity(Class classToGo) {
        Intent intent = new Intent(this, classToGo);
        startActivity(intent);
    }

    public void startActivity(Class classToGo, String activityTitle) {
        Intent intent = new Intent(this, classToGo);
        // The target activity reads the title under the key "activityTitle".
        intent.putExtra("activityTitle", activityTitle);
        startActivity(intent);
    }

    public void startActivity(Class classToGo, String key, Parcelable parcelable) {
        Intent intent = new Intent(this, classToGo);
        intent.putExtra(key, parcelable);
        startActivity(intent);
    }

    public void startActivity(Class classToGo, String key, ArrayList<Parcelable> parcelables) {
        Intent intent = new Intent(this, classToGo);
        intent.putParcelableArrayListExtra(key, parcelables);
        startActivity(intent);
    }

    public void startActivity(Class classToGo, Parcelable parcelable) {
        Intent intent = new Intent(this, classToGo);
        String key = parcelable.getClass().getSimpleName();
        intent.putExtra(key, parcelable);
        startActivity(intent);
    }

    public void startActivity(Class classToGo, String key, String value) {
        Intent intent = new Intent(this, classToGo);
        intent.putExtra(key, value);
        startActivity(intent);
    }

    public void startActivity(Class classToGo, String key, boolean value) {
        Intent intent = new Intent(this, classToGo);
        intent.putExtra(key, value);
        startActivity(intent);
    }

    public void startActivityForResult(int requestCode, Class classToGo, String key, String value) {
        Intent intent = new Intent(this, classToGo);
        intent.putExtra(key, value);
        startActivityForResult(intent, requestCode);
    }

    /**
     * With CLEAR_TOP, if the target already sits in the task, every activity above it is removed;
     * NEW_TASK starts it in its own task when it is not already in one.
     */
    public void startActivityClearStack(Class classToGo) {
        Intent intent = new Intent(this, classToGo);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Uses the view's window token, so the view must be attached for the keyboard to close.
     */
    public void hideKeyboard(View view) {
        if (Utils.isValid(view)) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public void openBrowser(String url) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(!(url.startsWith("http://") || url.startsWith("https://")) ? "http://" + url : url));
            startActivity(i);
        } catch (Exception e) {
        }
    }

    public void viewImage(File file) {
        // Only files that FileUtils treats as images are opened; start failures are printed and
        // otherwise ignored.
        if (FileUtils.isImage(file.getAbsolutePath())) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), "image/*");
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void viewFile(File file) {
        MimeTypeMap myMime = MimeTypeMap.getSingleton();
        Intent newIntent = new Intent(Intent.ACTION_VIEW);
        // The MIME type comes from the file extension and is null when the extension is unknown;
        // if no app handles the intent, a toast is shown instead.
        String mimeType = myMime.getMimeTypeFromExtension(FileUtils.fileExt(file.getAbsolutePath()));
        newIntent.setDataAndType(Uri.fromFile(file), mimeType);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(newIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No handler for this type of file.", Toast.LENGTH_LONG).show();
        }
    }

    public void openBrowser(Uri url) {
        // Unlike the String overload there is no catch here, so a missing handler throws
        // ActivityNotFoundException to the caller.
        Intent invokeBrowser = new Intent(Intent.ACTION_VIEW);
        invokeBrowser.setData(url);
        startActivity(invokeBrowser);
    }

    public void share(String textToShare) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The store link for this package is appended straight after the caller's text with no
        // separator, so the text should end with a space or newline.
        sendIntent.putExtra(Intent.EXTRA_TEXT, textToShare + "http://play.google.com/store/apps/details?id=" + getPackageName());
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    public void rateUs() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
    }

    public void sendEmail(String emailAddress, String subject, String body) {
        // The mailto URI limits the chooser to email apps and fills in the recipient address.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailAddress, null));
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
        startActivity(Intent.createChooser(emailIntent, "Send Email"));
    }

    public void sendEmail(String email, String subject, String body, String chooserTitle) {
        // The message/rfc822 type asks for apps that can send email, and the chooser shows the
        // given title.
        ShareCompat.IntentBuilder.from(this)
                .setType("message/rfc822")
                .addEmailTo(email)
                .setSubject(subject)
                .setText(body)
                .setChooserTitle(chooserTitle)
                .startChooser();
    }

    public void call(String number) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number.trim()));
    }

    public void dial(String number) {
        // ACTION_DIAL only opens the dialer with the number filled in, so it needs no call
        // permission.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    public Snackbar showSnackBar(View view, int msgId, int actionId, final View.OnClickListener onClickListener) {
        return showSnackBar(view, getString(msgId), getString(actionId), onClickListener);
    }

    /**
     * An empty action text adds no action button. A non-empty text with a null listener adds an
     * action that only dismisses the snackbar. Otherwise the listener is used. The action text is
     * always white.
     */
    public Snackbar showSnackBar(View view, String msg, String actionText, View.OnClickListener onClickListener) {
        final Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_LONG);
        if (!TextUtils.isEmpty(actionText))
            if (onClickListener == null)
                snackbar.setAction(actionText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        snackbar.dismiss();
                    }
                });
            else
                snackbar.setAction(actionText, onClickListener);
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.show();
        return snackbar;
    }

    public Snackbar showSnackBar(View view, int msgId, int actionId) {
        return showSnackBar(view, msgId, actionId, null);
    }

    public Snackbar showSnackBar(int msgId) {
        return showSnackBar(getString(msgId));
    }

    public Snackbar showSnackBar(String msg, String action, View.OnClickListener onClickListener) {
        return showSnackBar(getContentView(), msg, action, onClickListener);
    }

    public Snackbar showSnackBar(String msg) {
        // Anchors the snackbar on the activity's content view and adds no action.
        return showSnackBar(getContentView(), msg, "", null);
    }

    public Snackbar showSnackBarDefaultAction(String msg) {
        return showSnackBar(getContentView(), msg, getString(R.string.ok), null);
    }

    public View getContentView() {
        return findViewById(android.R.id.content);
    }

    /**
     * Returns RESULT_OK with the parcelable keyed by its simple class name, matching the key used
     * by startActivityForResult(Class, Parcelable, int).
     */
    public void setResultAndFinish(Parcelable parcelable) {
        String key = parcelable.getClass().getSimpleName();
        Intent intent = new Intent();
        intent.putExtra(key, parcelable);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void setResultAndFinish(String key, ArrayList<? extends Parcelable> parcelables) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(key, parcelables);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void enableFiveMinTimer() {
        // 5 * 60 * 1000 = 300000 ms, so the first tick comes after five minutes and later ticks
        // every five minutes.
        enableTimer(5 * 60 * 1000);
    }

    public void enableTimer(long repeatTime) {
        // Each call starts a new Timer thread. The first tick comes after one full repeatTime, not
        // right away. Ticks run off the main thread, so onTimerTick must post any UI work. All
        // timers are cancelled in onDestroy.
        Timer timer = new Timer();
        timers.add(timer);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    // Created on the timer thread on first use and then reused by every timer of
                    // this activity.
                    if (requestManager == null)
                        requestManager = new RequestManager(BaseActivity.this, false, false);
                    onTimerTick(requestManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, repeatTime, repeatTime);
    }

    protected void onTimerTick(RequestManager requestManager) {
    }

    /**
     * Takes effect the next time the options menu is built.
     */
    protected void setEnableReloadMenu(boolean enableReloadMenu) {
        this.enableReloadMenu = enableReloadMenu;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (enableReloadMenu) {
            // The reload item this menu adds is handled in onOptionsItemSelected, which calls
            // reload().
            getMenuInflater().inflate(R.menu.reload, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    protected void reload() {

    }

    public boolean isCameraPermissionGranted() {
        return permissionGranted(Manifest.permission.CAMERA);
    }

    public boolean isWriteStoragePermissionGranted() {
        return permissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Requests write storage, read storage and camera together, behind the default rationale
     * dialog.
     */
    public void requestStorageAndCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            requestPermission(permissions);
        } else {
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            requestPermission(permissions);
        }
    }

    /**
     * Every permission asked for here is shown with the same storage-and-camera rationale and the
     * default request code.
     */
    public void requestPermission(String... permissions) {
        requestPermissions("You need to enable storage and camera permissions to access this feature", permissions);
    }

    public boolean isReadStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return permissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            return permissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    public boolean permissionGranted(String permission) {
        // ContextCompat handles older platforms where permissions are granted at install time.
        int result = ContextCompat.checkSelfPermission(this, permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissions(String message, String... permissions) {
        requestPermissions(message, PERMISSION_REQUEST_CODE, permissions);
    }

    /**
     * Only permissions not yet granted are requested. If all are already granted, nothing is shown
     * and no callback runs, so callers must check first when they rely on the callback.
     */
    public void requestPermissions(String message, final int requestCode, String... permissions) {
        List<String> requiredPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (!permissionGranted(permission)) requiredPermissions.add(permission);
        }

        if (requiredPermissions.size() > 0) {
            final String[] permissionsArray = new String[requiredPermissions.size()];
            for (int i = 0; i < permissionsArray.length; i++) {
                permissionsArray[i] = requiredPermissions.get(i);
            }

            // An empty message requests at once; otherwise a Yes/No dialog comes first, and
            // choosing No sends no request and fires no callback.
            if (TextUtils.isEmpty(message)) {
                ActivityCompat.requestPermissions(this, permissionsArray, requestCode);
            } else {
                showConfirmationAlert(message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(BaseActivity.this, permissionsArray, requestCode);
                    }
                });
            }
        }
    }

    /**
     * Only the default code is handled, and the outcome depends on the first grant result alone;
     * for example, with write storage granted and camera denied in the array [write, read,
     * camera], the granted branch runs. An empty result array, as when the request is interrupted,
     * counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(permissions);
                } else {
                    onPermissionDenied(permissions);
                }
                return;
            }
        }
    }

    public void setOnPermissionGrantAction(OnPermissionGrantAction onPermissionGrantAction) {
        this.onPermissionGrantAction = onPermissionGrantAction;
    }

    /**
     * Forwards to the registered action when one is set; otherwise a granted result has no effect.
     */
    public void onPermissionGranted(String[] permissions) {
        if (onPermissionGrantAction != null)
            onPermissionGrantAction.onPermissionGranted(permissions);
    }

    public void onPermissionDenied(String[] permissions) {

    }

    /**
     * Callback for the granted branch of onRequestPermissionsResult; register it through
     * setOnPermissionGrantAction or requestCameraPermissions.
     */
    public interface OnPermissionGrantAction {
        void onPermissionGranted(String[] permissions);
    }

    public void tintMenuItem(int color, MenuItem menuItem) {
        Drawable drawable = menuItem.getIcon();
        if (drawable != null) {
            // mutate gives this item its own drawable state, so the tint does not spread to other
            // users of the same icon resource.
            drawable.mutate();
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Requests camera with no rationale dialog. If camera is already granted, no request is made
     * and the action is stored but not called.
     */
    public void requestCameraPermissions(OnPermissionGrantAction action) {
        setOnPermissionGrantAction(action);
        requestPermissions("", Manifest.permission.CAMERA);
    }

    public boolean isLocationPermissionGranted() {
        // Counts as granted only when both coarse and fine location are granted.
        return permissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION) && permissionGranted(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public void requestLocationPermission() {
        requestPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    protected void onShowKeyboard(int keyboardHeight) {
    }


    protected void onHideKeyboard() {
    }

    /**
     * Must run after setContentView, because it takes the content view as the layout whose height
     * it measures; repeated calls do nothing.
     */
    protected void attachKeyboardListeners() {
        if (keyboardListenersAttached) {
            return;
        }

        rootLayout = (ViewGroup) getContentView();
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);

        keyboardListenersAttached = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops further ticks so no timer thread keeps using this activity after
        // destruction.
        for (Timer timer : timers) {
            timer.cancel();
        }
        timers.clear();

        // The listener is removed only if it was attached, since rootLayout is null otherwise.
        if (keyboardListenersAttached) {
            rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardLayoutListener);
        }

    }

    public TextView getActionbarTitle(Activity activity) {
        // The view id is resolved at runtime by resource name in the app's own package and then
        // looked up in the given activity.
        int subTitleResId = getResources().getIdentifier("action_bar_subtitle", "id", getPackageName());
        Utils.log(this, "subTitleResId : " + subTitleResId);
        return (TextView) activity.findViewById(subTitleResId);
    }

    /**
     * Uses reflection to set ViewConfiguration's private permanent-menu-key flag to false, so the
     * action bar shows the overflow icon even on devices with a menu key. Any reflection failure
     * is logged and ignored.
     */
    protected void showOverFlowIcon() {
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
            Utils.log(this, "ex.getLocalizedMessage() : " + ex.getLocalizedMessage());
        }
    }
}
