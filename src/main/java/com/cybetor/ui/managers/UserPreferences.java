/*
 * Stores session data as strings in one private SharedPreferences file, mostly JSON written and
 * read back through ParseManager. It also exposes the saved login details and app string resources
 * through the held Context. Each static helper reaches the instance created by initialize, so that
 * call must come first. The typed readers return null when a key has no value, since read supplies
 * an empty string for missing keys.
 */
package com.cybetor.ui.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.cybetor.R;
import com.cybetor.models.LoginResponse;
import com.cybetor.models.Salon;
import com.cybetor.models.User;
import com.cybetor.models.dashboard.DashboardReport;
import com.cybetor.models.login.LoginRequest;
import com.cybetor.utils.Globals;

public class UserPreferences {

    private SharedPreferences sharedPreferences;
    /**
     * The constructor overwrites this with the package name plus "_user_pref", so the literal
     * applies only before initialize.
     */
    public static String PREF_USER = "com.cybetor_user_pref";

    private Context context;

    private static UserPreferences userPreferences;

    /**
     * Throws a NullPointerException with a message, rather than returning null, when initialize
     * has not run.
     */
    public static UserPreferences getUserPreferences() {
        if (userPreferences == null) {
            throw new NullPointerException("You must init UserPreferences calling initialize");
        }
        return userPreferences;
    }

    /**
     * There is no null check, so each call builds a new instance that replaces the one the helpers
     * used before.
     */
    public static void initialize(Context context) {
        userPreferences = new UserPreferences(context);
    }

    private UserPreferences(Context context) {
        this.context = context;
        PREF_USER = context.getPackageName() + "_user_pref";
        this.sharedPreferences = context.getSharedPreferences(PREF_USER, Context.MODE_PRIVATE);
    }

    private static String read(String key) {
        return userPreferences.sharedPreferences.getString(key, "");
    }

    private static void put(String key, String value) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read straight afterwards already sees the new value.
        userPreferences.sharedPreferences.edit().putString(key, value).apply();
    }

    public static DashboardReport readDashboardReport() {
        String dash = read(DashboardReport.class.getSimpleName());
        // An empty string means nothing was stored (for example, on first launch) and maps to null
        // instead of reaching Gson.
        return dash.isEmpty() ? null : ParseManager.parse(dash, DashboardReport.class);
    }

    public static void saveDashboardReport(DashboardReport dashboardReport) {
        userPreferences.sharedPreferences.edit()
                .putString(DashboardReport.class.getSimpleName(), ParseManager.toJson(dashboardReport)).apply();
    }

    /**
     * Reads the entry that UserManager writes under the simple class name LoginResponse.
     */
    public static LoginResponse readLoginResponse() {
        String dash = read(LoginResponse.class.getSimpleName());
        return dash.isEmpty() ? null : ParseManager.parseLoginResponse(dash);
    }

    public static void saveUser(User user) {
        put(User.class.getSimpleName(), ParseManager.toJson(user));
    }

    public static User readUser() {
        String userPref = read(User.class.getSimpleName());
        return userPref.isEmpty() ? null : ParseManager.parse(userPref, User.class);
    }

    public static void saveSalon(Salon salon) {
        put(Salon.class.getSimpleName(), ParseManager.toJson(salon));
    }

    public static Salon readSalon() {
        String salonPref = read(Salon.class.getSimpleName());
        return salonPref.isEmpty() ? null : ParseManager.parse(salonPref, Salon.class);
    }

    public static void saveData(String key, String jsonData) {
        put(key, jsonData);
    }

    /**
     * A missing key gives an empty string, not null, so callers such as UserManager's list getters
     * receive "" for data that was never saved.
     */
    public static String readData(String key) {
        return read(key);
    }

    public static String savedEmail() {
        return Globals.loadPreferences(userPreferences.context, "loginMail");
    }

    public static String savedPassword() {
        return Globals.loadPreferences(userPreferences.context, "loginPassword");
    }

    public static String savedCode() {
        return Globals.loadPreferences(userPreferences.context, "loginCode");
    }

    /**
     * Combines the three saved login values with a fixed "Android" platform label and
     * Globals.RegistrationId.
     */
    public static LoginRequest loginRequest() {
        return new LoginRequest(userPreferences.context, savedEmail(), savedPassword(), savedCode(), "Android", Globals.RegistrationId);
    }

    public static String findString(int resourceId) {
        return userPreferences.context.getString(resourceId);
    }

    public static String appName() {
        return findString(R.string.app_name);
    }
}
