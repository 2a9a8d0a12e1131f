package com.cybetor.models.reports;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One service sale line of the service and retail report; the date is yyyy-MM-dd.
 */
public class ServiceSale implements Parcelable {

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
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("client_name")
    private String clientName;
    @Expose
    @SerializedName("price")
    private String price;
    @Expose
    @SerializedName("quantity")
    private String quantity;
    @Expose
    @SerializedName("service_date")
    private String serviceDate;

    protected ServiceSale(Parcel in) {
        description = in.readString();
        clientName = in.readString();
        price = in.readString();
        quantity = in.readString();
        serviceDate = in.readString();
    }

    public String getDescription() {
        return description;
    }

    public String getClientName() {
        return clientName;
    }

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getServiceDate() {
        return serviceDate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeString(clientName);
        dest.writeString(price);
        dest.writeString(quantity);
        dest.writeString(serviceDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
