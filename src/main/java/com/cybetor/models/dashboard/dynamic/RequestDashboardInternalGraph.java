/*
 * Request body for an internal dashboard graph: the salon id goes through BaseRequest, with
 * graph_type and an optional staff_id added.
 */
package com.cybetor.models.dashboard.dynamic;

import com.cybetor.models.requests.BaseRequest;
import com.google.gson.annotations.SerializedName;

public class RequestDashboardInternalGraph extends BaseRequest
{
    @SerializedName("graph_type")
    String graphType;
    @SerializedName("staff_id")
    String staffId;

    public RequestDashboardInternalGraph(String salonId, String graphType)
    {
        super(salonId);
        this.graphType = graphType;

    }

    /**
     * Also scopes the graph to one staff member; the two-argument form leaves staffId null.
     */
    public RequestDashboardInternalGraph(String salonId, String graphType, String staffid)
    {
        super(salonId);
        this.graphType = graphType;
        this.staffId = staffid;

    }
}
