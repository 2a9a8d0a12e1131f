/*
 * Request carrying a salon id plus one specific date; the constructor always overwrites the empty
 * default.
 */
package com.cybetor.models.appointments;

import com.cybetor.models.requests.BaseRequest;

public class AppointmentRequest extends BaseRequest {

    String specific_date = "";

    public AppointmentRequest(String salon_id, String specific_date) {
        super(salon_id);
        this.specific_date = specific_date;
    }
}
