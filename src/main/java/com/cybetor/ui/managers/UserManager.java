/*
 * Holds the signed-in session (user, salon, related salons, modules, stylists and two server
 * addresses) and persists each piece as a string through UserPreferences, mostly as JSON.
 * setLoginResponse spreads one login result across these stores. The user, salon and
 * login-response getters check a cached field first and fall back to the stored copy, while the
 * list getters parse storage on every call. The static helpers forward to the single instance made
 * by initialize, so initialize, along with UserPreferences and ParseManager setup, must come
 * before any of them.
 */
package com.cybetor.ui.managers;

import android.content.Context;

import com.cybetor.models.LoginResponse;
import com.cybetor.models.Module;
import com.cybetor.models.Salon;
import com.cybetor.models.User;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class UserManager {

    private static UserManager userManager;

    public static Context getContext() {
        return context;
    }

    /**
     * Set only by the first initialize call; later calls with another Context leave it unchanged.
     */
    private static Context context;

    /**
     * Set and read through the static setUserChatting and isUserChatting; it is kept only in
     * memory and never persisted.
     */
    public boolean isUserChatting;

    private static LoginResponse loginResponse;

    private UserManager(Context context) {

    }

    public static void initialize(Context context) {
        if (userManager == null) {
            UserManager.context = context;
            userManager = new UserManager(context);
        }
    }

    private User currentUser;
    private Salon salon;

    /**
     * Loads lazily: a null field triggers a read from preferences, which itself gives null when
     * nothing is stored, so the read repeats on each call until a user is saved.
     */
    public User getUser() {
        if (currentUser == null) {
            currentUser = UserPreferences.readUser();
        }
        return currentUser;
    }

    /**
     * Updates the cache and the stored copy together, so getUser returns the same user after the
     * process restarts.
     */
    public void setUser(User currentUser) {
        this.currentUser = currentUser;
        UserPreferences.saveUser(currentUser);
    }

    public void setSalon(Salon currentSalon) {
        this.salon = currentSalon;
        UserPreferences.saveSalon(currentSalon);
    }

    public Salon getSalon() {
        if (salon == null) {
            salon = UserPreferences.readSalon();
        }
        return salon;
    }

    public static void setUserChatting(boolean isUserChatting) {
        userManager.isUserChatting = isUserChatting;
    }

    public static boolean isUserChatting() {
        return userManager.isUserChatting;
    }

    public static User getCurrentUser() {
        return userManager.getUser();
    }

    public static void setCurrentUser(User user) {
        userManager.setUser(user);
    }

    public static void setMySalon(Salon salon) {
        userManager.setSalon(salon);
    }

    public static Salon getMySalon() {
        return userManager.getSalon();
    }

    /**
     * Writes the in-memory salon field without reading preferences first, so if neither getMySalon
     * nor setMySalon has run, this serialises null.
     */
    public static void saveMySalon() {
        UserPreferences.saveSalon(userManager.salon);
    }

    public static void setStylists(List<User> users) {
        UserPreferences.saveData("Stylists", ParseManager.toJson(users));
    }

    /**
     * The anonymous TypeToken subclass captures List<User>, so Gson builds User elements rather
     * than generic maps.
     */
    public static List<User> getStylists() {
        Type listType = new TypeToken<List<User>>() {
        }.getType();
        return ParseManager.parse(UserPreferences.readData("Stylists"), listType);
    }

    public static void setRelatedSalons(List<Salon> salons) {
        UserPreferences.saveData("RelatedSalons", ParseManager.toJson(salons));
    }

    public static List<Salon> getRelatedSalons() {
        Type listType = new TypeToken<List<Salon>>() {
        }.getType();
        return ParseManager.parse(UserPreferences.readData("RelatedSalons"), listType);
    }

    public static void setModules(List<Module> modules) {
        UserPreferences.saveData("Modules", ParseManager.toJson(modules));
    }

    public static List<Module> getModules() {
        Type listType = new TypeToken<List<Module>>() {
        }.getType();
        return ParseManager.parse(UserPreferences.readData("Modules"), listType);
    }

    /**
     * Scans the modules of the current salon, not the separately stored module list that the next
     * two methods use. Returns the first social-media module's id, or an empty string when none
     * matches.
     */
    public static String getSocialMedialModuleId() {
        for (Module module : getMySalon().getModules()) {
            if (module.isSocialMedia()) {
                return module.moduleId;
            }
        }
        return "";
    }

    /**
     * Returns the first matching id in stored order, or an empty string when no module is flagged
     * as specials.
     */
    public static String getSpecialModuleId() {
        for (Module module : getModules()) {
            if (module.isSpecials()) {
                return module.moduleId;
            }
        }

        return "";
    }

    public static String getStaff2ModuleId() {
        for (Module module : getModules()) {
            if (module.isStaff2()) {
                return module.moduleId;
            }
        }

        return "";
    }

    /**
     * Each call replaces the user, salon, related salons, modules, stylists and both addresses.
     * Only when isMainUser is true is the full response cached and stored, so after a non-main
     * call getLoginResponse still gives whatever was cached or stored before.
     */
    public static void setLoginResponse(LoginResponse loginRes, boolean isMainUser) {
        if (isMainUser) {
            loginResponse = loginRes;
            saveLoginResponse(loginResponse);
        }
        setCurrentUser(loginRes.toUser());
        setMySalon(loginRes.toSalon());
        setRelatedSalons(loginRes.relatedSalons);
        setModules(loginRes.modules);
        setStylists(loginRes.stylists);
        saveBaseReportsUrl(loginRes);
        saveBaseUrl(loginRes);
    }

    private static void saveLoginResponse(LoginResponse loginResponse) {
        UserPreferences.saveData(LoginResponse.class.getSimpleName(), ParseManager.toJson(loginResponse));
    }

    /**
     * The response's serverUrl goes under the reports key, while baseUrl is saved separately under
     * its own key.
     */
    public static void saveBaseReportsUrl(LoginResponse response) {
        UserPreferences.saveData("BaseReportsUrl", response.serverUrl);
    }

    public static String getBaseReportsUrl() {
        return UserPreferences.readData("BaseReportsUrl");
    }

    public static void saveBaseUrl(LoginResponse response) {
        UserPreferences.saveData("BaseUrl", response.baseUrl);
    }

    public static String getBaseUrl() {
        return UserPreferences.readData("BaseUrl");
    }

    /**
     * Falls back to the copy that setLoginResponse stored for a main user.
     */
    public static LoginResponse getLoginResponse() {
        if (loginResponse == null) {
            loginResponse = UserPreferences.readLoginResponse();
        }
        return loginResponse;
    }
}
