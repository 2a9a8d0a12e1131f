package com.fenvarix.ui.screens;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cybetor.base.BaseActivity;
import com.cybetor.ui.components.CircleProgressBarWithText;
import com.cybetor.utils.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test-only host: HomeActivity (not yet in the build) puts the report fragments into its content
 * frame with changeFragment and starts with the "Dashboard" drawer value; this does the same.
 */
public class ReportsHost extends BaseActivity {
    private static final int FRAME = View.generateViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(FRAME);
        setContentView(frame);
        Utils.setLeftDrawerValue("Dashboard");
    }

    public static ReportsHost show(Fragment fragment) {
        ReportsHost host = Robolectric.buildActivity(ReportsHost.class).setup().get();
        host.changeFragment(FRAME, fragment);
        host.getSupportFragmentManager().executePendingTransactions();
        return host;
    }

    /** Lets the screens' delayed first loads (500 ms after creation) run. */
    public static void afterDelay() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
    }

    /** The activity the screen started last, built with the intent it was given. */
    public static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName()))
            throw new AssertionError("not started: " + type.getSimpleName() + " but " + intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks the row (or view) showing text: the list row that holds it, else the view itself. */
    public static void click(View root, String text) {
        texts(root);
        View found = find(root, text);
        if (found == null) throw new AssertionError("no \"" + text + "\" in\n" + texts(root));
        View row = found;
        while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        (row.getParent() instanceof RecyclerView ? row : found).performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** The line n lines after the last line that reads label, in texts(...) output. */
    public static String line(String shown, String label, int n) {
        String[] lines = shown.substring(Math.max(0, shown.lastIndexOf(label + "\n"))).split("\n");
        return lines.length > n ? lines[n] : "";
    }

    /** Every text shown in the tree (text views, circle texts, list rows), one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof CircleProgressBarWithText) out.append(((CircleProgressBarWithText) view).getText()).append('\n');
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            list.measure(0, 0);
            list.layout(0, 0, 1080, 20000);
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }
}
