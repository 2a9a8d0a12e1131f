/*
 * One location's series in a graph report: its id and name, plus the points with current and
 * last-year values.
 */
package com.cybetor.models.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DashboardGraph {

    /**
     * Starts empty, so a location without a graph_data key yields no points.
     */
    @Expose
    @SerializedName(value = "graph_data")
    public List<DashboardGraphData> graphData = new ArrayList<>();

    @Expose
    @SerializedName(value = "location_id")
    public String locationId;

    @Expose
    @SerializedName(value = "location_name")
    public String locationName;

}
