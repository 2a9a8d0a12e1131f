package com.cybetor.models.reports;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A goal shown on a report tile: the text shown (displayValue) and the figure it stands for
 * (actualValue). isServiceAndRetails marks the service-and-retail goal, whose comparison has
 * two tabs.
 */
public class Goal implements Parcelable {

    public static final Creator<Goal> CREATOR = new Creator<Goal>() {
        @Override
        public Goal createFromParcel(Parcel in) {
            return new Goal(in);
        }

        @Override
        public Goal[] newArray(int size) {
            return new Goal[size];
        }
    };

    public String displayValue;
    public String actualValue;
    public boolean isServiceAndRetails;

    public Goal(String displayValue, String actualValue) {
        this.displayValue = displayValue;
        this.actualValue = actualValue;
    }

    protected Goal(Parcel in) {
        displayValue = in.readString();
        actualValue = in.readString();
        isServiceAndRetails = in.readByte() != 0;
    }

    public void setServiceAndRetails(boolean serviceAndRetails) {
        isServiceAndRetails = serviceAndRetails;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayValue);
        dest.writeString(actualValue);
        dest.writeByte((byte) (isServiceAndRetails ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
