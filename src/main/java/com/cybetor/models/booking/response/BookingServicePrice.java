package com.cybetor.models.booking.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The "service_price" part of a bookable service; it travels with its BookingService in a Parcel.
 */
public class BookingServicePrice implements Parcelable {

    public static final Creator<BookingServicePrice> CREATOR = new Creator<BookingServicePrice>() {
        @Override
        public BookingServicePrice createFromParcel(Parcel in) {
            return new BookingServicePrice();
        }

        @Override
        public BookingServicePrice[] newArray(int size) {
            return new BookingServicePrice[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
