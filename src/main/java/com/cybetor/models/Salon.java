/*
 * Holds one salon's settings for a staff member, filled either by Gson from JSON keys or by the
 * long constructor, which turns text flags into booleans. The integrationType string drives the
 * is* checks and selects one of five IntegrationTypeConstants singletons. The event module id is
 * found in the module list on the first getEventModuleId call and then cached in eventModuleId.
 * Through Item, the object reports its item type as SALON.
 */
package com.cybetor.models;

import com.cybetor.constants.IrisConstants;
import com.cybetor.constants.MikalConstants;
import com.cybetor.constants.MillConstants;
import com.cybetor.constants.MindBodyConstants;
import com.cybetor.constants.SalonBizConstants;
import com.cybetor.interfaces.IntegrationTypeConstants;
import com.cybetor.utils.Item;
import com.cybetor.utils.Utils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Salon implements Item {

    public boolean isSelected = false;

    @Expose
    @SerializedName("staff_id")
    public String staffId;

    @Expose
    @SerializedName("salon_id")
    public String salonId;

    @Expose
    @SerializedName("show_clients")
    public String showClients;

    @SerializedName("show_reports")
    public String showReports;

    @SerializedName("integration_type")
    public String integrationType;

    @SerializedName("salon_name")
    public String name;

    /**
     * Defaults to empty text, so isCommissionBased is false until a value is assigned.
     */
    @Expose
    @SerializedName("team_commission")
    String teamCommission = "";

    boolean showPrescription;
    public boolean canEditEvent = false;
    public boolean showFormulas = false;
    /**
     * Empty text means "not resolved yet". If no Staff2_Events module exists, the value stays
     * empty and the module scan runs again on every getEventModuleId call.
     */
    public String eventModuleId = "";

    /**
     * Starts as an empty list, but setModules and the constructors can replace it. The list must
     * be non-null whenever getEventModuleId has to scan it.
     */
    public List<Module> modules = new ArrayList<>();
    public boolean showBadges;
    public boolean showReschedule;
    public boolean showCancel;
    public boolean showOnlineBooking;
    public boolean showOtherStaffsAppointments = false;

    public Salon() {
    }

    public Salon(String salonId) {
        this.salonId = salonId;
    }

    private Salon(String salonId, String showClients) {
        this.salonId = salonId;
        this.showClients = showClients;
    }

    public String getName() {
        return name;
    }

    public void setModules(List<Module> modules) {
        this.modules = modules;
    }

    /**
     * Lazily resolves and caches the id. Once a non-empty id is found, later changes to modules no
     * longer affect the result.
     */
    public String getEventModuleId() {
        if (eventModuleId.isEmpty()) {
            eventModuleId = getStaffEventId();
        }
        return eventModuleId;
    }

    public List<Module> getModules() {
        return modules;
    }

    /**
     * Returns the moduleId of the first module whose moduleType is Staff2_Events in any letter
     * case, or empty text if none matches. Each moduleType checked must be non-null.
     */
    private String getStaffEventId() {
        String moduleId = "";
        for (Module module : modules) {
            if (module.moduleType.equalsIgnoreCase("Staff2_Events")) {
                moduleId = module.moduleId;
                break;
            }
        }
        return moduleId;
    }

    /**
     * True only for "yes" in any letter case. Unlike showReports, there is no null guard, so
     * showClients must be set before this is called.
     */
    public boolean showClients() {
        return showClients.equalsIgnoreCase("yes");
    }

    private Salon(String salonId, String showClients, List<Module> modules) {
        this(salonId, showClients);
        this.modules = modules;
    }

    /**
     * Text flags map to booleans by different rules. showBadges, showOnlineBooking,
     * switchStaffAppoints, showPrescription and accessToEvents are true only for "yes" in any
     * case. showFormulas is true only for the int 1. Reschedule and cancel are true only for the
     * text "1", so "yes" gives false for them. Every String flag argument must be non-null or
     * equalsIgnoreCase throws.
     */
    public Salon(String salonId, String showClients, List<Module> modules, String showReports,
                 String integrationType, String teamCommission, String showBadges, String showOnlineBooking,
                 String switchStaffAppoints, String showPrescription, String accessToEvents,
                 int showFormulas, String showRescheduleApt, String showCancelApt

    ) {
        this(salonId, showClients, modules);
        this.showReports = showReports;
        this.integrationType = integrationType;
        this.teamCommission = teamCommission;
        this.showBadges = showBadges.equalsIgnoreCase("Yes");
        this.showOnlineBooking = showOnlineBooking.equalsIgnoreCase("Yes");
        this.showOtherStaffsAppointments = switchStaffAppoints.equalsIgnoreCase("Yes");
        this.showPrescription = showPrescription.equalsIgnoreCase("yes");
        this.canEditEvent = accessToEvents.equalsIgnoreCase("yes");
        this.showFormulas = showFormulas == 1;
        this.showReschedule = showRescheduleApt.equalsIgnoreCase("1");
        this.showCancel = showCancelApt.equalsIgnoreCase("1");
    }

    public String getSalonId() {
        return salonId;
    }

    public boolean showReports() {
        return showReports != null ? showReports.equalsIgnoreCase("yes") : false;
    }

    /**
     * The switch on a String throws NullPointerException when integrationType is null. Matching is
     * exact and case-sensitive, unlike the is* methods. For example, "salonbiz" returns null here
     * while isSalonbiz returns true. Any unlisted type also yields null.
     */
    public IntegrationTypeConstants getIntegrationTypeConstants() {
        IntegrationTypeConstants integrationTypeConstants = null;
        switch (integrationType) {
            case "Salonbiz":
                integrationTypeConstants = SalonBizConstants.getInstance();
                break;
            case "Millennium":
                integrationTypeConstants = MillConstants.getInstance();
                break;
            case "Salon Iris":
                integrationTypeConstants = IrisConstants.getInstance();
                break;
            case "Mikal":
                integrationTypeConstants = MikalConstants.getInstance();
                break;
            case "Mindbody":
                integrationTypeConstants = MindBodyConstants.getInstance();
                break;
        }
        Utils.log(this, "integrationTypeConstants.toString() : " + integrationTypeConstants);
        return integrationTypeConstants;
    }

    /**
     * The is* checks compare the whole string ignoring case and return false for null.
     */
    public boolean isMillennium() {
        return integrationType != null ? integrationType.equalsIgnoreCase("Millennium") : false;
    }

    public boolean isMikal() {
        return integrationType != null ? integrationType.equalsIgnoreCase("Mikal") : false;
    }

    public boolean isSalonbiz() {
        return integrationType != null ? integrationType.equalsIgnoreCase("Salonbiz") : false;
    }

    public boolean isSalonIris() {
        return integrationType != null ? integrationType.equalsIgnoreCase("Salon Iris") : false;
    }

    public boolean isMindbody() {
        return integrationType != null ? integrationType.equalsIgnoreCase("Mindbody") : false;
    }

    public boolean isShowPrescription() {
        return showPrescription;
    }

    /**
     * Falls back to empty text whenever Utils.isValid rejects the value, so callers never receive
     * the raw invalid value.
     */
    public String getIntegrationType() {
        return Utils.isValid(integrationType) ? integrationType : "";
    }

    /**
     * In practice this is true for every type except Millennium. For example, "Mindbody" gives
     * true, "Millennium" gives false, and null gives true because getIntegrationType returns ""
     * and isMillennium is false.
     */
    public boolean isBiz() {
        return getIntegrationType().equalsIgnoreCase("Salonbiz") || !isMillennium();
    }

    /**
     * True only for "Commission" in any letter case; null gives false.
     */
    public boolean isCommissionBased() {
        return teamCommission != null ? teamCommission.equalsIgnoreCase("Commission") : false;
    }

    /**
     * Returns this same instance, not a copy.
     */
    public Salon getSalon() {
        return this;
    }

    /**
     * Lets code that handles Item values tell a salon apart from other item kinds.
     */
    @Override
    public int getItemType() {
        return SALON;
    }

    @Override
    public String toString() {
        return "Salon{" +
                "isSelected=" + isSelected +
                ", staffId='" + staffId + '\'' +
                ", salonId='" + salonId + '\'' +
                ", showClients='" + showClients + '\'' +
                ", showReports='" + showReports + '\'' +
                ", integrationType='" + integrationType + '\'' +
                ", teamCommission='" + teamCommission + '\'' +
                ", name='" + name + '\'' +
                ", showPrescription=" + showPrescription +
                ", canEditEvent=" + canEditEvent +
                ", showFormulas=" + showFormulas +
                ", eventModuleId='" + eventModuleId + '\'' +
                ", modules=" + modules +
                ", showBadges=" + showBadges +
                ", showReschedule=" + showReschedule +
                ", showCancel=" + showCancel +
                ", showOnlineBooking=" + showOnlineBooking +
                ", showOtherStaffsAppointments=" + showOtherStaffsAppointments +
                '}';
    }
}
