/*
 * Top-level dashboard report for one salon and date range, filled by Gson with each field matched
 * to its JSON key. It carries a status and message, a current-year and a last-year metric block,
 * and, for six metrics, the leading employee's name, image and value.
 */
package com.cybetor.models.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DashboardReport {

    /**
     * Stays null when the response has no currentYearReport object, so check it before reading its
     * metrics.
     */
    @Expose
    @SerializedName(value = "currentYearReport")
    public CurrentYearReport currentYearReport;

    @Expose
    @SerializedName(value = "end_date")
    public String endDate;

    /**
     * Each leader takes three parallel string fields, employee, employee_image and value, sharing
     * one key prefix. Adding a metric means adding all three with matching keys.
     */
    @Expose
    @SerializedName(value = "highest_avg_rpst_employee")
    public String highestAvgRpstEmployee;

    /**
     * The image is kept as the raw string from the response; nothing here checks or loads it.
     */
    @Expose
    @SerializedName(value = "highest_avg_rpst_employee_image")
    public String highestAvgRpstEmployeeImage;

    @Expose
    @SerializedName(value = "highest_avg_rpst_value")
    public String highestAvgRpstValue;

    @Expose
    @SerializedName(value = "highest_color_employee")
    public String highestColorEmployee;

    @Expose
    @SerializedName(value = "highest_color_employee_image")
    public String highestColorEmployeeImage;

    @Expose
    @SerializedName(value = "highest_color_value")
    public String highestColorValue;

    @Expose
    @SerializedName(value = "highest_new_guests_employee")
    public String highestNewGuestsEmployee;

    @Expose
    @SerializedName(value = "highest_new_guests_employee_image")
    public String highestNewGuestsEmployeeImage;

    @Expose
    @SerializedName(value = "highest_new_guests_value")
    public String highestNewGuestsValue;

    @Expose
    @SerializedName(value = "highest_percent_booked_employee")
    public String highestPercentBookedEmployee;

    @Expose
    @SerializedName(value = "highest_percent_booked_employee_image")
    public String highestPercentBookedEmployeeImage;

    @Expose
    @SerializedName(value = "highest_percent_booked_value")
    public String highestPercentBookedValue;

    @Expose
    @SerializedName(value = "highest_product_revenue_employee")
    public String highestProductRevenueEmployee;

    @Expose
    @SerializedName(value = "highest_product_revenue_employee_image")
    public String highestProductRevenueEmployeeImage;

    @Expose
    @SerializedName(value = "highest_product_revenue_value")
    public String highestProductRevenueValue;

    @Expose
    @SerializedName(value = "highest_service_revenue_employee")
    public String highestServiceRevenueEmployee;

    @Expose
    @SerializedName(value = "highest_service_revenue_employee_image")
    public String highestServiceRevenueEmployeeImage;

    @Expose
    @SerializedName(value = "highest_service_revenue_value")
    public String highestServiceRevenueValue;

    /**
     * Paired with currentYearReport; both blocks use the same metric keys, so values line up field
     * by field.
     */
    @Expose
    @SerializedName(value = "lastYearReport")
    public LastYearReport lastYearReport;

    @Expose
    @SerializedName(value = "message")
    public String message;

    @Expose
    @SerializedName(value = "salon_name")
    public String salonName;

    @Expose
    @SerializedName(value = "start_date")
    public String startDate;

    /**
     * Boxed Boolean, so a missing status is null, and unboxing it in a condition throws
     * NullPointerException.
     */
    @Expose
    @SerializedName(value = "status")
    public Boolean status;

}
