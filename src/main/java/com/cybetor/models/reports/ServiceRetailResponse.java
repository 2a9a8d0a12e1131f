/*
 * Carries a sales response made of day labels, retail and service sale lists, a first and last
 * day, an employee block, a status flag and a message. Gson fills the annotated fields from JSON,
 * and Parcelable lets the object pass between Android components. Writing and reading a Parcel use
 * one fixed field order: weekDays, firstDay, lastDay, retailSales, serviceSales, employeeData,
 * status, message. A field added on one side must be added at the same position on the other, or
 * every later field is read from the wrong bytes.
 */
package com.cybetor.models.reports;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ServiceRetailResponse implements Parcelable {
    /**
     * Android rebuilds parcelled instances through this static CREATOR. newArray only allocates an
     * array of nulls.
     */
    public static final Creator<ServiceRetailResponse> CREATOR = new Creator<ServiceRetailResponse>() {
        @Override
        public ServiceRetailResponse createFromParcel(Parcel in) {
            return new ServiceRetailResponse(in);
        }

        @Override
        public ServiceRetailResponse[] newArray(int size) {
            return new ServiceRetailResponse[size];
        }
    };
    @Expose
    @SerializedName("weekDays")
    private List<String> weekDays = new ArrayList<>();
    @Expose
    @SerializedName("retailSales")
    private List<RetailSale> retailSales = new ArrayList<>();
    @Expose
    @SerializedName("serviceSales")
    private List<ServiceSale> serviceSales = new ArrayList<>();
    @Expose
    @SerializedName("firstDay")
    private String firstDay;
    @Expose
    @SerializedName("lastDay")
    private String lastDay;
    /**
     * Gson fills this field only from the JSON key employeeData_notused, not from employeeData. It
     * is still written to and read from a Parcel like the other fields.
     */
    @Expose
    @SerializedName("employeeData_notused")
    private EmployeeData employeeData;
    /**
     * Sent through a Parcel as a single byte, 1 for true and 0 for false.
     */
    @Expose
    @SerializedName("status")
    private boolean status;
    @Expose
    @SerializedName("message")
    private String message;

    @Override
    public String toString() {
        return "ServiceRetailResponse{" +
                "weekDays=" + weekDays +
                ", firstDay='" + firstDay + '\'' +
                ", lastDay='" + lastDay + '\'' +
                ", retailSales=" + retailSales +
                ", serviceSales=" + serviceSales +
                ", employeeData=" + employeeData +
                ", status=" + status +
                ", message='" + message + '\'' +
                '}';
    }

    /**
     * Reads in exactly the order writeToParcel writes. A list that was written as null comes back
     * as null here, replacing the empty list set by the field initialiser.
     */
    protected ServiceRetailResponse(Parcel in) {
        weekDays = in.createStringArrayList();
        firstDay = in.readString();
        lastDay = in.readString();
        retailSales = in.createTypedArrayList(RetailSale.CREATOR);
        serviceSales = in.createTypedArrayList(ServiceSale.CREATOR);
        // readParcelable needs a class loader that can find EmployeeData, and a null written by
        // writeParcelable is read back as null.
        employeeData = in.readParcelable(EmployeeData.class.getClassLoader());
        // Any nonzero byte reads as true, which matches the 1 or 0 that writeToParcel writes.
        status = in.readByte() != 0;
        message = in.readString();
    }

    public List<String> getWeekDays() {
        return weekDays;
    }

    public void setWeekDays(List<String> weekDays) {
        this.weekDays = weekDays;
    }

    public String getFirstDay() {
        return firstDay;
    }

    public void setFirstDay(String firstDay) {
        this.firstDay = firstDay;
    }

    public String getLastDay() {
        return lastDay;
    }

    public void setLastDay(String lastDay) {
        this.lastDay = lastDay;
    }

    public List<RetailSale> getRetailSales() {
        return retailSales;
    }

    public void setRetailSales(List<RetailSale> retailSales) {
        this.retailSales = retailSales;
    }

    public List<ServiceSale> getServiceSales() {
        return serviceSales;
    }

    public void setServiceSales(List<ServiceSale> serviceSales) {
        this.serviceSales = serviceSales;
    }

    public EmployeeData getEmployeeData() {
        return employeeData;
    }

    public void setEmployeeData(EmployeeData employeeData) {
        this.employeeData = employeeData;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        // Zero says the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(weekDays);
        dest.writeString(firstDay);
        dest.writeString(lastDay);
        // writeTypedList calls each element's own writeToParcel. RetailSale and ServiceSale
        // therefore need to stay Parcelable, with CREATORs matching those passed to
        // createTypedArrayList in the reading constructor.
        dest.writeTypedList(retailSales);
        dest.writeTypedList(serviceSales);
        dest.writeParcelable(employeeData, flags);
        dest.writeByte((byte) (status ? 1 : 0));
        dest.writeString(message);
    }
}
