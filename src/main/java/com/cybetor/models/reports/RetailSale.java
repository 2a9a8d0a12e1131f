/*
 * Adds a purchase date to the fields of Sale, both for Gson and for Parcels.
 */
package com.cybetor.models.reports;

import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One retail sale line of the service and retail report; the date is yyyy-MM-dd.
 */
public class RetailSale extends Sale {

    public static final Creator<RetailSale> CREATOR = new Creator<RetailSale>() {
        @Override
        public RetailSale createFromParcel(Parcel in) {
            return new RetailSale(in);
        }

        @Override
        public RetailSale[] newArray(int size) {
            return new RetailSale[size];
        }
    };

    @Expose
    @SerializedName("purchase_date")
    private String purchaseDate;

    /**
     * Sale reads its four fields first, so the date is read last, matching writeToParcel.
     */
    protected RetailSale(Parcel in) {
        super(in);
        purchaseDate = in.readString();
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes first, so this order matches the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(purchaseDate);
    }
}
