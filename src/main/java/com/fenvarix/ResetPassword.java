/*
 * Requests a password reset for an email address. The button checks that the field is not empty
 * and starts ForgotPwd. ForgotPwd fetches the reset address while a progress dialog shows, then
 * displays the "message" from the reply's Forgotpassword object. It uses showAlertAndGoBack when
 * status is "true" and a plain alert otherwise.
 */
package com.fenvarix;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cybetor.utils.Globals;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPassword extends BaseActivity {

	EditText mEmailAddr;
	Button mResetBtn;
	Context ctx;
	String emailAddr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = ResetPassword.this;

		setActionBarTitle("Forgot password");
		mEmailAddr = (EditText) findViewById(R.id.email);
		mResetBtn = (Button) findViewById(R.id.resetpwd);

		mResetBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// The text is not trimmed, so a field of only spaces passes the empty check and is
				// sent.
				emailAddr = mEmailAddr.getText().toString();
				if(emailAddr.length()==0)
				{
					Toast.makeText(getApplicationContext(), "Please enter your email address.", Toast.LENGTH_SHORT).show();
				}
				else
				{
					new ForgotPwd().execute();
				}
			}
		});

	}

	@Override
	protected int getLayoutResource() {
		return R.layout.forgot_pwd;
	}

	class ForgotPwd extends AsyncTask<Void, String, String>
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
			// The email is URL-encoded, appended to FORGOT_PWD and fetched with GET.
			String res = ServerMethod.getSourceCode(Globals.FORGOT_PWD+Uri.encode(emailAddr));
			Log.v("devlog","Forgot Pwd Response:"+res);
			return res;
		}
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.cancel();
			try {
				// The fields sit inside a Forgotpassword object, and status must equal "true"
				// exactly, case included. A reply that is not JSON, or lacks that object, status
				// or message, reaches the catch and its fixed alert.
				JSONObject jObj = new JSONObject(result);
				jObj = jObj.getJSONObject("Forgotpassword");
				String status = jObj.getString("status");
				if(status.equals("true")){
					Globals.showAlertAndGoBack(ctx, "Forgot Password", jObj.getString("message"));
				}
				else{
					Globals.showAlert(ctx, "Forgot Password", jObj.getString("message"));
				}

			}
			catch (JSONException e) {
				e.printStackTrace();
				Globals.showAlert(ctx, "Forgot Password", "Unable to reset password. Please try again.");
			}
		}
	}


}
