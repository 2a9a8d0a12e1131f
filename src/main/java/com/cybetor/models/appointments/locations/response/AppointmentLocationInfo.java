/*
 * Carries the salon and staff identifiers for one appointment location. Gson fills it from JSON,
 * and it travels between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the three strings in the same order (salonId, salonName, staffId), or
 * values end up in the wrong fields when rebuilt.
 */
package com.cybetor.models.appointments.locations.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppointmentLocationInfo implements Parcelable {

    @SerializedName("salon_id")
    @Expose
    public String salonId;

    @SerializedName("salon_name")
    @Expose
    public String salonName;

    @SerializedName("staff_id")
    @Expose
    public String staffId;

    /**
     * Reached through CREATOR. There is no no-arg constructor, so Gson creates instances without
     * running any constructor, and fields it does not find stay null.
     */
    protected AppointmentLocationInfo(Parcel in) {
        salonId = in.readString();
        salonName = in.readString();
        staffId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The write order must match the read order in the Parcel constructor exactly.
        dest.writeString(salonId);
        dest.writeString(salonName);
        dest.writeString(staffId);
    }

    @Override
    public int describeContents() {

        // Returns 0 because only plain strings are written and no file descriptors.
        return 0;
    }

    /**
     * Android uses this to rebuild instances. newArray returns an array of the requested size with
     * every slot null.
     */
    public static final Creator<AppointmentLocationInfo> CREATOR = new Creator<AppointmentLocationInfo>() {
        @Override
        public AppointmentLocationInfo createFromParcel(Parcel in) {
            return new AppointmentLocationInfo(in);
        }

        @Override
        public AppointmentLocationInfo[] newArray(int size) {
            return new AppointmentLocationInfo[size];
        }
    };
}
