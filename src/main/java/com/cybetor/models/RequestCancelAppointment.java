/*
 * Request body for cancelling an appointment: Gson writes the ids, date, time, service, employee
 * and login email under the snake_case keys given, along with whatever BaseRequest adds.
 */
package com.cybetor.models;

import com.cybetor.models.requests.BaseRequest;
import com.google.gson.annotations.SerializedName;

public class RequestCancelAppointment extends BaseRequest{



    @SerializedName("ap_id")
    String ap_id;

    @SerializedName("apd_id")
    String apd_id;

    @SerializedName("staff_id")
    String staff_id;

    @SerializedName("date")
    String date;

    @SerializedName("time")
    String time;

    @SerializedName("service")
    String service;

    @SerializedName("emp")
    String emp;

    @SerializedName("slc_id")
    String slc_id;

    @SerializedName("salon_id")
    String salon_id;
    @SerializedName("login_email")
    String login_email;

    /**
     * The arguments start with the salon id and scl_id, which is stored in slc_id and sent as
     * "slc_id"; the rest arrive in field order.
     */
    public RequestCancelAppointment(String salonid, String scl_id, String ap_id, String apd_id, String staff_id, String date, String time, String service, String emp, String login_email) {
        this.salon_id = salonid;
        this.slc_id = scl_id;
        this.ap_id = ap_id;
        this.apd_id = apd_id;
        this.staff_id = staff_id;
        this.date = date;
        this.time = time;
        this.service = service;
        this.emp = emp;
        this.login_email = login_email;
    }
}
