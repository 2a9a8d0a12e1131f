/*
 * Response envelope that adds the dynamic report payload, read from the JSON "data" key, to what
 * BaseResponse carries.
 */
package com.cybetor.models.dashboard.dynamic;

import com.cybetor.models.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DynamicReportResponse extends BaseResponse
{
    public @Expose
    @SerializedName("data")
    DynamicReportData dynamicDashboardData;
}
