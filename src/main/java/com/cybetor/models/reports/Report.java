/*
 * Builds a flat snapshot of sales and staff metrics from one JSON object, reading every key with
 * the org.json opt methods so that a missing or mistyped key gives a default instead of an
 * exception. Most metrics are kept as text, a few totals and rates as doubles, and each of the two
 * appointment lists is built from either a JSON array or a single object. Once every key is read,
 * the constructor makes a second pass that turns blank, null-text or NaN values into zero for a
 * chosen set of fields; the remaining fields keep whatever the opt call returned. Getters and
 * setters then expose the fields with no further checks.
 */
package com.cybetor.models.reports;

import com.cybetor.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An instance from the JSON constructor has every String field and both lists non-null. An
 * instance from the no-arg constructor starts with all of them null.
 */
public class Report {

    private String totalRetailPrice;
    private String highestAvgRpctValue;
    private String retailPerServiceValue;
    private String highestPrebookSoldEmployeeImage;
    private String skillSetPrebook;
    private String skillSetAvgRpct;
    private String skillSetAvgRpst;
    private String rPSTGoal;
    private String avgServiceTicket;
    private ArrayList<Appointment> nextTwoAppointments;
    private String clientName;
    private String highestAvgServiceTicketEmployeeImage;
    /**
     * Holds NaN when totalClients is missing or not numeric, because the constructor does not
     * reset it to zero. It is boxed and getTotalClients unboxes it, so on a no-arg instance that
     * getter throws NullPointerException until setTotalClients runs.
     */
    private Double totalClients;
    private String avgRetailTicket;
    private String endDate;
    private String highestAvgRpctEmployeeImage;
    private String rPST;
    private String skillSetAvgServiceTicket;
    private String newGuestQty;
    /**
     * Like totalClients, this keeps NaN for a missing or non-numeric value and is unboxed by its
     * getter.
     */
    private Double totalTickets;
    private String highestAvgRpctEmployee;
    /**
     * False when the key is missing or not a boolean, since optBoolean falls back to false.
     */
    private boolean status;
    private String highestPrebookValue;
    private String startDate;
    private ArrayList<Appointment> checkedInAppointments;
    private String totalClientRetailVisits;
    private String highestAvgServiceTicketValue;
    private String highestAvgServiceTicketEmployee;
    private String skillSet;
    private String totalClientServiceVisits;
    private String deptSkillSet;
    private String skillSetProductivity;
    private String highestPrebookSoldEmployee;
    /**
     * Reset from NaN to 0.0 at the end of the JSON constructor, as are rPRT and prebookPercentage,
     * so none of the three is NaN after that constructor.
     */
    private Double totalServiceSales;
    private String rPCT;
    private Double rPRT;
    private Double prebookPercentage;
    private String repeatedGuestQty;
    private String skillSetColor;
    private String colorPercentage;


    /**
     * Leaves every field null or false. Each getter that returns a primitive double unboxes a null
     * here and throws until its setter has been called.
     */
    public Report() {
    }

