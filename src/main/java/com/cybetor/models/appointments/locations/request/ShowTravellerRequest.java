/*
 * Request for one date's traveller view. The salon id goes to the base request, and the date is
 * serialized under "appt_date".
 */
package com.cybetor.models.appointments.locations.request;

import com.cybetor.models.requests.BaseRequest;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShowTravellerRequest extends BaseRequest {

    @SerializedName("appt_date")
    @Expose
    String appt_date;

    public ShowTravellerRequest(String salon_id,String apptDate) {
        super(salon_id);
        this.appt_date = apptDate;
    }
}
