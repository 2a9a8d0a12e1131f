/*
 * Report request that redeclares salon_id and staff_id, leaving the inherited copies null. Because
 * BaseRequest's map builders skip null values, only these subclass copies reach the map, alongside
 * dateRange and lastweeksrange.
 */
package com.cybetor.models.requests;

import com.google.gson.annotations.SerializedName;

public class RequestServiceAndRetailReports extends BaseRequest {

    @SerializedName("salon_id")
    String salon_id;

    @SerializedName("staff_id")
    String staff_id;

    @SerializedName("dateRange")
    String dateRange;

    @SerializedName("lastweeksrange")
    String lastweeksrange;

    public RequestServiceAndRetailReports(String salon_id, String staff_id, String dateRange, String lastweeksrange) {
        super();
        this.dateRange = dateRange;
        this.salon_id = salon_id;
        this.staff_id = staff_id;
        this.lastweeksrange = lastweeksrange;
    }
}
