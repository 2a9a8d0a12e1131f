/*
 * Holds the four fields shared by both kinds of sale line, read by Gson and carried in Parcels.
 * Subclasses add a CREATOR and their own date, written after these fields.
 */
package com.cybetor.models.reports;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * What a sale line of the service and retail report holds, service or retail.
 */
public abstract class Sale implements Parcelable {

    /**
     * Every value stays a string as received, price and quantity included.
     */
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

    /**
     * Reads description, client name, price and quantity in writeToParcel's order. Subclass
     * constructors call this before reading their own field.
     */
    protected Sale(Parcel in) {
        description = in.readString();
        clientName = in.readString();
        price = in.readString();
        quantity = in.readString();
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeString(clientName);
        dest.writeString(price);
        dest.writeString(quantity);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
