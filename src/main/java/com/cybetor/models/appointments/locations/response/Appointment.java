/*
 * Gson model of one appointment in the traveller response. Every field carries @Expose, and
 * snake_case keys map to camelCase fields. The balance, point and receipt-amount values are boxed
 * Integers, so a missing key leaves null rather than zero. toString prints every field through
 * Commons Lang's ToStringBuilder.
 */
package com.cybetor.models.appointments.locations.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class Appointment implements Serializable {

    /**
     * Kept as a string, so ids are compared as text, not numerically.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("salon_id")
    @Expose
    private String salonId;
    @SerializedName("appointmentdate")
    @Expose
    private String appointmentdate;
    @SerializedName("iempname")
    @Expose
    private String iempname;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("clientid")
    @Expose
    private String clientid;
    /**
     * JSON key "slc_id" maps to slcId; other keys such as "clientid" keep their exact spelling.
     */
    @SerializedName("slc_id")
    @Expose
    private String slcId;
    @SerializedName("service")
    @Expose
    private String service;
    @SerializedName("note")
    @Expose
    private String note;
    @SerializedName("reply_status")
    @Expose
    private String replyStatus;
    @SerializedName("appt_status")
    @Expose
    private String apptStatus;
    /**
     * Parsed by Gson as an Integer, so a whole number such as 12 loads but a fractional value such
     * as 12.5 makes parsing fail. A missing key leaves null.
     */
    @SerializedName("gc_balance")
    @Expose
    private Integer gcBalance;
    /**
     * Also a boxed Integer: it is null when absent, and assigning that null to an int throws
     * NullPointerException.
     */
    @SerializedName("cust_points")
    @Expose
    private Integer custPoints;
    /**
     * Same Integer rules as gcBalance: whole numbers only, null when the key is missing.
     */
    @SerializedName("last_receipt_amount")
    @Expose
    private Integer lastReceiptAmount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSalonId() {
        return salonId;
    }

    public void setSalonId(String salonId) {
        this.salonId = salonId;
    }

    public String getAppointmentdate() {
        return appointmentdate;
    }

    public void setAppointmentdate(String appointmentdate) {
        this.appointmentdate = appointmentdate;
    }

    public String getIempname() {
        return iempname;
    }

    public void setIempname(String iempname) {
        this.iempname = iempname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClientid() {
        return clientid;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }

    public String getSlcId() {
        return slcId;
    }

    public void setSlcId(String slcId) {
        this.slcId = slcId;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getReplyStatus() {
        return replyStatus;
    }

    public void setReplyStatus(String replyStatus) {
        this.replyStatus = replyStatus;
    }

    public String getApptStatus() {
        return apptStatus;
    }

    public void setApptStatus(String apptStatus) {
        this.apptStatus = apptStatus;
    }

    /**
     * May return null; check it before unboxing or doing arithmetic.
     */
    public Integer getGcBalance() {
        return gcBalance;
    }

    public void setGcBalance(Integer gcBalance) {
        this.gcBalance = gcBalance;
    }

    public Integer getCustPoints() {
        return custPoints;
    }

    public void setCustPoints(Integer custPoints) {
        this.custPoints = custPoints;
    }

    public Integer getLastReceiptAmount() {
        return lastReceiptAmount;
    }

    public void setLastReceiptAmount(Integer lastReceiptAmount) {
        this.lastReceiptAmount = lastReceiptAmount;
    }

    @Override
    public String toString() {
        // Uses the builder's default style, which prints the class name and identity hash followed
        // by name=value pairs in this order; null fields appear as <null>.
        return new ToStringBuilder(this)
                .append("id", id)
                .append("salonId", salonId)
                .append("appointmentdate", appointmentdate)
                .append("iempname", iempname)
                .append("name", name)
                .append("clientid", clientid)
                .append("slcId", slcId)
                .append("service", service)
                .append("note", note)
                .append("replyStatus", replyStatus)
                .append("apptStatus", apptStatus)
                .append("gcBalance", gcBalance)
                .append("custPoints", custPoints)
                .append("lastReceiptAmount", lastReceiptAmount)
                .toString();
    }
}
