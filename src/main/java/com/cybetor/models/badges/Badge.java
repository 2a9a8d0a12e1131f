/*
 * Holds one badge record that Gson fills from JSON keys and that is passed between Android
 * components as a Parcelable. Gson sets the public string fields by their serialized names.
 * CREATOR rebuilds an instance through the protected Parcel constructor, which must read the
 * fields in exactly the order writeToParcel writes them.
 */
package com.cybetor.models.badges;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Model file describing a Badge coming from API
 */
public class Badge implements Parcelable {

    @SerializedName("badge_id")
    @Expose
    public String badgeId;

    @SerializedName("salon_id")
    @Expose
    public String salonId;

    @SerializedName("module_id")
    @Expose
    public String moduleId;

    @SerializedName("badge_type")
    @Expose
    public String badgeType;

    /**
     * Points arrive and are kept as a string, so callers must parse the value before doing any
     * arithmetic with it.
     */
    @SerializedName("points")
    @Expose
    public String points;

    @SerializedName("description")
    @Expose
    public String description;

    @SerializedName("image")
    @Expose
    public String image;

    @SerializedName("status")
    @Expose
    public String status;

    @SerializedName("addedOn")
    @Expose
    public String addedOn;

    @SerializedName("updatedOn")
    @Expose
    public String updatedOn;

    @SerializedName("assigned_badge_id")
    @Expose
    public String assigned_badge_id;

    /**
     * Filled from the JSON key "name", not from a key matching the field name.
     */
    @Expose
    @SerializedName("name")
    public String awardedBy = "";

    public static final Creator<Badge> CREATOR = new Creator<Badge>() {
        @Override
        public Badge createFromParcel(Parcel in) {
            return new Badge(in);
        }

        @Override
        public Badge[] newArray(int size) {
            return new Badge[size];
        }
    };


    /**
     * Reads the twelve strings in the same order writeToParcel writes them. awardedBy comes before
     * assigned_badge_id here even though it is declared after it, so reordering only one of the
     * two methods would put values in the wrong fields.
     */
    protected Badge(Parcel in) {
        badgeId = in.readString();
        salonId = in.readString();
        moduleId = in.readString();
        badgeType = in.readString();
        points = in.readString();
        description = in.readString();
        image = in.readString();
        status = in.readString();
        addedOn = in.readString();
        updatedOn = in.readString();
        awardedBy = in.readString();
        assigned_badge_id = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * readString and writeString both carry null, so null fields survive the round trip. Any new
     * field must be written and read at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.badgeId);
        dest.writeString(this.salonId);
        dest.writeString(this.moduleId);
        dest.writeString(this.badgeType);
        dest.writeString(this.points);
        dest.writeString(this.description);
        dest.writeString(this.image);
        dest.writeString(this.status);
        dest.writeString(this.addedOn);
        dest.writeString(this.updatedOn);
        dest.writeString(this.awardedBy);
        dest.writeString(this.assigned_badge_id);
    }
}
