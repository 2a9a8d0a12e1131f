/*
 * Lets a staff member change their password. onCreate binds three fields and clears each field's
 * error as soon as its text changes. On submit it validates them in order. Valid input starts
 * ChangePwd, which posts the current and new password to STAFF_SETTINGS with the stored staff id
 * appended, then shows the server's msg in an alert.
 */
package com.fenvarix;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cybetor.utils.Globals;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MySettings extends BaseActivity {

	EditText mCurrent_Pwd,mNew_Pwd,mConfirm_Pwd;
	Button mSubmit;
	Context ctx;
	/**
	 * Trimmed values saved by the submit handler and read later by ChangePwd.doInBackground, so
	 * they are set before the task runs.
	 */
	String current_pwd,new_pwd,confirm_pwd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = MySettings.this;
		setActionBarTitle(getString(R.string.settings));
		
		mCurrent_Pwd = (EditText) findViewById(R.id.current_pwd);
		mNew_Pwd = (EditText) findViewById(R.id.new_pwd);
		mConfirm_Pwd = (EditText) findViewById(R.id.confirm_pwd);
		mSubmit = (Button) findViewById(R.id.submit_btn);

		// Each watcher clears only its own field's error; the before and after callbacks do
		// nothing.
		mCurrent_Pwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				mCurrent_Pwd.setError(null);
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
		mNew_Pwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				mNew_Pwd.setError(null);
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
		mConfirm_Pwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				mConfirm_Pwd.setError(null);
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
		
		mSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Values are trimmed, so leading and trailing spaces are neither checked nor sent,
				// and a field of only spaces counts as empty.
				current_pwd = mCurrent_Pwd.getText().toString().trim();
				new_pwd = mNew_Pwd.getText().toString().trim();
				confirm_pwd = mConfirm_Pwd.getText().toString().trim();
				// Checks stop at the first failure, so one tap shows at most one error or toast.
				if(current_pwd.length()==0)
					mCurrent_Pwd.setError("Please enter current password");
				else if(new_pwd.length()==0)
					mNew_Pwd.setError("Please enter new password");
				else if(confirm_pwd.length()==0)
					mConfirm_Pwd.setError("Please enter confirm password");
				else if(current_pwd.length()>0){
					// This check ignores case, so "Secret1" and "secret1" are rejected as the
					// same. The confirm check below is case-sensitive, so "Secret2" and "secret2"
					// are a mismatch.
					if(current_pwd.equalsIgnoreCase(new_pwd)){
						mNew_Pwd.setError("Previous password and current password should not be same");
						showToast("Previous password and current password should not be same");
					}
					else if(!new_pwd.equals(confirm_pwd))
						showToast("Mismatch between new password and confirm password");
					else
						new ChangePwd().execute();
				}
					
			}
		});

	}

	@Override
	protected int getLayoutResource() {
		return R.layout.my_settings;
	}

	/**
	 * Posts the password change off the main thread while a progress dialog shows.
	 */
	class ChangePwd extends AsyncTask<Void, Integer, String>
	{
		ProgressDialog pd;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = Globals.createProgressDialog(ctx);
			pd.show();
		}
		@Override
		protected String doInBackground(Void... params) {
			HashMap<String, String> hmap = new HashMap<String, String>();
			hmap.put("current_password", current_pwd);
			hmap.put("new_password", new_pwd);
			// The staff id is appended to the STAFF_SETTINGS address, while the passwords go as
			// posted fields.
			String res = ServerMethod.postParams(Globals.STAFF_SETTINGS+Globals.loadPreferences(ctx, "staff_id"), hmap);
			Globals.Log("change pwd res:"+res);
			return res;
		}
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Closing the dialog before parsing removes it in every outcome.
			pd.cancel();
			try {
				JSONObject jObj = new JSONObject(result);
				String status = jObj.getString("status");
				// Either branch shows the server's msg, with showAlertAndGoBack and the app name
				// as title on success. A reply that is not JSON, or lacks status or msg, falls to
				// the generic alert.
				if(status.equalsIgnoreCase("true")){
					Globals.showAlertAndGoBack(ctx, Globals.appName(), jObj.getString("msg"));
				}
				else{
					Globals.showAlert(ctx, "Error", jObj.getString("msg"));
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
				Globals.showAlert(ctx, "Error", "Please try again later");
			}
		}
	}
}
