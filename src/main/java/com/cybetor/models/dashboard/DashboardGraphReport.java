/*
 * Graph report for a date range, made of a status and message, per-location series in values, and
 * a table_show flag.
 */
package com.cybetor.models.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DashboardGraphReport {

    @Expose
    @SerializedName(value = "end_date")
    public String endDate;

    @Expose
    @SerializedName(value = "message")
    public String message;

    @Expose
    @SerializedName(value = "start_date")
    public String startDate;

    @Expose
    @SerializedName(value = "status")
    public Boolean status;

    @Expose
    @SerializedName(value = "values")
    public List<DashboardGraph> values = new ArrayList<>();

    @Expose
    @SerializedName(value = "table_show")
    public Integer showTable = 0;

    /**
     * True only when table_show is 0 or absent, so 0 gives true and 1 gives false; an explicit
     * JSON null unboxes and throws NullPointerException.
     */
    public boolean showTable() {
        return showTable == 0;
    }

}
