/*
 * Gson model for a dynamic report payload: a type string plus either a list of locations or a
 * single location, each left null when absent.
 */
package com.cybetor.models.dashboard.dynamic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DynamicReportData
{
    @SerializedName("locations")
    @Expose
    public List<SalonLocation> locations = null;
    @SerializedName("type")
    @Expose
    public String type;
    @SerializedName("location")
    @Expose
    public SalonLocation location = null;
}