    /**
     * Reads every key first and normalises only afterwards, so each default check sees the raw
     * value from its opt call. A null response throws NullPointerException at the first optString.
     */
    public Report(JSONObject response) {
        // optString returns an empty string rather than null for a missing key, which the later
        // Utils.isValid and isEmpty checks rely on.
        this.totalRetailPrice = response.optString("total_retail_price");
        this.highestAvgRpctValue = response.optString("highest_avg_rpct_value");
        this.retailPerServiceValue = response.optString("retailPerServiceValue");
        this.highestPrebookSoldEmployeeImage = response.optString("highest_prebook_sold_employee_image");
        this.skillSetPrebook = response.optString("skill_set_prebook");
        this.skillSetAvgRpct = response.optString("skill_set_avg_rpct");
        this.skillSetAvgRpst = response.optString("skill_set_avg_rpst");
        this.rPSTGoal = response.optString("RPST_goal");
        this.avgServiceTicket = response.optString("avgServiceTicket");
        // Created before the key is read, so the list is empty rather than null when
        // next_two_appointments is absent or holds neither an array nor an object.
        this.nextTwoAppointments = new ArrayList<>();
        // optJSONArray returns null for a missing key and also for a value that is not an array,
        // which sends a single-object payload to the else branch.
        JSONArray arrayNextTwoAppointments = response.optJSONArray("next_two_appointments");
        if (arrayNextTwoAppointments != null) {
            int nextTwoAppointmentsLength = arrayNextTwoAppointments.length();
            for (int i = 0; i < nextTwoAppointmentsLength; i++) {
                // optJSONObject returns null for an entry that is not an object, so that entry is
                // skipped instead of failing. For example, [{...}, 5, {...}] yields two
                // appointments.
                JSONObject item = arrayNextTwoAppointments.optJSONObject(i);
                if (item != null) {
                    this.nextTwoAppointments.add(new Appointment(item));
                }
            }
        } else {
            // Accepts next_two_appointments sent as one bare object and wraps it in a one-element
            // list.
            JSONObject item = response.optJSONObject("next_two_appointments");
            if (item != null) {
                this.nextTwoAppointments.add(new Appointment(item));
            }
        }
        this.clientName = response.optString("client_name");
        this.highestAvgServiceTicketEmployeeImage = response.optString("highest_avg_serviceTicket_employee_image");
        // optDouble parses a numeric string such as "12" to 12.0 and gives NaN when the key is
        // missing or not numeric.
        this.totalClients = response.optDouble("totalClients");
        this.avgRetailTicket = response.optString("avgRetailTicket");
        this.endDate = response.optString("end_date");
        this.highestAvgRpctEmployeeImage = response.optString("highest_avg_rpct_employee_image");
        this.rPST = response.optString("RPST");
        this.skillSetAvgServiceTicket = response.optString("skill_set_avg_service_ticket");
        this.newGuestQty = response.optString("new_guest_qty");
        this.totalTickets = response.optDouble("totalTickets");
        this.highestAvgRpctEmployee = response.optString("highest_avg_rpct_employee");
        this.status = response.optBoolean("status");
        this.highestPrebookValue = response.optString("highest_prebook_value");
        this.startDate = response.optString("start_date");
        this.checkedInAppointments = new ArrayList<>();
        // Parsed like next_two_appointments: an array of objects, one bare object, or nothing at
        // all, which leaves the list empty.
        JSONArray arrayCheckedInAppointments = response.optJSONArray("checked_in_appointments");
        if (arrayCheckedInAppointments != null) {
            int checkedInAppointmentsLength = arrayCheckedInAppointments.length();
            for (int i = 0; i < checkedInAppointmentsLength; i++) {
                JSONObject item = arrayCheckedInAppointments.optJSONObject(i);
                if (item != null) {
                    this.checkedInAppointments.add(new Appointment(item));
                }
            }
        } else {
            JSONObject item = response.optJSONObject("checked_in_appointments");
            if (item != null) {
                this.checkedInAppointments.add(new Appointment(item));
            }
        }
        this.totalClientRetailVisits = response.optString("totalClientRetailVisits");
        this.highestAvgServiceTicketValue = response.optString("highest_avg_serviceTicket_value");
        this.highestAvgServiceTicketEmployee = response.optString("highest_avg_serviceTicket_employee");
        this.skillSet = response.optString("skill_set");
        this.totalClientServiceVisits = response.optString("totalClientServiceVisits");
        this.deptSkillSet = response.optString("dept_skill_set");
        this.skillSetProductivity = response.optString("skill_set_productivity");
        this.highestPrebookSoldEmployee = response.optString("highest_prebook_sold_employee");
        this.totalServiceSales = response.optDouble("total_service_sales");
        this.rPCT = response.optString("RPCT");
        this.rPRT = response.optDouble("RPRT");
        this.prebookPercentage = response.optDouble("prebook_percentage");
        this.repeatedGuestQty = response.optString("repeated_guest_qty");
        this.skillSetColor = response.optString("skill_set_color");
        this.colorPercentage = response.optString("color_percentage");


        // optString never returns null, so isEmpty cannot throw, and a missing skill_set_color
        // becomes "0". colorPercentage gets no such default.
        if (this.skillSetColor.isEmpty()) {
            this.skillSetColor = "0";
        }

        // The else-if runs only when Utils.isValid accepts the text, and it still turns the word
        // null in any letter case into "0". For example, "NULL" becomes "0" while "7" is kept.
        if (!Utils.isValid(newGuestQty)) {
            newGuestQty = "0";
        } else if (newGuestQty.equalsIgnoreCase("null")) {
            newGuestQty = "0";
        }

        // Same two-step default as newGuestQty.
        if (!Utils.isValid(repeatedGuestQty)) {
            repeatedGuestQty = "0";
        } else if (repeatedGuestQty.equalsIgnoreCase("null")) {
            repeatedGuestQty = "0";
        }

        // Double.equals compares bit patterns, so NaN matches Double.NaN here, whereas a primitive
        // == test against NaN is always false. A missing or non-numeric prebook_percentage
        // therefore ends as 0.0.
        if (prebookPercentage.equals(Double.NaN)) {
            prebookPercentage = 0.0;
        }
        // Same two-step default as newGuestQty. The five fields checked below get only the
        // Utils.isValid test, with no separate check for the text null.
        if (!Utils.isValid(rPCT)) {
            rPCT = "0";
        } else if (rPCT.equalsIgnoreCase("null")) {
            rPCT = "0";
        }
        // From here through retailPerServiceValue, each field falls back to "0" only when
        // Utils.isValid rejects its text.
        if (!Utils.isValid(skillSetAvgRpct)) {
            skillSetAvgRpct = "0";
        }
        if (!Utils.isValid(skillSetPrebook)) {
            skillSetPrebook = "0";
        }
        if (!Utils.isValid(avgRetailTicket)) {
            avgRetailTicket = "0";
        }
        if (!Utils.isValid(avgServiceTicket)) {
            avgServiceTicket = "0";
        }
        if (!Utils.isValid(retailPerServiceValue)) {
            retailPerServiceValue = "0";
        }
        // Same NaN-to-zero reset as prebookPercentage.
        if (rPRT.equals(Double.NaN)) {
            rPRT = 0.0;
        }
        // Gets the same two-step default as newGuestQty and rPCT.
        if (!Utils.isValid(totalRetailPrice)) {
            totalRetailPrice = "0";
        } else if (totalRetailPrice.equalsIgnoreCase("null")) {
            totalRetailPrice = "0";
        }
        // The last of the three doubles reset from NaN. totalClients and totalTickets keep the
        // value optDouble returned.
        if (totalServiceSales.equals(Double.NaN)) {
            totalServiceSales = 0.0;
        }

    }


