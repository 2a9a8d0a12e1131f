/*
 * Request for appointment locations: the base request takes the salon and staff ids, and this
 * class adds the staff name.
 */
package com.cybetor.models.appointments.locations.request;

import com.cybetor.models.requests.BaseRequest;

public class AppointmentLocationRequest extends BaseRequest {

    String staff_name;

    public AppointmentLocationRequest(String salonId, String staffId, String staff_name) {
        super(salonId, staffId);
        this.staff_name = staff_name;
    }
}
