/*
 * Models the login reply. Gson fills most fields from the keys named in @SerializedName, while
 * BaseLoginResponse supplies the success status and error text. Many permission flags are kept as
 * strings, and a few have Yes/No boolean helpers. toUser and toSalon split the reply into a User
 * and a Salon built from chosen fields, addProducts turns up to four flat product slots into a
 * list, and toJsonObject reserializes the whole object.
 */
package com.cybetor.models;

import com.cybetor.models.badges.Badge;
import com.cybetor.models.profile.Product;
import com.cybetor.ui.managers.ParseManager;
import com.cybetor.utils.Utils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse extends BaseLoginResponse {


    @SerializedName("add_formula_notes")
    public String addFormulaNotes;
    @Expose
    @SerializedName("staff_id")
    public String staffId;
    @Expose
    @SerializedName("show_reports")
    public String showReports;
    /**
     * Lists start empty, so an absent key gives an empty list rather than null.
     */
    @Expose
    @SerializedName("stylists_list")
    public List<User> stylists = new ArrayList<>();
    @Expose
    @SerializedName("base_url")
    public String baseUrl;
    @Expose
    @SerializedName("new_reports_url")
    public String newReportsUrl;

    @Expose
    @SerializedName("show_prescription")
    public String showPrescription = "";
    @Expose
    @SerializedName("days")
    public String days;
    @Expose
    @SerializedName("hours")
    public String hours;

    @Expose
    @SerializedName("workingTimings")
    public List<WorkTiming> workTimings = new ArrayList<>();

    @Expose
    @SerializedName("update_staff_access")
    public String updateStaffAccess = "";

    @Expose
    @SerializedName("relationalSalons")
    public List<Salon> relatedSalons = new ArrayList<>();

    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("designation")
    public String designation;
    @Expose
    @SerializedName("salon_name")
    public String salonName;
    @Expose
    @SerializedName("salon_id")
    public String salonId;
    @Expose
    @SerializedName("email")
    public String email;
    @Expose
    @SerializedName("description")
    public String description;
    @Expose
    @SerializedName("logo")
    public String logo;
    @Expose
    @SerializedName("image")
    public String image;
    @Expose
    @SerializedName("timing_id")
    public String timingId;
    @Expose
    @SerializedName("URL")
    public String url;
    @Expose
    @SerializedName("emp_iid")
    public String empIid;

    @Expose
    @SerializedName("modules")
    public List<Module> modules = new ArrayList<>();

    @Expose
    @SerializedName("owner_employee")
    public String ownerEmployee;
    @Expose
    @SerializedName("show_clients")
    public String showClients;
    @Expose
    @SerializedName("oneSignalId")
    public String oneSignalId;

    @SerializedName("show_notes")
    public String showNotes;
    @SerializedName("show_portfolio")
    public String showPortfolio;

    @Expose
    @SerializedName("team_commission")
    public String teamCommission;
    @Expose
    @SerializedName("integration_type")
    public String integrationType;
    @SerializedName("server_url")
    public String serverUrl = "";
    @Expose
    @SerializedName("show_add_client_in_staff_app")
    public String showAddClientInStaffApp;

    @SerializedName("show_badges")
    public String showBadges = "";
    @SerializedName("can_staff_award_badge")
    public String canStaffAwardBadge = "";

    @SerializedName("show_online_booking")
    public String showOnlineBooking = "";

    @SerializedName("show_reschedule_booking")
    public String showRescheduleApt = "";
    @SerializedName("show_cancel_booking")
    public String showCancelApt = "";

    /**
     * Defaults to "No" when the key is absent.
     */
    @SerializedName("show_traveller")
    public String showTraveller = "No";

    @Expose
    @SerializedName("product1")
    public String product1;
    @Expose
    @SerializedName("product1_name")
    public String product1Name;
    @Expose
    @SerializedName("product2")
    public String product2;
    @Expose
    @SerializedName("product2_name")
    public String product2Name;
    @Expose
    @SerializedName("product3")
    public String product3;
    @Expose
    @SerializedName("product3_name")
    public String product3Name;
    @Expose
    @SerializedName("product4")
    public String product4;
    @Expose
    @SerializedName("product4_name")
    public String product4Name;

    @SerializedName("myBadges")
    public List<Badge> myBadges = new ArrayList<>();

    @SerializedName("switch_staff_appts")
    public String switchStaffAppoints = "";

    @SerializedName("access_to_events")
    public String accessToEvents = "";

    /**
     * An int flag, 0 when the key is absent, passed on through toSalon.
     */
    @SerializedName("show_mill_formula_notes")
    public int showFormulas = 0;

    @SerializedName("show_social_media_upload")
    public String showSocialMediaUpload = "";

    /**
     * Defaults to "1.0" when the reply omits the key.
     */
    @SerializedName("chatVersion")
    public String chatVersion="1.0";

    /**
     * Read from either "group" or "department" (if both appear, Gson keeps the last one it reads)
     * and always written back as "group".
     */
    @SerializedName(value = "group",alternate = {"department"})
    public String group = "";

    public String getNewReportsUrl() {
        return newReportsUrl;
    }

    public void setNewReportsUrl(String newReportsUrl) {
        this.newReportsUrl = newReportsUrl;
    }

    public String getShowAddClientInStaffApp() {
        return showAddClientInStaffApp;
    }

    public void setShowAddClientInStaffApp(String showAddClientInStaffApp) {
        this.showAddClientInStaffApp = showAddClientInStaffApp;
    }

    public boolean getCanStaffAwardBadge(){
        // Case-insensitive, so "yes" or "YES" give true; the empty default gives false.
        return canStaffAwardBadge.equalsIgnoreCase("Yes");
    }

    public String getShowNotes() {
        return showNotes;
    }

    public void setShowNotes(String showNotes) {
        this.showNotes = showNotes;
    }

    public String getShowPortfolio() {
        return showPortfolio;
    }

    public void setShowPortfolio(String showPortfolio) {
        this.showPortfolio = showPortfolio;
    }

    public String getAddFormulaNotes() {
        return addFormulaNotes;
    }

    public boolean getAddFormulaNotesBoolean() {
        // The null check comes first, so a missing key gives false instead of failing; otherwise
        // the same case-insensitive "Yes" test is applied.
        return getAddFormulaNotes() != null && getAddFormulaNotes().equalsIgnoreCase("Yes");
    }

    public void setAddFormulaNotes(String addFormulaNotes) {
        this.addFormulaNotes = addFormulaNotes;
    }

    public String getOneSignalId() {
        return oneSignalId;
    }

    public void setOneSignalId(String oneSignalId) {
        this.oneSignalId = oneSignalId;
    }
    public boolean isLogin = false;

    public User toUser() {
        // The fifth argument is always an empty string, and the product list is rebuilt by
        // addProducts on every call.
        return new User(staffId, name, designation, email, "", description, image, empIid, ownerEmployee, myBadges, days, hours, addProducts(), workTimings, showSocialMediaUpload, updateStaffAccess);
    }

    public List<Product> addProducts() {
        // Slots are checked in order 1 to 4 and each valid one is appended, so skipped slots shift
        // later products down: if only slots 1 and 3 are valid, the list holds product1 then
        // product3.
        List<Product> products = new ArrayList<>();
        addProduct(products, product1Name, product1, "product1_name", "product1");
        addProduct(products, product2Name, product2, "product2_name", "product2");
        addProduct(products, product3Name, product3, "product3_name", "product3");
        addProduct(products, product4Name, product4, "product4_name", "product4");
        return products;
    }

    /**
     * A product is added only when Utils.isValid accepts both its name and its value; type1 and
     * type carry the key names of the name field and value field.
     */
    public static void addProduct(List<Product> products, String product1Name, String product1, String type1, String type) {
        if (Utils.isValid(product1Name) && Utils.isValid(product1))
            products.add(new Product(product1Name, product1, type1, type));
    }

    public Salon toSalon() {
        // Passes only salon-scoped settings; salonName and logo are not part of the Salon built
        // here.
        return new Salon(salonId, showClients, modules, showReports, integrationType, teamCommission, showBadges, showOnlineBooking, switchStaffAppoints, showPrescription, accessToEvents,showFormulas,showRescheduleApt,showCancelApt);
    }


    public JSONObject toJsonObject() throws JSONException {
        // Round-trips through ParseManager.toJson, so the JSONObject holds the keys Gson writes,
        // and a string that JSONObject cannot parse raises JSONException.
        return new JSONObject(ParseManager.toJson(this));
    }
}
