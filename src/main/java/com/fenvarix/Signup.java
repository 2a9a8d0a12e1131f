/*
 * Registration screen that collects a client's name, last name, password, email, mobile and home
 * numbers, birthday, gender and four contact-preference checkboxes, then sends them as one sign-up
 * request. A tap on the register button runs CheckValodation, which copies the text fields into
 * the String fields. It then checks chkboxPos, which the radio-group listener keeps up to date.
 * Only then is a RequestSignUp built, tagged with the current user's staffId, and handed to
 * RequestManager. The response is parsed into a SignupResponse and shown in an alert that returns
 * to the previous screen. setResultOfRegLog, driven by the nested Login task, handles a separate
 * login JSON reply and copies its fields into stored preferences.
 */
package com.fenvarix;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.cybetor.models.LoginResponse;
import com.cybetor.models.RequestSignUp;
import com.cybetor.models.reports.OnResponse;
import com.cybetor.models.signup.SignupResponse;
import com.cybetor.network.RequestManager;
import com.cybetor.ui.managers.ParseManager;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.utils.Globals;
import com.google.android.gcm.GCMRegistrar;
import com.network.NetworkUtils;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for both the register button and the birthday field, and
 * onClick tells them apart by view id.
 */
public class Signup extends com.cybetor.base.BaseActivity implements View.OnClickListener {
    Context ctx;
    EditText mName, mLastName, mPassword, mEmail, mMobile, mHome, mBirthday;
    Button mButtonSignup, mButtonregister;
    /**
     * These are filled by CheckValodation on each register tap and read right after to build the
     * RequestSignUp, so they hold the text as it was at that tap.
     */
    String Name, Password, Email, Mobile, Home, Birthday, Confirm_password, lastName;
    RadioGroup mGroup;
    RadioButton mMale, mFemale;
    CheckBox call_me, text_msg, email_me, special;
    /**
     * Position of the checked radio button among mGroup's children; -1 means no gender has been
     * chosen yet, and checkGender maps 0 and 1 to labels.
     */
    int chkboxPos = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mill_register);
        ctx = this;
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mName = (EditText) findViewById(R.id.namesignup);
        mLastName = (EditText) findViewById(R.id.lastnamesignup);
        mPassword = (EditText) findViewById(R.id.password);
        mEmail = (EditText) findViewById(R.id.email);
        mMobile = (EditText) findViewById(R.id.mobile);
        mHome = (EditText) findViewById(R.id.home);
        mBirthday = (EditText) findViewById(R.id.birthday);
        mGroup = (RadioGroup) findViewById(R.id.gender);
        mMale = (RadioButton) findViewById(R.id.male);
        mFemale = (RadioButton) findViewById(R.id.female);
        call_me = (CheckBox) findViewById(R.id.call_me);
        text_msg = (CheckBox) findViewById(R.id.text_msg);
        email_me = (CheckBox) findViewById(R.id.email_me);
        special = (CheckBox) findViewById(R.id.special);

        mButtonSignup = (Button) findViewById(R.id.register);
        mButtonSignup.setOnClickListener(this);
        // Taps on the birthday field reach onClick, which opens the date picker for it.
        mBirthday.setOnClickListener(this);

        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // indexOfChild gives the button's position inside the group, so with male first
                // and female second a female choice stores 1.
                chkboxPos = chkboxPos = mGroup.indexOfChild(findViewById(checkedId));

            }
        });

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.birthday:

                pickDate(mBirthday);

                break;
            case R.id.register:
                // Validation must run first because it loads the String fields that the request
                // below is built from.
                if (CheckValodation()) {
                    if (chkboxPos == -1) {
                        showToast("Pleasse Select Gender");
                    } else {

                        // Arguments follow the RequestSignUp constructor order, with each checkbox
                        // sent as 1 or 0 and the gender as a label.
                        SignUpRequest(new RequestSignUp(Birthday, chkCallMe(), Email, chkEmailMe(), Name, checkGender(), Home, lastName, Mobile, Password, chkSpecial(), chkTextConfirm(), UserManager.getCurrentUser().staffId));
                    }
                }
                break;
        }
    }

    private void SignUpRequest(RequestSignUp requestSignUp) {
        new RequestManager(this).getSighUpResponse(requestSignUp, new OnResponse<String>() {
            @Override
            public void onResponse(String s) {
                SignupResponse response = ParseManager.parse(s, SignupResponse.class);
                // Only statuses 1 and 2 are handled, and any other status shows nothing.
                switch (response.getStatus()) {
                    case 1:
                        // Status 1 shows a fixed success text, while status 2 shows the server's
                        // own message.
                        Globals.showAlertAndGoBack(Signup.this, "", "Successfully Created");

                        break;
                    case 2:
                        Globals.showAlertAndGoBack(Signup.this, "", response.message);
                        break;
                }
            }
        });
    }

    /**
     * Maps chkboxPos to the label sent to the server; -1 or any index other than 0 or 1 yields an
     * empty string.
     */
    private String checkGender() {
        String mString = "";
        switch (chkboxPos) {
            case 0:
                mString = "Male";
                break;
            case 1:
                mString = "Female";
                break;
            case -1:
                break;
        }
        return mString;
    }

    /**
     * Each chk helper turns one checkbox into the 1/0 flag the request expects.
     */
    private int chkCallMe() {
        return call_me.isChecked() ? 1 : 0;
    }

    private int chkEmailMe() {
        return email_me.isChecked() ? 1 : 0;
    }

    private int chkSpecial() {
        return special.isChecked() ? 1 : 0;
    }

    private int chkTextConfirm() {
        return text_msg.isChecked() ? 1 : 0;
    }

    /**
     * Returns true only when name, password, email, mobile, birthday and last name are all
     * non-blank after trimming, so a field holding only spaces counts as empty. Home is read but
     * not required. On failure a short toast is shown.
     */
    private boolean CheckValodation() {
        boolean mBoolean;
        Name = mName.getText().toString();
        Password = mPassword.getText().toString();
        Email = mEmail.getText().toString();
        Mobile = mMobile.getText().toString();
        Home = mHome.getText().toString();
        Birthday = mBirthday.getText().toString();
        lastName = mLastName.getText().toString();

        if (Name.trim().length() != 0 && Password.trim().length() != 0 && Email.trim().length() != 0 && Mobile.trim().length() != 0 && Birthday.trim().length() != 0 && lastName.trim().length() != 0 ) {
            return true;
        } else {
            mBoolean = false;
            Toast.makeText(getApplicationContext(), "Please enter all details", Toast.LENGTH_SHORT).show();
        }
        return false;
    }


    /**
     * Opens a date picker preset to today and writes the chosen date back into the given field.
     */
    private void pickDate(final EditText mDateView) {

        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

        // date picker dialog, writes the picked date as MM/dd/yyyy
        DatePickerDialog dpd = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        String date = "";
                        // DatePicker months are zero-based, so one is added before formatting.
                        int month = monthOfYear + 1;

                        // Month and day are zero-padded to two digits; picking 5 March 2001 gives
                        // monthOfYear 2, month 3, and the text "03/05/2001".
                        if (month < 10) {
                            date = "0" + String.valueOf(month);
                        } else date = String.valueOf(month);
                        if (dayOfMonth < 10) {
                            date += "/" + "0" + String.valueOf((dayOfMonth));
                        } else date += "/" + String.valueOf(dayOfMonth);

                        date += "/" + String.valueOf(year);
                        mDateView.setText(date);
                    }
                }, mYear, mMonth, mDay);
        dpd.show();
    }


    /**
     * Handles a raw login reply. Text that is empty or lacks the substring "status" is treated as
     * a failure. For a social login its "Msg" field is shown, and otherwise either a no-network or
     * a retry alert appears. Any other text is parsed as JSON and branches on its "status" value,
     * case-insensitively "false" or "true".
     */
    void setResultOfRegLog(String result, boolean isSocial) {
        Globals.Log("Login Response: " + result);
        if (result.length() == 0 || !result.contains("status")) {
            if (isSocial) {
                try {
                    JSONObject jO = new JSONObject(result);
                    Globals.showAlert(ctx, "Error", jO.getString("Msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Tells a missing connection apart from a server-side failure so the user sees the
                // matching message.
                if (!NetworkUtils.isInternetAvailable(this))
                    showAlert(R.string.no_network_connection_toast);
                else
                    Globals.showAlert(ctx, "Error", "Please try again later");
            }
        } else {
            try {
                JSONObject jObj = new JSONObject(result);
                String status = jObj.getString("status");
                if (status.equalsIgnoreCase("false")) {
                    // A failing reply may carry a new server address; it replaces SERVER_URL, and
                    // refreshUrls is called so URLs built from it follow the change before the
                    // error is shown.
                    if (result.contains("base_url")) {
                        Globals.SERVER_URL = jObj.getString("base_url");
                        Globals.refreshUrls();
                        Globals.showAlert(ctx, "Error", jObj.getString("msg"));
                    } else
                        Globals.showAlert(ctx, "Error", jObj.getString("msg"));
                } else if (status.equalsIgnoreCase("true")) {

                    // Each key is copied into preferences in turn. getString throws if a key is
                    // missing, so keys saved before the missing one stay stored and the catch
                    // below shows a snackbar.
                    Globals.savePreferences(ctx, "salon_id", jObj.getString("salon_id"));
                    Globals.savePreferences(ctx, "staff_id", jObj.getString("staff_id"));
                    Globals.savePreferences(ctx, "name", jObj.getString("name"));
                    Globals.savePreferences(ctx, "designation", jObj.getString("designation"));
                    Globals.savePreferences(ctx, "image", jObj.getString("image"));
                    Globals.savePreferences(ctx, "description", jObj.getString("description"));
                    Globals.savePreferences(ctx, "show_clients", jObj.getString("show_clients"));
                    Globals.savePreferences(ctx, "product1_name", jObj.getString("product1_name"));
                    Globals.savePreferences(ctx, "product1", jObj.getString("product1"));

                    Globals.savePreferences(ctx, "product2_name", jObj.getString("product2_name"));
                    Globals.savePreferences(ctx, "product2", jObj.getString("product2"));

                    Globals.savePreferences(ctx, "product3_name", jObj.getString("product3_name"));
                    Globals.savePreferences(ctx, "product3", jObj.getString("product3"));

                    Globals.savePreferences(ctx, "product4_name", jObj.getString("product4_name"));
                    Globals.savePreferences(ctx, "product4", jObj.getString("product4"));

                    Globals.savePreferences(ctx, "email", jObj.getString("email"));
                    Globals.savePreferences(ctx, "timing_id", jObj.getString("timing_id"));
                    Globals.savePreferences(ctx, "days", jObj.getString("days"));
                    Globals.savePreferences(ctx, "hours", jObj.getString("hours"));


                    // The stylists array is stored as its JSON text rather than as separate
                    // entries.
                    Globals.savePreferences(ctx, "stylistdata", jObj.getJSONArray("stylists_list").toString());
                    Globals.savePreferences(ctx, "staff_edit", jObj.getString("update_staff_access"));
                    Globals.savePreferences(ctx, "new_reports_url", jObj.getString("new_reports_url"));

                    // The whole reply is also parsed into a LoginResponse. It is marked as logged
                    // in and registered with UserManager before the activity closes.
                    LoginResponse loginResponse = ParseManager.parseLoginResponse(result);
                    loginResponse.isLogin = true;
                    UserManager.setLoginResponse(loginResponse, true);
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showSnackBar("Error! Please try again");
            }
        }
    }


    /**
     * True only when the manufacturer string equals "Amazon" exactly, case included.
     */
    public static boolean isKindleFire() {
        return Build.MANUFACTURER.equals("Amazon");
    }

    /**
     * Checks device and manifest support, then listens for the app's broadcast action and reads
     * the stored registration id. With no id stored it starts registration. Otherwise it only logs
     * when the server side is already registered. Any exception is printed and ignored.
     */
    private void gcm(Context context) {
        try {
            GCMRegistrar.checkDevice(context);
            GCMRegistrar.checkManifest(context);
            registerReceiver(mHandleMessageReceiver, new IntentFilter("com.fenvarix.exampleclient.StaffLogin"));
            Globals.RegistrationId = GCMRegistrar.getRegistrationId(context);
            if (Globals.RegistrationId.equals("")) {
                GCMRegistrar.register(context, "YOUR_GCM_SENDER_ID");
            } else {
                if (GCMRegistrar.isRegisteredOnServer(context)) { // Skips registration.
                    Log.d(Globals.appName(), "GCM Display Message : Already registered");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Receives broadcasts for the action registered in gcm and reads their "message" extra.
     */
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getExtras().getString("message");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs a login round trip: a progress dialog is shown on the UI thread before the background
     * step, and afterwards the step's result is passed to setResultOfRegLog.
     */
    class Login extends AsyncTask<Void, Integer, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is built on ctx, which onCreate sets, so the task must start after
            // onCreate.
            pd = Globals.createProgressDialog(ctx);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The spinner is closed before the result is handled, since that handling may show
            // alerts or finish the activity.
            pd.cancel();
            setResultOfRegLog(result, false);
        }
    }
}
