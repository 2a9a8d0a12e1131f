/*
 * Holds a salon client, read from JSON through Gson's serialized names and passed between screens
 * as a Parcelable. The Parcel constructor and writeToParcel use the same field order.
 */
package com.cybetor.models.clients;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A client of the salon. email is a "Yes"/"No" flag telling whether the client has an e-mail
 * address on file; isSelected marks the clients picked for a message.
 */
public class Client implements Parcelable {

    public static final Creator<Client> CREATOR = new Creator<Client>() {
        @Override
        public Client createFromParcel(Parcel in) {
            return new Client(in);
        }

        @Override
        public Client[] newArray(int size) {
            return new Client[size];
        }
    };

    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("email")
    @Expose
    public String email;
    @SerializedName("phone")
    @Expose
    public String phone;
    @SerializedName("slc_id")
    @Expose
    public String slcId;
    @SerializedName("client_id")
    @Expose
    public String clientId;

    /**
     * Has no serialized name. It is screen state carried in the Parcel as one byte.
     */
    public boolean isSelected;

    public Client() {
    }

    /**
     * Leaves email and phone null, so hasEmail is false for such a client.
     */
    public Client(String slcId, String clientId, String name) {
        this.slcId = slcId;
        this.clientId = clientId;
        this.name = name;
    }

    /**
     * Reads in the order writeToParcel writes: name, email, phone, slcId, clientId, then the flag
     * byte. Changing one order without the other shifts every field.
     */
    protected Client(Parcel in) {
        name = in.readString();
        email = in.readString();
        phone = in.readString();
        slcId = in.readString();
        clientId = in.readString();
        isSelected = in.readByte() != 0;
    }

    public boolean hasEmail() {
        // Case-insensitive: "yes" and "YES" give true, while "No" or a null email give false.
        return "Yes".equalsIgnoreCase(email);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeString(slcId);
        dest.writeString(clientId);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
