package com.cybetor.models.booking.request;

import com.cybetor.models.requests.BaseRequest;

/**
 * Asks the booking service for openings. Sent through toData, so the keys are these field names.
 * date and time hold a value, or "custom" when the From/To pair gives a range. ServiceIds and
 * EmployeeIds are comma lists whose i-th entries go together.
 */
public class OpeningRequest extends BaseRequest {

    String Date = "";
    String FromDate = "";
    String ToDate = "";
    String Time = "";
    String FromTime = "";
    String ToTime = "";
    String ServiceIds = "";
    String EmployeeIds = "";
    String ClientId = "";
    String slcId = "";

    public OpeningRequest() {
    }

    public void setDate(String date) {
        Date = date;
    }

    public void setFromDate(String fromDate) {
        FromDate = fromDate;
    }

    public void setToDate(String toDate) {
        ToDate = toDate;
    }

    public void setTime(String time) {
        Time = time;
    }

    public void setFromTime(String fromTime) {
        FromTime = fromTime;
    }

    public void setToTime(String toTime) {
        ToTime = toTime;
    }

    public void setServiceIds(String serviceIds) {
        ServiceIds = serviceIds;
    }

    public void setEmployeeIds(String employeeIds) {
        EmployeeIds = employeeIds;
    }

    /**
     * The booking service reads the client as ClientId, the key BookRequest fills too.
     */
    @Override
    public OpeningRequest setClientId(String clientId) {
        ClientId = clientId;
        return this;
    }
}
