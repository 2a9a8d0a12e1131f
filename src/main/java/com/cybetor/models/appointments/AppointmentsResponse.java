/*
 * Gson-mapped result of an appointments query: a status flag, the main list under "Appointments",
 * a second list under "other_appointments" and a type string. It declares its own status rather
 * than extending BaseResponse. Both lists start empty, so a missing key gives an empty list, not
 * null.
 */
package com.cybetor.models.appointments;

import com.cybetor.models.reports.Appointment;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AppointmentsResponse {

    @SerializedName("status")
    public boolean status = false;

    @SerializedName("Appointments")
    List<Appointment> appointments = new ArrayList<>();

    @SerializedName("appt_type")
    String apptType = "";

    public List<Appointment> getAppointments() {
        return appointments;
    }

    @SerializedName("other_appointments")
    List<Appointment> otherAppointments = new ArrayList<>();

    public List<Appointment> getOtherAppointments() {
        return otherAppointments;
    }
}
