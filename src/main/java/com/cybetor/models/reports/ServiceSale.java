/*
 * Adds a service date to the fields of Sale, both for Gson and for Parcels.
 */
package com.cybetor.models.reports;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One service sale line of the service and retail report; the date is yyyy-MM-dd.
 */
public class ServiceSale extends Sale {

    public static final Creator<ServiceSale> CREATOR = new Creator<ServiceSale>() {
        @Override
        public ServiceSale createFromParcel(Parcel in) {
            return new ServiceSale(in);
        }

        @Override
        public ServiceSale[] newArray(int size) {
            return new ServiceSale[size];
        }
    };

    @Expose
    @SerializedName("service_date")
    private String serviceDate;

    /**
     * Sale reads its four fields first, so the date is read last, matching writeToParcel.
     */
    protected ServiceSale(Parcel in) {
        super(in);
        serviceDate = in.readString();
    }

    public String getServiceDate() {
        return serviceDate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes first, so this order matches the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(serviceDate);
    }
}
