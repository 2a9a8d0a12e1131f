package com.cybetor.models.reports;

import org.json.JSONObject;

/**
 * The common part of the prebook and RPCT comparison replies: status and period, read from the
 * same keys as {@link Report} reads them. It can't extend Report, whose getPrebookPercentage
 * clashes with PreBookDetail's.
 */
public class BasePreBookRpct {

    private boolean status;
    private String startDate;
    private String endDate;

    public BasePreBookRpct() {
    }

    public BasePreBookRpct(JSONObject response) {
        this.status = response.optBoolean("status");
        this.startDate = response.optString("start_date");
        this.endDate = response.optString("end_date");
    }

    public boolean getStatus() {
        return status;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
