/*
 * Request body that names a salon and a staff member for a staff report, serialized under salon_id
 * and staff_id.
 */
package com.cybetor.models.dashboard.dynamic;

import com.cybetor.models.requests.BaseRequest;
import com.google.gson.annotations.SerializedName;

public class RequestStaffReport extends BaseRequest
{

    @SerializedName("salon_id")
    public String salon_Id;

    @SerializedName("staff_id")
    public String staff_Id;

    /**
     * Stores the salon id in this class's own field rather than passing it to a BaseRequest
     * constructor.
     */
    public RequestStaffReport(String salonId,String staffid)
    {
        this.salon_Id = salonId;
        this.staff_Id = staffid;
    }


    public String getSalon_Id()
    {
        return salon_Id;
    }

    public String getStaff_Id()
    {
        return staff_Id;
    }

}
