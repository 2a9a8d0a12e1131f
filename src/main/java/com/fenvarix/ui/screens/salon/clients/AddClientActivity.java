/*
 * Form screen where a staff member registers a new client. onCreate binds eight text fields and
 * five spinners and fills both password fields with the same random value. Tapping Done runs
 * isValidFormData, and only if that passes does it pack the fields into a RequestSignUp tagged
 * with the current user's staffId and send it through RequestManager. The server's status then
 * decides between going back and showing the server's message. The date of birth field is filled
 * through a date picker in dateOfBirth.
 */
package com.fenvarix.ui.screens.salon.clients;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.cybetor.models.RequestSignUp;
import com.cybetor.models.reports.OnResponse;
import com.cybetor.models.signup.SignupResponse;
import com.cybetor.network.RequestManager;
import com.cybetor.ui.managers.ParseManager;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.utils.Globals;
import com.cybetor.utils.Utils;
import com.fenvarix.BaseActivity;
import com.fenvarix.R;

import java.security.SecureRandom;
import java.util.Calendar;

import org.apache.commons.lang3.RandomStringUtils;

public class AddClientActivity extends BaseActivity {

    private EditText etFname, etLname, etEmail, etMobileNo, etHomeNo, etPwd, etCpwd, etDob;
    private Spinner spnrGender, spnrCallMe, spnrTextMessage, spnrEmailMe, spnrSpecial;

    /**
     * Entry point used by the add action in ClientsActivity; it needs no extras.
     */
    public static void navigate(Activity activity) {
        Intent intent = new Intent(activity, AddClientActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarTitle("Add Client");
        etFname = (EditText) findViewById(R.id.et_fname);
        etLname = (EditText) findViewById(R.id.et_lname);
        etEmail = (EditText) findViewById(R.id.et_email);
        etMobileNo = (EditText) findViewById(R.id.et_mobile_no);
        etHomeNo = (EditText) findViewById(R.id.et_home_no);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        etCpwd = (EditText) findViewById(R.id.et_cpwd);
        etDob = (EditText) findViewById(R.id.et_dob);

        spnrGender = (Spinner) findViewById(R.id.spnr_gender);
        spnrCallMe = (Spinner) findViewById(R.id.spnr_call_me);
        spnrTextMessage = (Spinner) findViewById(R.id.spnr_text_message);
        spnrEmailMe = (Spinner) findViewById(R.id.spnr_email_me);
        spnrSpecial = (Spinner) findViewById(R.id.spnr_special);

        // initial password is generated from a cryptographically strong source
        String randomPwd = RandomStringUtils.random(5, 0, 0, true, true, null, new SecureRandom());
        // Five letters or digits, which just meets the five-character minimum in isValidFormData.
        // Both fields get the same value, so the confirm check passes unless the user edits one of
        // them.
        etPwd.setText(randomPwd);
        etCpwd.setText(randomPwd);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_add_client, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_done:
                Utils.log(this, "Done.");
                if (isValidFormData()) {
                    // The Yes/No spinners are sent as 1 or 0, while gender is sent as the
                    // spinner's own text.
                    RequestSignUp requestSignUp = new RequestSignUp(etDob.getText().toString(),
                            getSelectedItemValue(spnrCallMe),
                            etEmail.getText().toString(),
                            getSelectedItemValue(spnrEmailMe),
                            etFname.getText().toString(),
                            (String) spnrGender.getSelectedItem(),
                            etHomeNo.getText().toString(),
                            etLname.getText().toString(),
                            etMobileNo.getText().toString(),
                            etPwd.getText().toString(),
                            getSelectedItemValue(spnrSpecial),
                            getSelectedItemValue(spnrTextMessage),
                            UserManager.getCurrentUser().staffId);
                    SignUpRequest(requestSignUp);
                }

                break;
        }
        // Every item, including Done, also falls through to the base class, so items the base
        // class handles still work.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks run in order and stop at the first failure, showing a snack bar: first any empty
     * field except the one tagged with the home_contact_no string, then email format, then a
     * mobile number of at least 10 characters, then a password of at least 5, then a matching
     * confirmation. For example, a valid email with the 9-character mobile "555123456" gives
     * "Invalid Mobile Number" and returns false.
     */
    private boolean isValidFormData() {
        boolean valid = false;

        for (EditText editText : new EditText[]{etFname, etLname, etEmail, etMobileNo,
                etHomeNo, etPwd, etCpwd, etDob}) {
            if (TextUtils.isEmpty(editText.getText())) {
                // the home contact number field may stay empty
                if (editText.getTag() != null && editText.getTag().equals(getResources().getString(R.string.home_contact_no))) {
                    continue;
                }

                showSnackBar("Fields should not be empty");
                editText.requestFocus();

                return valid;
            }
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(etEmail.getText()).matches()) {
            showSnackBar("Invalid Email Address");
            etEmail.requestFocus();
        } else if (etMobileNo.getText().toString().length() < 10) {
            showSnackBar("Invalid Mobile Number");
        } else if (etPwd.getText().toString().length() < 5) {
            showSnackBar("Password should be minimum 5 characters");
        } else if (!etPwd.getText().toString().equals(etCpwd.getText().toString())) {
            showSnackBar("Confirm Password does not match");
        } else {
            valid = true;
        }

        return valid;
    }

    private int getSelectedItemValue(Spinner s) {
        // Only the exact text "Yes" maps to 1; any other choice, such as "No", maps to 0.
        return ((String) s.getSelectedItem()).equals("Yes") ? 1 : 0;
    }

    private void SignUpRequest(RequestSignUp requestSignUp) {
        new RequestManager(this).getSighUpResponse(requestSignUp, new OnResponse<String>() {
            @Override
            public void onResponse(String responseText) {
                SignupResponse response = ParseManager.parse(responseText, SignupResponse.class);
                // Status 1 shows a success alert and goes back. Statuses 0 and 2 both show the
                // message the server sent. Any other status leaves the form as it is, with no
                // alert.
                switch (response.getStatus()) {
                    case 1: {
                        Globals.showAlertAndGoBack(AddClientActivity.this, "", "Successfully Created");
                        break;
                    }
                    case 0: {
                        Globals.showAlert(AddClientActivity.this, "", response.message);
                        break;
                    }
                    case 2: {
                        Globals.showAlert(AddClientActivity.this, "", response.message);
                        break;
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_add_client;
    }

    /**
     * Casts the tapped view to EditText, so it must be hooked to the date of birth field or
     * another EditText. The picker opens on today, cannot go past the current time, and writes
     * MM/dd/yyyy. DatePicker months start at 0, so picking 5 March 2001 gives month 2 and the text
     * "03/05/2001".
     */
    public void dateOfBirth(View v) {

        Utils.log(this, "dateOfBirth().");

        final EditText dpTv = (EditText) v;

        Calendar calendar = Calendar.getInstance();

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int month, int day) {

                dpTv.setText(new StringBuilder().append(String.format("%02d", month + 1)).append("/").append(String.format("%02d", day)).append("/").append(year));

            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }
}
