/*
 * Groups the chosen service type, service and provider for one appointment line, and makes the
 * three Parcelable so they can travel inside OnlineAppointment. Setters fill the fields one by
 * one. The Parcel constructor reads them back as nested Parcelables, using each class's own class
 * loader, in the same order writeToParcel writes them.
 */
package com.cybetor.models.booking.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybetor.models.booking.response.BookingService;
import com.cybetor.models.booking.response.BookingServiceProvider;
import com.cybetor.models.booking.response.BookingServiceType;

public class AppointmentService implements Parcelable {

    /**
     * These fields are package-private because OnlineAppointment.toRequest reads serviceProvider
     * directly. Each field stays null until its setter is called.
     */
    BookingServiceType serviceType;
    BookingService service;
    BookingServiceProvider serviceProvider;

    public AppointmentService() {
    }

    /**
     * The read order must match writeToParcel: type, then service, then provider. A field written
     * as null comes back as null.
     */
    protected AppointmentService(Parcel in) {
        serviceType = in.readParcelable(BookingServiceType.class.getClassLoader());
        service = in.readParcelable(BookingService.class.getClassLoader());
        serviceProvider = in.readParcelable(BookingServiceProvider.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(serviceType, flags);
        dest.writeParcelable(service, flags);
        dest.writeParcelable(serviceProvider, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppointmentService> CREATOR = new Creator<AppointmentService>() {
        @Override
        public AppointmentService createFromParcel(Parcel in) {
            return new AppointmentService(in);
        }

        @Override
        public AppointmentService[] newArray(int size) {
            return new AppointmentService[size];
        }
    };

    public void setServiceType(BookingServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public BookingServiceType getServiceType() {
        return serviceType;
    }

    public void setService(BookingService service) {
        this.service = service;
    }

    public void setServiceProvider(BookingServiceProvider serviceProvider) {
        this.serviceProvider = serviceProvider;
    }

    public BookingService getService() {
        return service;
    }

    public BookingServiceProvider getServiceProvider() {
        return serviceProvider;
    }
}
