/*
 * Holds one entry of ticket-average report data as strings. The constructor used decides which
 * JSON keys fill the fields, and the getters return the current and last-year values.
 */
package com.cybetor.models.reports;

import com.cybetor.models.requests.ServiceType;

import org.json.JSONObject;

public class AvgTicket {
  private String avgSerTicketValue;
  private double lastYearRPCT;
  private String key;
  private String lastYearAvgSerTicketValue;
  private String rPCT;
  private String avgRpct;
  private String lastYearAvgRpct;

  public AvgTicket() {

  }

  public AvgTicket(JSONObject obj) {
    avgSerTicketValue =  obj.optString("avg_ser_ticket_value");
    // optDouble yields NaN when last_year_RPCT is absent or not numeric.
    lastYearRPCT =  obj.optDouble("last_year_RPCT");
    key = obj.optString("key");
    lastYearAvgSerTicketValue =  obj.optString("last_year_avg_ser_ticket_value");
    rPCT = obj.optString("RPCT");
    avgRpct = obj.optString("avg_rpct");
    lastYearAvgRpct = obj.optString("last_year_avg_rpct");

  }
  /**
   * Reuses the same fields for other report types. For "Service" the retail totals land in the
   * Rpct fields, and for "Color" only key and the color percentages are set. Any other type leaves
   * every field null. type must be non-null.
   */
  public AvgTicket(JSONObject obj, @ServiceType String type) {
    if(type.equals("Service")) {
      avgSerTicketValue = obj.optString("service_total");
      lastYearAvgSerTicketValue = obj.optString("last_year_service_total");
      key = obj.optString("key");
      avgRpct = obj.optString("retail_total");
      lastYearAvgRpct = obj.optString("last_year_retail_total");
    } else if(type.equals("Color")) {
      key = obj.optString("key");
      avgRpct = obj.optString("color_percentage");
      lastYearAvgRpct = obj.optString("last_year_color_percentage");
    }

  }
  public String getAvgSerTicketValue() {
    return avgSerTicketValue;
  }
  public String getAvgRpct() {
    return avgRpct;
  }

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public String getLastYearAvgSerTicketValue() {
    return lastYearAvgSerTicketValue;
  }

  public String getLastYearAvgRpct() {
    return lastYearAvgRpct;
  }


}
