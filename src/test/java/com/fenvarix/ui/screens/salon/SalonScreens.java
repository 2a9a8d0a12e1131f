package com.fenvarix.ui.screens.salon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import salonbackend.Server;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the salon tests do on screen: open a tile of the salon screen, read list rows, search. */
public final class SalonScreens {

    private SalonScreens() {
    }

    /** Taps the tile of SalonActivity (opened as HomeActivity opens it) and returns the intent it starts. */
    public static Intent openTile(String name) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SalonActivity.class).putExtra("activityTitle", "Salon");
        SalonActivity salon = Robolectric.buildActivity(SalonActivity.class, start).setup().get();
        ListView tiles = (ListView) salon.findViewById(R.id.listSalonServices);
        for (int i = 0; i < tiles.getCount(); i++) {
            if (((SalonService) tiles.getItemAtPosition(i)).getName().equals(name)) {
                tiles.performItemClick(null, i, i);
            }
        }
        return shadowOf(salon).getNextStartedActivity();
    }

    /**
     * Starts the screen while the stand-in holds its replies, and lets the first frame pass: as on
     * a device, the action bar's menu (where the search is set up) exists when the first reply
     * comes.
     */
    public static <T extends Activity> ActivityController<T> start(Server server, Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        synchronized (server) {
            ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return controller;
        }
    }

    /** The texts each row of the list shows, one string per row (its texts joined by " | "). */
    public static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(list.getAdapter().getView(i, null, list), texts);
            rows.add(String.join(" | ", texts));
        }
        return rows;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Types the query into the search field of the screen's action bar. */
    public static void search(Activity activity, String query) {
        ((SearchView) menu(activity).findItem(R.id.actionSearch).getActionView()).setQuery(query, false);
    }

    /** The options menu the screen's action bar shows. */
    public static Menu menu(Activity activity) {
        return ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
    }
}
