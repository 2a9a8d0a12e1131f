/*
 * Staff list screen that switches the session to another staff member. setAdapter removes the
 * current user from the list. Tapping a row sends a switch-login request for that staff id, and
 * parseLogin applies the JSON reply by saving account fields to preferences and replacing
 * UserManager's current user. When the screen finishes, resetUser feeds the login response held by
 * UserManager back through parseLogin. If that throws, the app goes to StaffLogin with a cleared
 * stack. The static switchLogin and resetUser take any BaseActivity.
 */
package com.fenvarix.ui.screens.owner.switches;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.Menu;

import com.cybetor.base.BaseActivity;
import com.cybetor.models.LoginResponse;
import com.cybetor.models.User;
import com.cybetor.models.reports.OnResponse;
import com.cybetor.models.requests.BaseRequest;
import com.cybetor.network.RequestManager;
import com.cybetor.ui.managers.ParseManager;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.utils.Globals;
import com.fenvarix.R;
import com.fenvarix.StaffLogin;
import com.fenvarix.ui.screens.HomeActivity;
import com.fenvarix.ui.screens.badges.StaffBadgesAdapter;
import com.fenvarix.ui.screens.staff.StaffListActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchStaffDirectory extends StaffListActivity {

    @Override
    protected com.fenvarix.ui.screens.badges.StaffBadgesAdapter newAdapter() {
        // The adapter is built over stylistsFiltered, with phone and email taps turned off.
        StaffBadgesAdapter adapter = new StaffBadgesAdapter(stylistsFiltered);
        adapter.enablePhoneEmailClick(false);
        return adapter;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        boolean done = super.onCreateOptionsMenu(menu);

        // The null check guards against no signed-in user. For a manager the location item is
        // hidden.
        if (UserManager.getCurrentUser() != null && UserManager.getCurrentUser().isManager()) {
            menu.findItem(R.id.action_location).setVisible(false);

        }
        return done;
    }

    @Override
    protected void setAdapter(List<User> stylists) {

        this.stylists = stylists;

        User me = UserManager.getCurrentUser();

        // indexOf matches through User.equals. With no match it returns -1 and the list is passed
        // on unchanged.
        int index = stylists.indexOf(me);

        // The list is changed in place, and because this.stylists was assigned first, the field
        // also loses the current user.
        if (index >= 0) stylists.remove(index);

        super.setAdapter(stylists);
    }

    @Override
    protected void onItemClick(int position, Object selectedObject) {

        // The user is read from the adapter at the tapped position.
        User stylist = (User) getAdapter().getItem(position);

        Intent intent = new Intent();

        intent.putExtra(User.class.getSimpleName(), stylist);

        // salonId is a field of the class itself, not a parameter.
        switchLogin(salonId, stylist.staffId);
    }

    private void switchLogin(String salonId, String staffId) {
        switchLogin(this, salonId, staffId);
    }

    /**
     * isNewUser is true and refreshOnly is false, so a true reply opens HomeActivity and marks the
     * user as switched.
     */
    public static void switchLogin(final BaseActivity baseActivity, String salonId, String staffId) {
        new RequestManager(baseActivity).switchLogin(new BaseRequest(salonId, staffId), new OnResponse<String>() {
            @Override
            public void onResponse(String response) {
                parseLogin(response, baseActivity, true, false);
            }
        });
    }

    /**
     * With refreshOnly true, the reply updates the user and the switched flag without opening
     * HomeActivity.
     */
    public static void switchLogin(final BaseActivity baseActivity, String salonId, String staffId, final boolean refreshOnly) {
        new RequestManager(baseActivity).switchLogin(new BaseRequest(salonId, staffId), new OnResponse<String>() {
            @Override
            public void onResponse(String response) {
                parseLogin(response, baseActivity, true, refreshOnly);
            }
        });
    }

    @Override
    public void onFinish() {
        resetUser(this);
    }

    public static void resetUser(BaseActivity baseActivity) {
        try {
            // isNewUser is false here, so a missing key becomes an IllegalStateException. The
            // catch below turns that, or any failure of toJson, into a restart at StaffLogin.
            parseLogin(ParseManager.toJson(UserManager.getLoginResponse()), baseActivity, false, false);
        } catch (Exception e) {
            baseActivity.startActivityClearStack(StaffLogin.class);
        }
    }

    /**
     * With status "false", the msg is shown. With "true", the account fields are saved and the
     * current user is replaced. Any other status does nothing. A missing key throws JSONException,
     * which is only logged for a switch and rethrown for a reset, and any preferences written
     * before that key stay saved.
     */
    public static void parseLogin(String response, Activity context, boolean isNewUser, boolean refreshOnly) {

        try {

            JSONObject jObj = new JSONObject(response);
            String status = jObj.getString("status");

            if (status.equalsIgnoreCase("false")) {
                // This is a substring test on the raw text, so "base_url" anywhere in the reply,
                // even inside msg, enters this branch. getString then throws if it is not a
                // top-level key. The server URL is replaced and the URLs are refreshed before the
                // alert is shown.
                if (response.contains("base_url")) {
                    Globals.SERVER_URL = jObj.getString("base_url");
                    Globals.refreshUrls();
                    Globals.showAlert(context, "Error", jObj.getString("msg"));
                } else {
                    Globals.showAlert(context, "Error", jObj.getString("msg"));
                }
            } else if (status.equalsIgnoreCase("true")) {
                Globals.savePreferences(context, "salon_id", jObj.getString("salon_id"));
                Globals.savePreferences(context, "staff_id", jObj.getString("staff_id"));
                Globals.savePreferences(context, "name", jObj.getString("name"));
                Globals.savePreferences(context, "designation", jObj.getString("designation"));
                Globals.savePreferences(context, "image", jObj.getString("image"));
                Globals.savePreferences(context, "description", jObj.getString("description"));
                Globals.savePreferences(context, "show_clients", jObj.getString("show_clients"));
                Globals.savePreferences(context, "product1_name", jObj.getString("product1_name"));
                Globals.savePreferences(context, "product1", jObj.getString("product1"));
                Globals.savePreferences(context, "product2_name", jObj.getString("product2_name"));
                Globals.savePreferences(context, "product2", jObj.getString("product2"));
                Globals.savePreferences(context, "product3_name", jObj.getString("product3_name"));
                Globals.savePreferences(context, "product3", jObj.getString("product3"));
                Globals.savePreferences(context, "product4_name", jObj.getString("product4_name"));
                Globals.savePreferences(context, "product4", jObj.getString("product4"));

                Globals.savePreferences(context, "email", jObj.getString("email"));
                // Timing.
                Globals.savePreferences(context, "timing_id", jObj.getString("timing_id"));
                Globals.savePreferences(context, "days", jObj.getString("days"));
                Globals.savePreferences(context, "hours", jObj.getString("hours"));
                // The stylists array is saved as its JSON text.
                Globals.savePreferences(context, "stylistdata", jObj.getJSONArray("stylists_list").toString());
                Globals.savePreferences(context, "staff_edit", jObj.getString("update_staff_access"));
                Log.i("VLV", "jObj.getString(\"staff_id\") ::: " + jObj.getString("staff_id"));

                LoginResponse loginResponse = ParseManager.parseLoginResponse(response);
                // The second argument is false for a switch and true for a reset.
                UserManager.setLoginResponse(loginResponse, !isNewUser);
                User user = UserManager.getCurrentUser();
                Log.i("VLV", "isNewUser ::: " + isNewUser);

                // The switched flag is set to true after a switch and to false after a reset. It
                // is then stored through setCurrentUser.
                if (isNewUser) {
                    Log.i("VLV", "refreshOnly ::: " + refreshOnly);
                    if (!refreshOnly) {
                        context.startActivity(new Intent(context, HomeActivity.class));
                    }
                    user.setSwitched(true);
                } else {
                    user.setSwitched(false);
                }
                Log.i("VLV", "currentUser ::: " + user.staffId);
                UserManager.setCurrentUser(user);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Only a reset rethrows, which lets resetUser fall back to StaffLogin. A switch just
            // logs the error.
            if (!isNewUser) throw new IllegalStateException(e);
        }
    }
}
