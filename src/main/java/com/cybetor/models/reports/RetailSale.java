package com.cybetor.models.reports;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One retail sale line of the service and retail report; the date is yyyy-MM-dd.
 */
public class RetailSale implements Parcelable {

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
    @SerializedName("purchase_date")
    private String purchaseDate;

    protected RetailSale(Parcel in) {
        description = in.readString();
        clientName = in.readString();
        price = in.readString();
        quantity = in.readString();
        purchaseDate = in.readString();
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

    public String getPurchaseDate() {
        return purchaseDate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeString(clientName);
        dest.writeString(price);
        dest.writeString(quantity);
        dest.writeString(purchaseDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