    /**
     * skillSetColor has no setter. After the JSON constructor it is never empty, because an empty
     * value was replaced with "0".
     */
    public String getSkillSetColor() {
        return skillSetColor;
    }

    /**
     * Returned exactly as read from color_percentage with no default applied, so it can be an
     * empty string.
     */
    public String getColorPercentage() {
        return colorPercentage;
    }

    public String getTotalRetailPrice() {
        return totalRetailPrice;
    }

    public void setTotalRetailPrice(String totalRetailPrice) {
        this.totalRetailPrice = totalRetailPrice;
    }

    public String getHighestAvgRpctValue() {
        return highestAvgRpctValue;
    }

    public void setHighestAvgRpctValue(String highestAvgRpctValue) {
        this.highestAvgRpctValue = highestAvgRpctValue;
    }

    public String getRetailPerServiceValue() {
        return retailPerServiceValue;
    }

    public void setRetailPerServiceValue(String retailPerServiceValue) {
        this.retailPerServiceValue = retailPerServiceValue;
    }

    public String getHighestPrebookSoldEmployeeImage() {
        return highestPrebookSoldEmployeeImage;
    }

    public void setHighestPrebookSoldEmployeeImage(String highestPrebookSoldEmployeeImage) {
        this.highestPrebookSoldEmployeeImage = highestPrebookSoldEmployeeImage;
    }

