/*
 * Staff sign-in screen that accepts email, password and salon code, restores them from
 * preferences, and can sign in automatically when a stored login response says the user is logged
 * in. A press on the login button starts the Login task, which posts the fields and hands the
 * reply to setResultOfRegLog. On success, setResultOfRegLog saves the profile to preferences,
 * stores a LoginResponse in UserManager and opens HomeActivity. A Facebook login result goes
 * through updateUI, which chooses the login or register request that postFb sends, and a
 * successful reply reaches the same setResultOfRegLog. The username, password and phone fields are
 * shared state: they are set on the UI thread just before a task starts and read by that task in
 * the background.
 */
package com.fenvarix;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cybetor.models.LoginResponse;
import com.cybetor.ui.managers.ParseManager;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.utils.Globals;
import com.cybetor.utils.Utils;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gcm.GCMRegistrar;
import com.network.NetworkUtils;
import com.fenvarix.ui.screens.HomeActivity;
import com.fenvarix.webview.WebviewLoad;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StaffLogin extends com.cybetor.base.BaseActivity implements View.OnClickListener {
	EditText mUsername, mPassword, mPhone;
	AppCompatCheckBox mRemeberPwd;
	Context ctx;
	AsyncTask<Void, Void, Void> mRegisterTask;

	/**
	 * Read by doInBackground of Login and postFb; setResultOfRegLog writes username, password and
	 * phone to preferences after a successful login so that onCreate can prefill them.
	 */
	String username, password, facebookId, phone, emailAddr;
	private CallbackManager callbackManager;
	private final String PENDING_ACTION_BUNDLE_KEY = "com.fenvarix.demosalon:PendingAction";

	private enum PendingAction {NONE}

	/**
	 * Saved by name in onSaveInstanceState and restored with valueOf in onCreate when the activity
	 * is recreated.
	 */
	private PendingAction pendingAction = PendingAction.NONE;

	private TextView greeting;

	List<String> permissions = new ArrayList<>();
	// 1: register the Facebook account with the entered credentials, 0: log in by email only
	int isLogin = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Facebook SDK is initialized here, before CallbackManager and LoginManager are used
		// further down in onCreate.
		FacebookSdk.sdkInitialize(getApplicationContext());
		setContentView(R.layout.staff_login);
		Utils.log(this, "StaffLogin");
		ctx = this;
		// GCM setup runs only when isKindleFire is false; onDestroy applies the same check before
		// tearing it down.
		if (!isKindleFire()) {
			gcm(this);
		}


		findViewById(R.id.help).setOnClickListener(this);
		findViewById(R.id.forgot).setOnClickListener(this);
		findViewById(R.id.Signup).setOnClickListener(this);


		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mUsername = (EditText) findViewById(R.id.uname);
		mPassword = (EditText) findViewById(R.id.password);
		mPhone = (EditText) findViewById(R.id.phone);
		mRemeberPwd = (AppCompatCheckBox) findViewById(R.id.remember_password);


		// retrieve login id and password from prefrences
		mUsername.setText(Globals.loadPreferences(ctx, "loginMail"));
		// The stored password is restored only if the checkbox was checked on the last login
		// press; otherwise the password field starts empty.
		if (Globals.loadPreferences(ctx, "checkbox_checked").equals("true")) {
			mRemeberPwd.setChecked(true);
			mPassword.setText(Globals.loadPreferences(ctx, "loginPassword"));
		} else {
			mRemeberPwd.setChecked(false);
			mPassword.setText("");
		}

		// loginCode holds the value from the phone field, which is sent as the salon code, and is
		// saved after a successful login.
		mPhone.setText(Globals.loadPreferences(ctx, "loginCode"));

		// Pressing Done on the last field has the same effect as tapping the login button,
		// including the same validation.
		mPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					findViewById(R.id.login_btn).performClick();
					return true;
				}
				return false;
			}
		});

		// Every Facebook outcome, whether success, cancel or error, ends in updateUI, which sends
		// a request only when a current profile with an id exists.
		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						updateUI();
						Globals.Log("Facebook Calling......");
					}

					@Override
					public void onCancel() {
						if (pendingAction != PendingAction.NONE) {
							showAlert();
							pendingAction = PendingAction.NONE;
						}
						updateUI();
					}

					@Override
					public void onError(FacebookException exception) {
						if (pendingAction != PendingAction.NONE
								&& exception instanceof FacebookAuthorizationException) {
							showAlert();
							pendingAction = PendingAction.NONE;
						}
						updateUI();
					}

					private void showAlert() {
						new AlertDialog.Builder(StaffLogin.this)
								.setTitle(R.string.cancelled)
								.setMessage(R.string.permission_not_granted)
								.setPositiveButton(R.string.ok, null)
								.show();
					}

				});


		// A non-null bundle comes from a recreation, and onSaveInstanceState always wrote this key
		// before it.
		if (savedInstanceState != null) {
			String name = savedInstanceState.getString(PENDING_ACTION_BUNDLE_KEY);
			pendingAction = PendingAction.valueOf(name);
		}

		Utils.log(this, "UserManager.getLoginResponse() : " + UserManager.getLoginResponse());
		if (UserManager.getLoginResponse() != null) {
			Utils.log(this, "UserManager.getLoginResponse().isLogin : " + UserManager.getLoginResponse().isLogin);
		}
		// Auto-login needs all of these: the checkbox is checked, UserManager holds a response
		// marked isLogin, and all three fields are non-empty. performClick then runs onClick, so
		// the usual validation and the Login task still apply.
		if (mRemeberPwd.isChecked() && UserManager.getLoginResponse() != null &&
				UserManager.getLoginResponse().isLogin &&
				!mUsername.getText().toString().isEmpty() && !mPassword.getText().toString().isEmpty()
				&& !mPhone.getText().toString().isEmpty()) {
			findViewById(R.id.login_btn).performClick();
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(PENDING_ACTION_BUNDLE_KEY, pendingAction.name());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the activity result so that the Facebook login result reaches the callback
		// registered in onCreate.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Picks the Facebook request from the fields. With email, password and code filled, isLogin is
	 * 1 and register is sent; with only the email, isLogin is 0 and login is sent; with no email,
	 * a toast is shown. If there is no current profile, getId throws and the catch absorbs it, so
	 * nothing is sent.
	 */
	private void updateUI() {
		Profile profile = Profile.getCurrentProfile();
		try {

			facebookId = profile.getId();

			username = mUsername.getText().toString();
			password = mPassword.getText().toString();
			phone = mPhone.getText().toString();
			if (facebookId != null) {
				if (username.length() > 0 && password.length() > 0 && phone.length() > 0) {
					isLogin = 1;
					new postFb().execute();
				} else if (username.length() > 0) {
					isLogin = 0;
					new postFb().execute();
				} else {
					Toast.makeText(getApplicationContext(), "Please enter username/email", Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The Facebook session is dropped whenever the screen stops.
		LoginManager.getInstance().logOut();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.Signup:
				startActivity(new Intent(StaffLogin.this, Signup.class));
				break;
			case R.id.forgot:
				forgot();
				break;
			case R.id.help:
				support();
				break;
			case R.id.login_btn:
				username = mUsername.getText().toString();
				password = mPassword.getText().toString();
				phone = mPhone.getText().toString();
				// save login id and password to prefrences
				if (mRemeberPwd.isChecked()) {
					Globals.savePreferences(ctx, "checkbox_checked", "true");
				} else {
					Globals.savePreferences(ctx, "checkbox_checked", "false");
				}

				// The trimmed length rejects input made only of whitespace, but the untrimmed
				// values are what Login sends.
				if (username.trim().length() == 0 || password.trim().length() == 0 || phone.trim().length() == 0) {
					Toast.makeText(getApplicationContext(), "Please enter all details", Toast.LENGTH_SHORT).show();

				} else {
					new Login().execute();
					hideKeyboard(mPhone);
				}
				break;
			case R.id.saloncloud:
				loadUrlInWebView("Saloncloudsplus", Globals.SERVER_URL);
				break;
		}
	}

	void forgot() {
		Intent reqappt = new Intent(this, ResetPassword.class);
		startActivity(reqappt);
	}

	void support() {
		loadUrlInWebView("Support", Globals.STYLIST_SUPPORT);
	}

	/**
	 * Opens WebviewLoad with the page title and URL passed as the "title" and "url" extras.
	 */
	void loadUrlInWebView(String title, String url) {
		Intent i = new Intent(this, WebviewLoad.class);
		i.putExtra("title", title);
		i.putExtra("url", url);
		startActivity(i);
	}

	/**
	 * Handles a login reply. result must not be null, since length() is called on it. The
	 * substring check only looks for the text "status"; the JSON is parsed afterwards. A status of
	 * "false" shows msg; if base_url is also present, SERVER_URL is replaced and refreshUrls runs
	 * first, so the next attempt goes to that server. A status of "true" saves the profile and
	 * opens HomeActivity. Any other status value does nothing.
	 */
	void setResultOfRegLog(String result, boolean isSocial) {
		com.cybetor.utils.Globals.Log("Login Response: " + result);
		Utils.log(this, "Login Response: " + result);
		System.out.println("login response: " + result);
		
		if(result.length() != 0 && result.contains("status")){
			try {
				Utils.log(this, "result : " + result);
				JSONObject jObj = new JSONObject(result);
				Log.d("LOGIN RESPONSE", "  " + result.toString());
				String status = jObj.getString("status");
				if (status.equalsIgnoreCase("false")) {

					if (result.contains("base_url")) {
						Globals.SERVER_URL = jObj.getString("base_url");
						Globals.refreshUrls();
						Globals.showAlert(ctx, "Error", jObj.getString("msg"));
					} else {
						Globals.showAlert(ctx, "Error", jObj.getString("msg"));

					}

				} else if (status.equalsIgnoreCase("true")) {

					// Each getString throws JSONException when its key is missing. Control then
					// jumps to the catch and the snackbar: keys saved before the missing one stay
					// saved, and no navigation happens.
					Globals.savePreferences(ctx, "loginMail", username);
					Globals.savePreferences(ctx, "loginPassword", password);
					Globals.savePreferences(ctx, "loginCode", phone);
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
					// stylists_list is a JSON array and is stored as its string form.
					Globals.savePreferences(ctx, "stylistdata", jObj.getJSONArray("stylists_list").toString());
					Globals.savePreferences(ctx, "staff_edit", jObj.getString("update_staff_access"));
					Globals.savePreferences(ctx, "new_reports_url", jObj.getString("new_reports_url"));
					Globals.savePreferences(ctx, "server_url", jObj.getString("server_url"));
					LoginResponse loginResponse = ParseManager.parseLoginResponse(result);
					// Marking the response as logged in is what allows the auto-login check in
					// onCreate on a later launch.
					loginResponse.isLogin = true;
					UserManager.setLoginResponse(loginResponse, true);
					Utils.log(this, "UserManager.getLoginResponse().toString() : " + UserManager.getLoginResponse().toString());
	
					// move to menu screen
					Intent getuser = new Intent(StaffLogin.this, HomeActivity.class);
					startActivity(getuser);
					// finish removes the login screen, so Back from HomeActivity does not return
					// to it.
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showSnackBar("Error! Please try again");
			}
		}else if (isSocial) {
			try {
				JSONObject jObj = new JSONObject(result);
				Globals.showAlert(ctx, "Error", jObj.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if(!NetworkUtils.isInternetAvailable(this)){
			showAlert(R.string.no_network_connection_toast);
		} else {
			Globals.showAlert(ctx, "Error", "Please try again later");
		}
		
	}

	/**
	 * Runs the password login in the background. The progress dialog is shown before the request
	 * and cancelled before the reply is handled.
	 */
	class Login extends AsyncTask<Void, Integer, String> {

		ProgressDialog pd;

		protected void onPreExecute() {
			super.onPreExecute();
			pd = Globals.createProgressDialog(ctx);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			// Reads the fields that onClick set just before execute.
			String res = ServerMethod.postLogin(ctx, Globals.STAFF_LOGIN, username, password, phone);
			Utils.log(this, "res : " + res);
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.cancel();
			setResultOfRegLog(result, false);
		}
	}

	public static boolean isKindleFire() {
		// Exact, case-sensitive match on the manufacturer string.
		return Build.MANUFACTURER.equals("Amazon");
	}

	/**
	 * Sets up GCM push registration. The checkDevice and checkManifest calls, and everything else
	 * here, sit inside the catch, so a failure only prints a trace and login still works. The
	 * registration id ends up in Globals.RegistrationId, which postFb sends as push_token.
	 */
	private void gcm(Context context) {
		try {
			GCMRegistrar.checkDevice(context);
			GCMRegistrar.checkManifest(context);

			// Registers mHandleMessageReceiver under this action string; onDestroy unregisters it.
			registerReceiver(mHandleMessageReceiver, "com.fenvarix.demosalon.StaffLogin");

			// get GCM regId
			Globals.RegistrationId = GCMRegistrar.getRegistrationId(context);

			// An empty id means the device is not registered yet, so registration is requested.
			if (Globals.RegistrationId.equals("")) {
				GCMRegistrar.register(context, "YOUR_GCM_SENDER_ID");
			} else if (GCMRegistrar.isRegisteredOnServer(context)) {
				Log.d(Globals.appName(), "GCM Display Message : Already registered");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String message = intent.getExtras().getString("message");
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!isKindleFire()) {
			try {
				if (mRegisterTask != null) {
					mRegisterTask.cancel(true);
				}

				// Lets GCMRegistrar release what it holds for this context.
				GCMRegistrar.onDestroy(this);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		unregisterReceiver(mHandleMessageReceiver);
	}


	/**
	 * Sends the Facebook login or registration request chosen by updateUI through isLogin.
	 * facebookId is appended to the endpoint URL.
	 */
	class postFb extends AsyncTask<Void, Integer, String> {

		ProgressDialog pd;

		protected void onPreExecute() {
			super.onPreExecute();
			pd = Globals.createProgressDialog(ctx);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {

			String res;

			// isLogin 0 sends only email, device type and push token to the Facebook login
			// endpoint. Otherwise password and salon code are added and the request goes to the
			// register endpoint.
			if (isLogin == 0) {
				HashMap<String, String> postparms = new HashMap<>();
				postparms.put("email", username);
				postparms.put("device_type", "Android");
				postparms.put("push_token", Globals.RegistrationId);


				res = ServerMethod.postParams(Globals.STAFF_FB_LOGIN + facebookId, postparms);
			} else {
				HashMap<String, String> postParams = new HashMap<>();
				postParams.put("email", username);
				postParams.put("password", password);
				postParams.put("salon_code", phone);
				postParams.put("device_type", "Android");
				postParams.put("push_token", Globals.RegistrationId);

				res = ServerMethod.postParams(Globals.STAFF_FB_REGISTER + facebookId, postParams);
			}

			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			pd.dismiss();

			try {
				JSONObject jObj = new JSONObject(result);

				// A missing or non-boolean status throws JSONException, which leads to the generic
				// error alert below.
				boolean status = jObj.getBoolean("status");
				if (status) {
					// The raw reply goes through the same preference-saving path as a password
					// login, with isSocial true.
					setResultOfRegLog(result, true);
				} else {
					// After a failed Facebook login the user is asked to fill in every field,
					// which makes the next updateUI pick the register request.
					isLogin = 1;

					Globals.showAlert(ctx, "", "Please enter all valid details for facebook registration");
				}

			} catch (JSONException e) {
				e.printStackTrace();
				Globals.showAlert(ctx, "", "Error occured. Please try again later.");
			}


		}
	}
}
