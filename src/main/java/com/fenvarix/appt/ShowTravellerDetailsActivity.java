/*
 * Shows one ShowTravellerResponse as three titled sections, appointments, previous services and
 * previous retails, in a RecyclerView backed by MainAdapter. navigate stores the response as a
 * Serializable extra under "showTravellerResponse" and onCreate reads it back by the same key, so
 * the two must change together.
 */
package com.fenvarix.appt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cybetor.models.appointments.locations.response.ShowTravellerResponse;
import com.fenvarix.BaseActivity;
import com.fenvarix.R;
import com.fenvarix.adapters.MainAdapter;
import com.fenvarix.pojos.Section;

import java.util.ArrayList;

public class ShowTravellerDetailsActivity extends BaseActivity {
    /**
     * Section titles shown as headers, in the order onCreate adds the sections.
     */
    public static final String APPOINTMENT_S = "Appointment(s):";
    public static final String PREVIOUS_SERVICE_S = "Previous Service(s):";
    public static final String PREVIOUS_RETAIL_S = "Previous Retail(s)";

    private MainAdapter adapter;

    public static void navigate(Activity activity, ShowTravellerResponse showTravellerResponse) {
        Intent intent = new Intent(activity, ShowTravellerDetailsActivity.class);
        intent.putExtra("showTravellerResponse", showTravellerResponse);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle("Details");

        RecyclerView list = (RecyclerView) findViewById(R.id.list);

        // This depends on the extra that navigate sets; getSerializableExtra returns null without
        // it, and the next lines would then fail.
        ShowTravellerResponse showTravellerResponse = (ShowTravellerResponse) getIntent().getSerializableExtra("showTravellerResponse");

        ArrayList<Section> sections = new ArrayList<>();

        // Each list is copied into a new ArrayList for its Section, and the order of these calls
        // fixes the order on screen.
        sections.add(new Section(APPOINTMENT_S, new ArrayList<>(showTravellerResponse.getAppointments())));
        sections.add(new Section(PREVIOUS_SERVICE_S, new ArrayList<>(showTravellerResponse.getPreviousServices())));
        sections.add(new Section(PREVIOUS_RETAIL_S, new ArrayList<>(showTravellerResponse.getPreviousRetails())));


        adapter = new MainAdapter(sections);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        list.setLayoutManager(manager);
        // Empty sections get no header, and no section shows a footer.
        adapter.shouldShowHeadersForEmptySections(false);
        adapter.shouldShowFooters(false);
        list.setAdapter(adapter);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_show_traveller_details;
    }
}
