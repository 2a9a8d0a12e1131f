/*
 * Gson model of a traveller-view reply: an appointment type, the appointments, and the client's
 * previous services and retail items, plus the status flag inherited from BaseResponse. Unlike the
 * list fields elsewhere in these models, all three lists start null. A missing key therefore
 * leaves null, and callers must null-check before iterating. The class is Serializable, so its
 * lists can be serialized too as long as their element types are serializable, which the shown
 * element classes are.
 */
package com.cybetor.models.appointments.locations.response;

import com.cybetor.models.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class ShowTravellerResponse extends BaseResponse implements Serializable {

    @SerializedName("appt_type")
    @Expose
    private String apptType;
    /**
     * Maps to the locations.response Appointment, not the reports Appointment that
     * AppointmentsResponse uses.
     */
    @SerializedName("Appointments")
    @Expose
    private List<Appointment> appointments = null;
    @SerializedName("previous_services")
    @Expose
    private List<PreviousService> previousServices = null;
    @SerializedName("previous_retails")
    @Expose
    private List<PreviousRetail> previousRetails = null;

    public String getApptType() {
        return apptType;
    }

    public void setApptType(String apptType) {
        this.apptType = apptType;
    }

    /**
     * Reads and writes the status field declared in BaseResponse.
     */
    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public List<Appointment> getAppointments() {
        return appointments;
    }

    public void setAppointments(List<Appointment> appointments) {
        this.appointments = appointments;
    }

    public List<PreviousService> getPreviousServices() {
        return previousServices;
    }

    public void setPreviousServices(List<PreviousService> previousServices) {
        this.previousServices = previousServices;
    }

    public List<PreviousRetail> getPreviousRetails() {
        return previousRetails;
    }

    public void setPreviousRetails(List<PreviousRetail> previousRetails) {
        this.previousRetails = previousRetails;
    }

    @Override
    public String toString() {
        // Each list prints through its elements' own toString, so the output nests every
        // Appointment, PreviousService and PreviousRetail with all their fields; a null list
        // prints as <null>.
        return new ToStringBuilder(this)
                .append("apptType", apptType)
                .append("status", status)
                .append("appointments", appointments)
                .append("previousServices", previousServices)
                .append("previousRetails", previousRetails)
                .toString();
    }
}
