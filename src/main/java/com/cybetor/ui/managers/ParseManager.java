/*
 * Wraps one shared Gson instance that turns JSON text into model objects and back. initialize must
 * run before any static helper, because each helper goes through the single instance it creates.
 */
package com.cybetor.ui.managers;

import com.cybetor.models.LoginResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class ParseManager {

    /**
     * Stays null until initialize runs, and getParseManager returns it as is.
     */
    private static ParseManager parseManager;

    Gson gson;

    private ParseManager() {
        gson = new Gson();
    }

    public static ParseManager getParseManager() {
        return parseManager;
    }

    /**
     * Later calls keep the first instance.
     */
    public static void initialize() {
        if (parseManager == null) {
            parseManager = new ParseManager();
        }
    }

    public <T> T fromJson(String json, Class<T> classOfT) throws JsonSyntaxException {
        return gson.fromJson(json, classOfT);
    }

    /**
     * Takes a Type so that generic targets, such as a list built with a TypeToken, keep their
     * element type.
     */
    public <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    public static LoginResponse parseLoginResponse(String result) {
        return parseManager.fromJson(result, LoginResponse.class);
    }

    public static <T> T parse(String json, Class<T> classOfT) {
        return parseManager.fromJson(json, classOfT);
    }

    public static <T> T parse(String json, Type typeOfT) {
        return parseManager.fromJson(json, typeOfT);
    }

    public static String toJson(Object object) {
        return parseManager.gson.toJson(object);
    }
}