    public String getSkillSetPrebook() {
        return skillSetPrebook;
    }

    public void setSkillSetPrebook(String skillSetPrebook) {
        this.skillSetPrebook = skillSetPrebook;
    }

    public String getSkillSetAvgRpct() {
        return skillSetAvgRpct;
    }

    /**
     * skillSetAvgRpst has no setter and no default, so this returns the raw optString text,
     * possibly empty.
     */
    public String getSkillSetAvgRpst() {
        return skillSetAvgRpst;
    }

    public void setSkillSetAvgRpct(String skillSetAvgRpct) {
        this.skillSetAvgRpct = skillSetAvgRpct;
    }

    public String getRPSTGoal() {
        return rPSTGoal;
    }

    public void setRPSTGoal(String rPSTGoal) {
        this.rPSTGoal = rPSTGoal;
    }

    public String getAvgServiceTicket() {
        return avgServiceTicket;
    }

    public void setAvgServiceTicket(String avgServiceTicket) {
        this.avgServiceTicket = avgServiceTicket;
    }

    /**
     * Returns the stored list itself, so any change the caller makes to it is seen by this report.
     */
    public ArrayList<Appointment> getNextTwoAppointments() {
        return nextTwoAppointments;
    }

    /**
     * Stores the caller's list reference as given; passing null replaces the non-null list that
     * the JSON constructor built.
     */
    public void setNextTwoAppointments(ArrayList<Appointment> nextTwoAppointments) {
        this.nextTwoAppointments = nextTwoAppointments;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getHighestAvgServiceTicketEmployeeImage() {
        return highestAvgServiceTicketEmployeeImage;
    }

    public void setHighestAvgServiceTicketEmployeeImage(String highestAvgServiceTicketEmployeeImage) {
        this.highestAvgServiceTicketEmployeeImage = highestAvgServiceTicketEmployeeImage;
    }

    /**
     * Unboxes totalClients. It returns NaN when the JSON had no numeric value and throws
     * NullPointerException if the field was never set.
     */
    public double getTotalClients() {
        return totalClients;
    }

    public void setTotalClients(double totalClients) {
        this.totalClients = totalClients;
    }

    public String getAvgRetailTicket() {
        return avgRetailTicket;
    }

    public void setAvgRetailTicket(String avgRetailTicket) {
        this.avgRetailTicket = avgRetailTicket;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getHighestAvgRpctEmployeeImage() {
        return highestAvgRpctEmployeeImage;
    }

    public void setHighestAvgRpctEmployeeImage(String highestAvgRpctEmployeeImage) {
        this.highestAvgRpctEmployeeImage = highestAvgRpctEmployeeImage;
    }

    public String getRPST() {
        return rPST;
    }

    public void setRPST(String rPST) {
        this.rPST = rPST;
    }

    public String getSkillSetAvgServiceTicket() {
        return skillSetAvgServiceTicket;
    }

    public void setSkillSetAvgServiceTicket(String skillSetAvgServiceTicket) {
        this.skillSetAvgServiceTicket = skillSetAvgServiceTicket;
    }

    public String getNewGuestQty() {
        return newGuestQty;
    }

    public void setNewGuestQty(String newGuestQty) {
        this.newGuestQty = newGuestQty;
    }

    /**
     * Unboxes totalTickets, with the same NaN and NullPointerException cases as getTotalClients.
     */
    public double getTotalTickets() {
        return totalTickets;
    }

    public void setTotalTickets(double totalTickets) {
        this.totalTickets = totalTickets;
    }

    public String getHighestAvgRpctEmployee() {
        return highestAvgRpctEmployee;
    }

    public void setHighestAvgRpctEmployee(String highestAvgRpctEmployee) {
        this.highestAvgRpctEmployee = highestAvgRpctEmployee;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getHighestPrebookValue() {
        return highestPrebookValue;
    }

    public void setHighestPrebookValue(String highestPrebookValue) {
        this.highestPrebookValue = highestPrebookValue;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public ArrayList<Appointment> getCheckedInAppointments() {
        return checkedInAppointments;
    }

    public void setCheckedInAppointments(ArrayList<Appointment> checkedInAppointments) {
        this.checkedInAppointments = checkedInAppointments;
    }

    public String getTotalClientRetailVisits() {
        return totalClientRetailVisits;
    }

    public void setTotalClientRetailVisits(String totalClientRetailVisits) {
        this.totalClientRetailVisits = totalClientRetailVisits;
    }

    public String getHighestAvgServiceTicketValue() {
        return highestAvgServiceTicketValue;
    }

    public void setHighestAvgServiceTicketValue(String highestAvgServiceTicketValue) {
        this.highestAvgServiceTicketValue = highestAvgServiceTicketValue;
    }

    public String getHighestAvgServiceTicketEmployee() {
        return highestAvgServiceTicketEmployee;
    }

    public void setHighestAvgServiceTicketEmployee(String highestAvgServiceTicketEmployee) {
        this.highestAvgServiceTicketEmployee = highestAvgServiceTicketEmployee;
    }

    public String getSkillSet() {
        return skillSet;
    }

    public void setSkillSet(String skillSet) {
        this.skillSet = skillSet;
    }

    public String getTotalClientServiceVisits() {
        return totalClientServiceVisits;
    }

    public void setTotalClientServiceVisits(String totalClientServiceVisits) {
        this.totalClientServiceVisits = totalClientServiceVisits;
    }

    public String getDeptSkillSet() {
        return deptSkillSet;
    }

    public void setDeptSkillSet(String deptSkillSet) {
        this.deptSkillSet = deptSkillSet;
    }

    public String getSkillSetProductivity() {
        return skillSetProductivity;
    }

    public void setSkillSetProductivity(String skillSetProductivity) {
        this.skillSetProductivity = skillSetProductivity;
    }

    public String getHighestPrebookSoldEmployee() {
        return highestPrebookSoldEmployee;
    }

    public void setHighestPrebookSoldEmployee(String highestPrebookSoldEmployee) {
        this.highestPrebookSoldEmployee = highestPrebookSoldEmployee;
    }

    /**
     * Unboxing means this throws on a no-arg instance before setTotalServiceSales. On a JSON-built
     * report it returns 0.0 rather than NaN when the value was missing.
     */
    public double getTotalServiceSales() {
        return totalServiceSales;
    }

    public void setTotalServiceSales(double totalServiceSales) {
        this.totalServiceSales = totalServiceSales;
    }

    public String getRPCT() {
        return rPCT;
    }

    public void setRPCT(String rPCT) {
        this.rPCT = rPCT;
    }

    /**
     * Never NaN on a JSON-built report, because the constructor reset it to 0.0.
     */
    public double getRPRT() {
        return rPRT;
    }

    public void setRPRT(double rPRT) {
        this.rPRT = rPRT;
    }

    public double getPrebookPercentage() {
        return prebookPercentage;
    }

    public void setPrebookPercentage(double prebookPercentage) {
        this.prebookPercentage = prebookPercentage;
    }

    public String getRepeatedGuestQty() {
        return repeatedGuestQty;
    }

    public void setRepeatedGuestQty(String repeatedGuestQty) {
        this.repeatedGuestQty = repeatedGuestQty;
    }


}
