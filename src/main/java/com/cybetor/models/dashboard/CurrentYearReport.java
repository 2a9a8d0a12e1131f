/*
 * Holds the current-year block of a dashboard report, which Gson fills from the currentYearReport
 * JSON object. Each metric is a String field tied by @SerializedName to its exact key. The field
 * set matches LastYearReport key for key, so the two years can be compared metric by metric.
 */
package com.cybetor.models.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CurrentYearReport {

    /**
     * The upper-case keys RPCT, RPRT and RPST must keep their exact case, because Gson matches
     * keys case-sensitively.
     */
    @Expose
    @SerializedName(value = "RPCT")
    public String rPCT;

    @Expose
    @SerializedName(value = "RPRT")
    public String rPRT;

    @Expose
    @SerializedName(value = "RPST")
    public String rPST;

    /**
     * Every value, counts and percentages included, is kept as text; parse it before doing
     * arithmetic, since non-numeric text makes Double.parseDouble throw.
     */
    @Expose
    @SerializedName(value = "avg_retail_ticket")
    public String avgRetailTicket;

    @Expose
    @SerializedName(value = "avg_service_ticket")
    public String avgServiceTicket;

    @Expose
    @SerializedName(value = "color_percentage")
    public String colorPercentage;

    @Expose
    @SerializedName(value = "color_revenue")
    public String colorRevenue;

    @Expose
    @SerializedName(value = "gift_cards")
    public String giftCards;

    @Expose
    @SerializedName(value = "guest_qty_new")
    public String guestQtyNew;

    @Expose
    @SerializedName(value = "guest_qty_repeated")
    public String guestQtyRepeated;

    @Expose
    @SerializedName(value = "percent_booked")
    public String percentBooked;

    @Expose
    @SerializedName(value = "prebook_percentage")
    public String prebookPercentage;

    @Expose
    @SerializedName(value = "product_revenue")
    public String productRevenue;

    @Expose
    @SerializedName(value = "rebook_percentage")
    public String rebookPercentage;

    @Expose
    @SerializedName(value = "service_revenue")
    public String serviceRevenue;

    /**
     * The JSON mixes camelCase keys like this one with snake_case keys, so each annotation must
     * copy the server's spelling exactly.
     */
    @Expose
    @SerializedName(value = "totalClientRetailVisits")
    public String totalClientRetailVisits;

    @Expose
    @SerializedName(value = "totalClientServiceVisits")
    public String totalClientServiceVisits;

    @Expose
    @SerializedName(value = "totalClients")
    public String totalClients;

    @Expose
    @SerializedName(value = "total_retail_price")
    public String totalRetailPrice;

    @Expose
    @SerializedName(value = "total_service_sales")
    public String totalServiceSales;

    @Expose
    @SerializedName(value = "totalTickets")
    public String totalTickets;

}
