/*
 * Describes one free appointment slot returned as JSON, and appears in lists as an Item of type
 * OPENING. Every field is a raw string. dateTime and confirmString build text for display, while
 * BookRequest reads the raw fields directly to book the slot.
 */
package com.cybetor.models.booking.models;

import com.cybetor.utils.Item;
import com.cybetor.utils.TimeUtils;
import com.cybetor.utils.Utils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Opening implements Item {

    @Expose
    @SerializedName("service")
    public String service;

    @Expose
    @SerializedName("ddate")
    public String ddate;

    @Expose
    @SerializedName("employee")
    public String employee;



    @Expose
    @SerializedName("nstartlen")
    public String nstartlen;



    @Expose
    @SerializedName("ngaplen")
    public String ngaplen;



    @Expose
    @SerializedName("iempid")
    public String iempid;

    @Expose
    @SerializedName("iservid")
    public String iservid;

    @Expose
    @SerializedName("nprice")
    public String nprice	;

    @Expose
    @SerializedName("nfinishlen")
    public String nfinishlen	;

    @Expose
    @SerializedName("iappttype")
    public String iappttype	;

    @Expose
    @SerializedName("cday")
    public String cday;

    @Expose
    @SerializedName("cmstarttime")
    public String cmstarttime	;

    @Expose
    @SerializedName("cmfinishtime")
    public String cmfinishtime;

    @Expose
    @SerializedName("iresourceid")
    public String iresourceid	;

    @Expose
    @SerializedName("nchoiceno")
    public String nchoiceno	;

    @Expose
    @SerializedName("igenderid")
    public String igenderid	;


    @Override
    public int getItemType() {
        return OPENING;
    }

    /**
     * Converts cmstarttime from the HHmm pattern to hh:mm a and appends it to ddate after two
     * spaces. If formatting throws, the exception is only logged and ddate is returned without any
     * time.
     */
    public String dateTime() {
        String date = ddate;
        String time = cmstarttime;
        try {
            time = TimeUtils.formatDateStr(cmstarttime, "HHmm", "hh:mm a");
            date = date + "  "+time;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return date;
    }
    /**
     * Uses plain string concatenation, so a null service, employee or price prints as "null". The
     * price is shown after a literal dollar sign, without any formatting.
     */
    public String confirmString() {
        return  service + " by " + employee + "\n" +
                        dateTime() + " - $" + nprice + Utils.newLine();
    }

}
