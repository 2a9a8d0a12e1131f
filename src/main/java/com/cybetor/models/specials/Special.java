/*
 * Special offer model filled by Gson and passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the same eleven strings in the same order, and
 * CREATOR rebuilds instances through that constructor, so any field added to one must be added at
 * the same position in the other. The is...On helpers turn the string fields into on/off states.
 */
package com.cybetor.models.specials;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Special implements Parcelable {

    @SerializedName("specials_id")
    @Expose
    public String specialsId;
    @SerializedName("salon_id")
    @Expose
    public String salonId;
    @SerializedName("specials_title")
    @Expose
    public String specialsTitle;
    @SerializedName("specials_description")
    @Expose
    public String specialsDescription;
    @SerializedName("specials_create_date")
    @Expose
    public String specialsCreateDate;
    @SerializedName("specialsVideoURL")
    @Expose
    public String specialsVideoURL;
    @SerializedName("specialsStatus")
    @Expose
    public String specialsStatus = "";
    @SerializedName("specialsStartDate")
    @Expose
    public String specialsStartDate = "";
    @SerializedName("specialsEndDate")
    @Expose
    public String specialsEndDate = "";
    @SerializedName("specials_file")
    @Expose
    public String specialsFile;
    @SerializedName("specials_image")
    @Expose
    public String specialsImage = "";

    /**
     * Reads must match writeToParcel's order exactly; a shift would put each later value into the
     * wrong field.
     */
    protected Special(Parcel in) {
        specialsId = in.readString();
        salonId = in.readString();
        specialsTitle = in.readString();
        specialsDescription = in.readString();
        specialsCreateDate = in.readString();
        specialsVideoURL = in.readString();
        specialsStatus = in.readString();
        specialsStartDate = in.readString();
        specialsEndDate = in.readString();
        specialsFile = in.readString();
        specialsImage = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(specialsId);
        dest.writeString(salonId);
        dest.writeString(specialsTitle);
        dest.writeString(specialsDescription);
        dest.writeString(specialsCreateDate);
        dest.writeString(specialsVideoURL);
        dest.writeString(specialsStatus);
        dest.writeString(specialsStartDate);
        dest.writeString(specialsEndDate);
        dest.writeString(specialsFile);
        dest.writeString(specialsImage);
    }

    public static final Creator<Special> CREATOR = new Creator<Special>() {
        @Override
        public Special createFromParcel(Parcel in) {
            return new Special(in);
        }

        @Override
        public Special[] newArray(int size) {
            return new Special[size];
        }
    };

    public boolean isDateOn() {
        // Date-specific mode is on whenever an end date is set, and the "" default keeps it off.
        return !specialsEndDate.isEmpty();
    }
    public boolean isStatusOn() {
        // An empty status is rewritten to "Active" on the object itself, so unset specials count
        // as active and later reads see the stored value.
        if (specialsStatus.isEmpty())
            specialsStatus = "Active";
        return specialsStatus.equalsIgnoreCase("Active");
    }
    public boolean isNotifyUsersOn() {
        // Always on; no field backs this state.
        return true;
    }
}
