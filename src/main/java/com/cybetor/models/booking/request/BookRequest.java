/*
 * Builds the booking payload, either from one or more chosen openings or as a small badge-related
 * request, by filling its own string fields and fields inherited from OpeningRequest. The first
 * factory flattens a list of Opening slots into comma-separated strings whose positions line up
 * slot by slot. When rescheduling, it also adds the past appointment ids. The second factory only
 * sets the staff and badge ids.
 */
package com.cybetor.models.booking.request;

import com.cybetor.models.appointments.legacy.ApptObj;
import com.cybetor.models.booking.models.Opening;
import com.cybetor.utils.Utils;

import java.util.List;

public class BookRequest extends OpeningRequest {

    String AppointmentDate = "";
    String StartLength = "";
    String GapLength = "";
    String FinishLength = "";
    String AppointmentType = "";
    String CheckInTime = "";
    String CheckOutTime = "";
    String ResourceId = "";
    String Genderid = "";

    String past_ap_id = "";
    String past_apd_id = "";
    String badge_id = "";
    String past_staff_id = "";
    String assigned_badge_id="";


    public BookRequest() {
    }

    public static BookRequest bookRequest(String clientId, List<Opening> openings, String slcId) {
        BookRequest req = new BookRequest();


        int size = openings.size();
        for (int i = 0; i < size; i ++) {
            Opening op = openings.get(i);
            // Overwritten on each pass, so only the last opening's date is sent.
            req.AppointmentDate = op.ddate;
            req.StartLength += op.nstartlen;
            req.GapLength += op.ngaplen;
            req.FinishLength += op.nfinishlen;
            req.AppointmentType += op.iappttype;
            req.CheckInTime += op.cmstarttime;
            req.CheckOutTime += op.cmfinishtime;
            req.ResourceId += op.iresourceid;
            req.Genderid += op.igenderid;

            // ServiceIds and EmployeeIds are appended to, not replaced, so they build on whatever
            // value the request starts with.
            req.ServiceIds += op.iservid;
            req.EmployeeIds += op.iempid;
            req.ClientId = clientId;
            req.slcId = slcId;

            // A comma follows every value except the last. For example, three openings with start
            // lengths 10, 20 and 30 give "10,20,30".
            if (i < size-1) {
                req.StartLength += ",";
                req.GapLength += ",";
                req.FinishLength += ",";
                req.AppointmentType += ",";
                req.CheckInTime += ",";
                req.CheckOutTime += ",";
                req.ResourceId += ",";
                req.Genderid += ",";

                req.ServiceIds += ",";
                req.EmployeeIds += ",";
            }

            // Checked inside the loop, so the same past ids are set again for every opening. With
            // an empty list, no field changes at all and the request keeps its initial values.
            if (Utils.mbooleanReschdule){
                ApptObj mApptObj = Utils.getmApptObj();
                req.past_ap_id = mApptObj.getAp_id();
                req.past_apd_id = mApptObj.getApd_id();
                req.past_staff_id = mApptObj.getStaff_id();
            }
        }

        return req;
    }


    /**
     * Sets only staff and badge ids. Every date, time and slot field keeps its empty default.
     */
    public static BookRequest bookRequest(String staffId, String badgeId, String assigned_badge_id) {
        BookRequest req = new BookRequest();

        req.staff_id = staffId;
        req.badge_id = badgeId;
        req.assigned_badge_id = assigned_badge_id;

        return req;
    }
}
