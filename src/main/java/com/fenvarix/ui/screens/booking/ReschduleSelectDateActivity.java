package com.fenvarix.ui.screens.booking;

import android.os.Bundle;

import com.cybetor.models.appointments.legacy.ApptObj;
import com.cybetor.models.clients.Client;
import com.cybetor.utils.Utils;
import com.fenvarix.R;

/**
 * Date and time step of a reschedule, started from ApptDesc with the "OnlineAppointment" extra:
 * the same choice as SelectDateAndTimeActivity, in reschedule mode. ApptDesc keeps the appointment
 * and its client, service and employee ids in Utils; the client is known, so Next goes straight
 * to the openings, which are scanned for that client and booked in place of the past appointment.
 */
public class ReschduleSelectDateActivity extends SelectDateAndTimeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Flag reschedule
        Utils.mbooleanReschdule = true;

        setTitle(R.string.reschedule_appointment);

        ApptObj apptObj = Utils.getmApptObj();
        appointment.client = new Client(apptObj.getSlcid(), Utils.getClientId(), apptObj.getName());
    }
}
