/*
 * Response whose "data" array is parsed into AppointmentLocationInfo items. The list starts empty,
 * so a missing key yields no locations rather than null.
 */
package com.cybetor.models.appointments.locations.response;

import com.cybetor.models.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AppointmentLocationInfoResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    public List<AppointmentLocationInfo> list = new ArrayList<>();
}
