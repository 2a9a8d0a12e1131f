/*
 * Holds one point of a comparison report, all as strings: a label key, the current value and last
 * year's value. The JSON constructor chooses which keys to read from the salon system reported by
 * UserManager and, for one of those systems, from the report type.
 */
package com.cybetor.models.reports;

import com.cybetor.models.requests.ServiceType;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.utils.Utils;

import org.json.JSONObject;

public class PrebookPercentage {

  private String prebookValue;
  private String key;
  private String lastYearPrebookValue;

  /**
   * Starts every field as an empty string. The JSON constructor instead leaves all three null when
   * the salon system matches no branch.
   */
  public PrebookPercentage() {
    this.prebookValue = "";
    this.key = "";
    this.lastYearPrebookValue = "";
  }

  public PrebookPercentage(JSONObject obj, @ServiceType String type) {

    if(UserManager.getMySalon().isSalonbiz()) {
      String keyValue = null;
      String lastYearKey = null;

      // Maps each report type to its pair of current and last-year keys. For example, "Color"
      // reads color_percentage and last_year_color_percentage. A type outside this list leaves
      // both key names null.
      if (type.equals(ServiceType.PREBOOK) || type.equals("Rebook")) {
        keyValue = "prebook_value";
        lastYearKey = "last_year_prebook_value";
      } else if (type.equals("Rpct")) {
        keyValue = "RPCT";
        lastYearKey = "last_year_RPCT";
      } else if (type.equals(ServiceType.RPST)) {
        keyValue = "rpst_value";
        lastYearKey = "last_year_rpst_value";
      } else if (type.equals("Color")) {
        keyValue = "color_percentage";
        lastYearKey = "last_year_color_percentage";
      } else if (type.equals("Booked")) {
        keyValue = "percentBooked_value";
        lastYearKey = "last_year_percentBooked_value";
      } else if (type.equals(ServiceType.STAFF_AVG_SERVIC_TKT)) {
        keyValue = "avg_ser_ticket_value";
        lastYearKey = "last_year_avg_ser_ticket_value";
      } else if (type.equals("Avg. Retail")) {
        keyValue = "avg_rpct";
        lastYearKey = "last_year_avg_rpct";
      }

      Utils.log(this, "currentValueKey :" +keyValue);
      Utils.log(this, "lastYearValueKey :" +lastYearKey);

      this.prebookValue = obj.optString(keyValue);
      this.key = obj.optString("key");
      this.lastYearPrebookValue = obj.optString(lastYearKey);

      Utils.log(this, "key : " +key);
      Utils.log(this, "prebookValue : " +prebookValue);
      Utils.log(this, "lastYearPrebookValue : " +lastYearPrebookValue);
    } else if (UserManager.getMySalon().isMillennium() || UserManager.getMySalon().isMikal()
        || UserManager.getMySalon().isSalonIris()) {
      // The other three salon systems checked here read the generic current_value and
      // last_year_value keys, whatever the type.
      this.prebookValue = obj.optString("current_value");
      this.key = obj.optString("key");
      this.lastYearPrebookValue = obj.optString("last_year_value");

    }

  }

  public String getPrebookValue() {
    return prebookValue;
  }

  public void setPrebookValue(String prebookValue) {
    this.prebookValue = prebookValue;
  }

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public String getLastYearPrebookValue() {
    return lastYearPrebookValue;
  }

  public void setLastYearPrebookValue(String lastYearPrebookValue) {
    this.lastYearPrebookValue = lastYearPrebookValue;
  }

  /**
   * Renders all three fields in quotes; PreBookDetail.toString includes this text for each list
   * entry.
   */
  @Override
  public String toString() {
    return "PrebookPercentage{" +
            "prebookValue='" + prebookValue + '\'' +
            ", key='" + key + '\'' +
            ", lastYearPrebookValue='" + lastYearPrebookValue + '\'' +
            '}';
  }
}
