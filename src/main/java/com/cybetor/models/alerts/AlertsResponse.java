/*
 * Gson response wrapper whose "alerts" array fills the list, which starts empty when the key is
 * absent.
 */
package com.cybetor.models.alerts;

import com.cybetor.models.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AlertsResponse extends BaseResponse {

    @SerializedName("alerts")
    public List<Alert> alerts = new ArrayList<>();
}
