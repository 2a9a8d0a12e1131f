package com.fenvarix;

import android.content.Context;

import com.cybetor.models.appointments.AppointmentRequest;
import com.cybetor.models.login.LoginRequest;
import com.cybetor.models.requests.BaseRequest;
import com.cybetor.utils.Globals;
import com.network.Request;
import com.network.RequestTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Synchronous backend calls of the older screens, made from their background tasks. Each returns
 * the reply's body, or "" when the call fails.
 */
public class ServerMethod {

    private static String send(Request request) {
        try {
            return RequestTask.processRequest(request);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getSourceCode(String url) {
        return send(Request.getRequest(url));
    }

    public static String postParams(String url, HashMap<String, String> params) {
        return send(Request.postRawRequest(url, params));
    }

    public static String postBody(String url, String json) {
        try {
            return send(Request.postRequest(url, new JSONObject(json)));
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String postLogin(Context context, String url, String email, String password, String salonCode) {
        return postParams(url, new LoginRequest(context, email, password, salonCode, "Android", Globals.RegistrationId).toData());
    }

    /**
     * The appointments of the staff member in url: of the given day (yyyy-MM-dd) when isDateSpec,
     * else all of them.
     */
    public static String getApptList(String url, String salonId, String date, boolean isDateSpec) {
        return postParams(url, new AppointmentRequest(salonId, isDateSpec ? date : "").toData());
    }

    public static String getServices(String url, String salonId, String staffId) {
        return postParams(url, new BaseRequest(salonId, staffId).toData());
    }

    /**
     * Adds ("Add"), changes ("Update") or deletes ("Delete") one day's working hours.
     */
    public static String modifyHours(Context context, String staffId, String timeId, String day, String start, String end, String mode) {
        String url = "Add".equals(mode) ? Globals.STAFF_HOURS_ADD + staffId
                : ("Delete".equals(mode) ? Globals.STAFF_HOURS_DELETE : Globals.STAFF_HOURS_EDIT) + timeId;
        HashMap<String, String> params = new HashMap<>();
        params.put("day", day);
        params.put("start_time", start);
        params.put("end_time", end);
        return postParams(url, params);
    }

    /**
     * A note with an optional image; a client note also names the client.
     */
    public static String postNote(String url, String noteName, String note, File image, boolean fromClient, String clientId, String slcId) {
        LinkedHashMap<String, String> fields = new LinkedHashMap<>();
        fields.put("note_name", noteName);
        fields.put("note", note);
        if (fromClient) {
            fields.put("client_id", clientId);
            fields.put("slc_id", slcId);
        }
        LinkedHashMap<String, File> files = new LinkedHashMap<>();
        files.put("image", image != null && image.exists() ? image : null);
        return send(Request.postFilesUpload(url, fields, files));
    }

    public static String postBeforeAfter(String url, File image) {
        LinkedHashMap<String, File> files = new LinkedHashMap<>();
        files.put("image", image);
        return send(Request.postFilesUpload(url, new HashMap<String, String>(), files));
    }

    /**
     * The profile's texts, its four products (name and photo) and the profile photo; photos that
     * are null are left out, and so is a profile photo that isn't there.
     */
    public static String postProfileData(String url, String name, String email, String designation, String description,
                                         String product1Name, File product1, String product2Name, File product2,
                                         String product3Name, File product3, String product4Name, File product4,
                                         File profileImage) {
        LinkedHashMap<String, String> fields = new LinkedHashMap<>();
        fields.put("name", name);
        fields.put("email", email);
        fields.put("designation", designation);
        fields.put("description", description);
        fields.put("product1_name", product1Name);
        fields.put("product2_name", product2Name);
        fields.put("product3_name", product3Name);
        fields.put("product4_name", product4Name);
        LinkedHashMap<String, File> files = new LinkedHashMap<>();
        files.put("product1", product1);
        files.put("product2", product2);
        files.put("product3", product3);
        files.put("product4", product4);
        files.put("image", profileImage != null && profileImage.exists() ? profileImage : null);
        return send(Request.postFilesUpload(url, fields, files));
    }
}
