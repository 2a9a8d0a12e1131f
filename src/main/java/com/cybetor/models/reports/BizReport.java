/*
 * Extends the shared Report parsing with business metrics read from the same JSONObject: skill-set
 * values, today's and the current month's color revenue and percentage, percent booked and rebook
 * percentage.
 */
package com.cybetor.models.reports;

import org.json.JSONObject;

public class BizReport extends Report {

  String skillSetRebook;
  String skillSetColor;
  String skillSetProductivity;
  String todayColorRevenue;
  String todayColorPercentage;
  String currentMonthColorRevenue;
  String currentMonthColorPercentage;
  String percentBooked;

  double rebookPercentage = 0.0;

  /**
   * super(obj) runs first, so Report's fields are filled before these. The 0.0 initializer also
   * runs before this body, so optDouble replaces it with NaN when rebook_percentage is absent or
   * not numeric.
   */
  public BizReport(JSONObject obj) {
    super(obj);

    skillSetRebook = obj.optString("skill_set_rebook");
    skillSetColor = obj.optString("skill_set_color");
    skillSetProductivity = obj.optString("skill_set_productivity");
    todayColorRevenue = obj.optString("todaycolorRevenue");
    todayColorPercentage = obj.optString("todaycolorPercentage");
    currentMonthColorRevenue = obj.optString("currentMonthcolorRevenue");
    currentMonthColorPercentage = obj.optString("currentMonthcolorPercentage");
    percentBooked = obj.optString("percent_booked");
    rebookPercentage = obj.optDouble("rebook_percentage");
  }

  public String getSkillSetRebook() {
    return skillSetRebook;
  }

  /**
   * Overrides Report's getter to return this subclass's skill_set_color value.
   */
  @Override
  public String getSkillSetColor() {
    return skillSetColor;
  }

  @Override
  public String getSkillSetProductivity() {
    return skillSetProductivity;
  }

  public String getTodayColorRevenue() {
    return todayColorRevenue;
  }

  public String getTodayColorPercentage() {
    return todayColorPercentage;
  }

  public String getCurrentMonthColorRevenue() {
    return currentMonthColorRevenue;
  }

  public String getCurrentMonthColorPercentage() {
    return currentMonthColorPercentage;
  }

  public String getPercentBooked() {
    return percentBooked;
  }

  public double getRebookPercentage() {
    return rebookPercentage;
  }
}
