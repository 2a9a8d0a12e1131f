/*
 * Holds one sales and guest statistics record that Gson reads from and writes to JSON, each field
 * bound to the snake_case key named in its @SerializedName. Fifteen of the seventeen fields are
 * Strings, one is an untyped Object and one is a list of Leader entries, so callers must turn the
 * text into numbers themselves. The getters and setters only read and store fields, with no
 * validation or computation, and toString renders every field for logging.
 */
package com.cybetor.pojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class Data {

    /**
     * Gson's String adapter also accepts a JSON number or boolean here and keeps its text, so a
     * payload value of 1250.5 arrives as "1250.5"; a missing key or JSON null leaves the field
     * null.
     */
    @SerializedName("total_sales")
    @Expose
    private String totalSales;
    @SerializedName("service_sales")
    @Expose
    private String serviceSales;
    @SerializedName("retail_sales")
    @Expose
    private String retailSales;
    @SerializedName("hourly_services_sales")
    @Expose
    private String hourlyServicesSales;
    /**
     * The percentage fields hold whatever text the server sends, and nothing here checks that it
     * is numeric or lies between 0 and 100.
     */
    @SerializedName("booking_percentage")
    @Expose
    private String bookingPercentage;
    @SerializedName("guest_purchasing_retail")
    @Expose
    private String guestPurchasingRetail;
    @SerializedName("prebooking_percentage")
    @Expose
    private String prebookingPercentage;
    @SerializedName("new_guests")
    @Expose
    private String newGuests;
    @SerializedName("new_guests_returns")
    @Expose
    private String newGuestsReturns;
    @SerializedName("new_guests_percentage_returend")
    @Expose
    private String newGuestsPercentageReturend;
    @SerializedName("repeat_guests")
    @Expose
    private String repeatGuests;
    /**
     * Declared as Object, so Gson chooses the Java type from the JSON token: a number becomes a
     * Double (3 arrives as 3.0), a string a String, an object a LinkedTreeMap and an array an
     * ArrayList, and callers must check the type before casting.
     */
    @SerializedName("repeat_guests_returned")
    @Expose
    private Object repeatGuestsReturned;
    @SerializedName("repeat_guests_percentage_returend")
    @Expose
    private String repeatGuestsPercentageReturend;
    @SerializedName("color_highlighting_services_count")
    @Expose
    private String colorHighlightingServicesCount;
    @SerializedName("color_highlighting_services_total")
    @Expose
    private String colorHighlightingServicesTotal;
    @SerializedName("color_highlighting_services_services")
    @Expose
    private String colorHighlightingServicesServices;
    /**
     * Starts null and stays null when the key is absent or null, while an empty JSON array yields
     * an empty list, so callers need to handle both cases.
     */
    @SerializedName("leaders")
    @Expose
    private List<Leader> leaders = null;

    public String getTotalSales() {
        return totalSales;
    }

    public void setTotalSales(String totalSales) {
        this.totalSales = totalSales;
    }

    public String getServiceSales() {
        return serviceSales;
    }

    public void setServiceSales(String serviceSales) {
        this.serviceSales = serviceSales;
    }

    public String getRetailSales() {
        return retailSales;
    }

    public void setRetailSales(String retailSales) {
        this.retailSales = retailSales;
    }

    public String getHourlyServicesSales() {
        return hourlyServicesSales;
    }

    public void setHourlyServicesSales(String hourlyServicesSales) {
        this.hourlyServicesSales = hourlyServicesSales;
    }

    public String getBookingPercentage() {
        return bookingPercentage;
    }

    public void setBookingPercentage(String bookingPercentage) {
        this.bookingPercentage = bookingPercentage;
    }

    public String getGuestPurchasingRetail() {
        return guestPurchasingRetail;
    }

    public void setGuestPurchasingRetail(String guestPurchasingRetail) {
        this.guestPurchasingRetail = guestPurchasingRetail;
    }

    public String getPrebookingPercentage() {
        return prebookingPercentage;
    }

    public void setPrebookingPercentage(String prebookingPercentage) {
        this.prebookingPercentage = prebookingPercentage;
    }

    public String getNewGuests() {
        return newGuests;
    }

    public void setNewGuests(String newGuests) {
        this.newGuests = newGuests;
    }

    public String getNewGuestsReturns() {
        return newGuestsReturns;
    }

    public void setNewGuestsReturns(String newGuestsReturns) {
        this.newGuestsReturns = newGuestsReturns;
    }

    public String getNewGuestsPercentageReturend() {
        return newGuestsPercentageReturend;
    }

    public void setNewGuestsPercentageReturend(String newGuestsPercentageReturend) {
        this.newGuestsPercentageReturend = newGuestsPercentageReturend;
    }

    public String getRepeatGuests() {
        return repeatGuests;
    }

    public void setRepeatGuests(String repeatGuests) {
        this.repeatGuests = repeatGuests;
    }

    /**
     * Returns the object Gson chose for the JSON token, whose possible types are listed at the
     * field.
     */
    public Object getRepeatGuestsReturned() {
        return repeatGuestsReturned;
    }

    public void setRepeatGuestsReturned(Object repeatGuestsReturned) {
        this.repeatGuestsReturned = repeatGuestsReturned;
    }

    public String getRepeatGuestsPercentageReturend() {
        return repeatGuestsPercentageReturend;
    }

    public void setRepeatGuestsPercentageReturend(String repeatGuestsPercentageReturend) {
        this.repeatGuestsPercentageReturend = repeatGuestsPercentageReturend;
    }

    public String getColorHighlightingServicesCount() {
        return colorHighlightingServicesCount;
    }

    public void setColorHighlightingServicesCount(String colorHighlightingServicesCount) {
        this.colorHighlightingServicesCount = colorHighlightingServicesCount;
    }

    public String getColorHighlightingServicesTotal() {
        return colorHighlightingServicesTotal;
    }

    public void setColorHighlightingServicesTotal(String colorHighlightingServicesTotal) {
        this.colorHighlightingServicesTotal = colorHighlightingServicesTotal;
    }

    public String getColorHighlightingServicesServices() {
        return colorHighlightingServicesServices;
    }

    public void setColorHighlightingServicesServices(String colorHighlightingServicesServices) {
        this.colorHighlightingServicesServices = colorHighlightingServicesServices;
    }

    /**
     * Returns the stored list itself, so any change the caller makes to it is seen through this
     * object.
     */
    public List<Leader> getLeaders() {
        return leaders;
    }

    /**
     * Stores the given reference as is, and passing null clears the list.
     */
    public void setLeaders(List<Leader> leaders) {
        this.leaders = leaders;
    }

    @Override
    public String toString() {
        // Commons Lang's default style gives output like
        // Data@1b6d3586[totalSales=...,serviceSales=...] in the order of the append calls, and the
        // leaders list is printed through each element's own toString.
        return new ToStringBuilder(this).append("totalSales", totalSales).append("serviceSales", serviceSales).append("retailSales", retailSales).append("hourlyServicesSales", hourlyServicesSales).append("bookingPercentage", bookingPercentage).append("guestPurchasingRetail", guestPurchasingRetail).append("prebookingPercentage", prebookingPercentage).append("newGuests", newGuests).append("newGuestsReturns", newGuestsReturns).append("newGuestsPercentageReturend", newGuestsPercentageReturend).append("repeatGuests", repeatGuests).append("repeatGuestsReturned", repeatGuestsReturned).append("repeatGuestsPercentageReturend", repeatGuestsPercentageReturend).append("colorHighlightingServicesCount", colorHighlightingServicesCount).append("colorHighlightingServicesTotal", colorHighlightingServicesTotal).append("colorHighlightingServicesServices", colorHighlightingServicesServices).append("leaders", leaders).toString();
    }

}
