/*
 * Collects what the client picked for an online booking (services with providers, a date or date
 * range, a time or time range, and the client) and turns it into an OpeningRequest used to search
 * for free slots. Only services, the four date and time strings and client are written to a
 * Parcel. clientid, tempservise and the reschedule flag are lost after parcelling. toRequest takes
 * the employee and service ids either from this object's service list or from values stored in
 * Utils, depending on the static Utils.mbooleanReschdule flag.
 */
package com.cybetor.models.booking.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cybetor.models.booking.request.OpeningRequest;
import com.cybetor.models.clients.Client;
import com.cybetor.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class OnlineAppointment implements Parcelable {
    /**
     * This instance flag is separate from the flag toRequest checks, which is the static
     * Utils.mbooleanReschdule.
     */
    public boolean mboolean_Reschdule = false;
    public boolean isMboolean_Reschdule() {
        return mboolean_Reschdule;
    }

    public void setMboolean_Reschdule(boolean mboolean_Reschdule) {
        this.mboolean_Reschdule = mboolean_Reschdule;
    }



    public String clientid ="";

    public String getClientid() {
        return clientid;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }

    public OnlineAppointment() {
    }




    public String getTempservise() {
        return tempservise;
    }

    public void setTempservise(String tempservise) {
        this.tempservise = tempservise;
    }

    public String tempservise = "";
    public String fromDate = "";
    public String toDate = "";
    public String fromTime = "";
    public String toTime = "";

    /**
     * The read order must mirror writeToParcel: services, fromDate, toDate, fromTime, toTime, then
     * client.
     */
    protected OnlineAppointment(Parcel in) {
        services = in.createTypedArrayList(AppointmentService.CREATOR);
        fromDate = in.readString();
        toDate = in.readString();
        fromTime = in.readString();
        toTime = in.readString();
        client = in.readParcelable(Client.class.getClassLoader());
    }

    public static final Creator<OnlineAppointment> CREATOR = new Creator<OnlineAppointment>() {
        @Override
        public OnlineAppointment createFromParcel(Parcel in) {
            return new OnlineAppointment(in);
        }

        @Override
        public OnlineAppointment[] newArray(int size) {
            return new OnlineAppointment[size];
        }
    };

    public OnlineAppointment(List<AppointmentService> services) {
        this.services = services;
    }

    List<AppointmentService> services;

    public void setServices(List<AppointmentService> services) {
        this.services = services;
    }

    public Client client;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(services);
        dest.writeString(fromDate);
        dest.writeString(toDate);
        dest.writeString(fromTime);
        dest.writeString(toTime);
        dest.writeParcelable(client, flags);
    }

    /**
     * client must be set before this is called, or the first line throws a NullPointerException.
     */
    public OpeningRequest toRequest() {
        OpeningRequest openingRequest = new OpeningRequest();

        openingRequest.setClientId(client.clientId);


        // A non-empty toDate turns the date into a range: both dates are set and the date is
        // marked "custom". Otherwise fromDate alone is sent as the date. The time block below
        // follows the same rule.
        if (!toDate.isEmpty()) {
            openingRequest.setFromDate(fromDate);
            openingRequest.setToDate(toDate);

            openingRequest.setDate("custom");
        } else {
            openingRequest.setDate(fromDate);
        }

        if (!toTime.isEmpty()) {
            openingRequest.setToTime(toTime);
            openingRequest.setFromTime(fromTime);
            openingRequest.setTime("custom");
        } else {
            openingRequest.setTime(fromTime);
        }

        // When rescheduling, the ids come from Utils rather than from this object's services, so
        // services may be unset on this path.
        if (Utils.mbooleanReschdule) {
            openingRequest.setEmployeeIds(Utils.getEmp_Id());

            openingRequest.setServiceIds(Utils.getServiseId());


        } else {
            List<String> employeeIds = new ArrayList<>();
            List<String> servicesIds = new ArrayList<>();
            // Builds parallel lists with one entry per appointment line, so the i-th employee id
            // pairs with the i-th service id. For example, two lines give "e1,e2" and "s1,s2".
            // services and each line's provider and service must be non-null.
            for (AppointmentService service : this.services) {
                employeeIds.add(service.serviceProvider.employeeIid);
                servicesIds.add(service.getService().getServiceId());
            }
            openingRequest.setEmployeeIds(TextUtils.join(",", employeeIds));
            openingRequest.setServiceIds(TextUtils.join(",", servicesIds));
        }


        return openingRequest;
    }
}
