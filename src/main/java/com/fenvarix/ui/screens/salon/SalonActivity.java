/*
 * Shows the logged-in staff member's salon services as a list you can tap, and opens the matching
 * screen for each entry. onCreate builds the list once from UserManager.getMySalon() and the salon
 * constants and stores it in salonServices. Only then does it call setAdapter, because newAdapter
 * reads that field. A tap is routed by the entry's icon resource id, so the icon ids used when
 * building the list must stay in step with the cases in onItemClick.
 */
package com.fenvarix.ui.screens.salon;

import android.content.Intent;
import android.os.Bundle;

import com.cybetor.base.BaseListActivity;
import com.cybetor.base.BaseListAdapter;
import com.cybetor.constants.Constants;
import com.cybetor.models.Salon;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.utils.Utils;
import com.fenvarix.R;
import com.fenvarix.ui.screens.salon.clients.ClientsActivity;
import com.fenvarix.ui.screens.salon.documents.DocumentsActivity;
import com.fenvarix.ui.screens.salon.events.EventsActivity;
import com.fenvarix.ui.screens.salon.notifications.NotificationsActivity;
import com.fenvarix.ui.screens.salon.trainings.TrainingVideosActivity;

import java.util.ArrayList;
import java.util.List;

public class SalonActivity extends BaseListActivity {

    /**
     * Entries in display order; this must be filled in onCreate before the adapter is created.
     */
    List<SalonService> salonServices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showBackArrow();
        setTitle(getIntent().getStringExtra("activityTitle"));
        // The layout must be set before setAdapter, so that the list view returned by
        // getListViewId exists.
        setContentView(R.layout.activity_salon);


        salonServices = salonServices(UserManager.getMySalon());
        setAdapter();

    }

    @Override
    protected int getListViewId() {
        return R.id.listSalonServices;
    }

    @Override
    protected BaseListAdapter newAdapter() {
        return new SalonServicesAdapter(salonServices);
    }

    @Override
    protected void onItemClick(int position, Object selectedObject) {
        SalonService salonService = (SalonService) selectedObject;
        Utils.log(this, "salonService : " + salonService);

        // Dispatch goes by icon id rather than by position, because the entries before a given one
        // can be left out for some salons; an icon with no case here does nothing.
        switch (salonService.getIconId()) {
            case R.drawable.ms_events: {
                startActivity(EventsActivity.class);
                break;
            }
            case R.drawable.ms_docs: {
                // The entry's own name is passed as the title, so a label changed to read Spa also
                // shows on the next screen.
                startActivity(new Intent(this, DocumentsActivity.class).putExtra("activityTitle", salonService.getName()));
                break;
            }

            case R.drawable.ms_trainingvideos: {
                startActivity(TrainingVideosActivity.class);
                break;
            }
            case R.drawable.ms_notifications: {
                startActivity(new Intent(this, NotificationsActivity.class).putExtra("activityTitle", salonService.getName()));
                break;

            }
            case R.drawable.ms_clients: {
                startActivity(ClientsActivity.class);
                break;
            }

        }
    }

    /**
     * Always adds events, training videos and notifications. Documents are left out for RADURA,
     * and clients are added only when salon.showClients() is true and the salon is not AVANT, so
     * the list holds three to five entries. replace swaps every case-sensitive "Salon"; for
     * example, a label "Salon Documents" becomes "Spa Documents".
     */
    private List<SalonService> salonServices(Salon salon) {

        List<SalonService> salonServices = new ArrayList<>();

        salonServices.add(new SalonService(getString(R.string.staff_events), R.drawable.ms_events));

        if (!Constants.Salons.RADURA.isMatchesLoggedInSalon()) {
            String serviceName = getString(R.string.salon_documents);
            if (Constants.Salons.WHITE_ORCHID_SPA.isMatchesLoggedInSalon() || Constants.Salons.SLOCO.isMatchesLoggedInSalon()) {
                serviceName = serviceName.replace("Salon", "Spa");
            }
            salonServices.add(new SalonService(serviceName, R.drawable.ms_docs));
        }

        salonServices.add(new SalonService(getString(R.string.training_videos), R.drawable.ms_trainingvideos));

        String serviceName = getString(R.string.salon_notifications);
        if (Constants.Salons.WHITE_ORCHID_SPA.isMatchesLoggedInSalon() || Constants.Salons.SLOCO.isMatchesLoggedInSalon()) {
            serviceName = serviceName.replace("Salon", "Spa");
        }

        salonServices.add(new SalonService(serviceName, R.drawable.ms_notifications));


        if (salon.showClients() && !Constants.Salons.AVANT.isMatchesLoggedInSalon())
            salonServices.add(new SalonService(getString(R.string.my_clients), R.drawable.ms_clients));
        return salonServices;
    }
}
