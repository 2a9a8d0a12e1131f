/*
 * Menu screen where eight tiles either start a screen at once or first load that screen's data
 * from the server in an AsyncTask. Each loading task follows the same path. It shows a progress
 * dialog and makes the request in doInBackground. Back on the UI thread it parses the JSON, fills
 * a static list that belongs to the target screen, and starts that screen, or shows an alert when
 * the list is empty or parsing fails. On creation the clients tile is hidden unless the
 * show_clients preference is "Yes", and getModules looks up the id of the events module.
 */
package com.fenvarix.mysalon;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.cybetor.utils.Globals;
import com.fenvarix.BaseActivity;
import com.fenvarix.R;
import com.fenvarix.ServerMethod;
import com.fenvarix.events.EventsList;
import com.fenvarix.prescription.PrescObj;
import com.fenvarix.reports.ReportsGraph;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class MySalon extends BaseActivity implements View.OnClickListener{
	Context ctx;
	String showClients;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		setActionBarTitle("My Salon");
		
		
		((RelativeLayout)findViewById(R.id.ms_staff_events)).setOnClickListener(this);
		((RelativeLayout)findViewById(R.id.ms_salondocs)).setOnClickListener(this);
		((RelativeLayout)findViewById(R.id.ms_email)).setOnClickListener(this);
		((RelativeLayout)findViewById(R.id.ms_training)).setOnClickListener(this);
		((RelativeLayout)findViewById(R.id.ms_salonnotifications)).setOnClickListener(this);
		((RelativeLayout)findViewById(R.id.ms_myclients)).setOnClickListener(this);
		((RelativeLayout)findViewById(R.id.ms_horo)).setOnClickListener(this);
		((RelativeLayout)findViewById(R.id.ms_reports)).setOnClickListener(this);
		
		// Any value other than "Yes" (case ignored) hides the clients tile, so the ms_myclients
		// case in onClick can only run when the preference allows it.
		showClients = Globals.loadPreferences(ctx, "show_clients");
		
		if(!showClients.equalsIgnoreCase("Yes")){
			((RelativeLayout)findViewById(R.id.ms_myclients)).setVisibility(View.GONE);
		}
		
		// Started after all tile listeners are set. Its result is stored only in
		// Globals.EVENTS_ID.
		new getModules().execute();
	}

	@Override
	public void onClick(View v) {
		// Tiles that need server data go through a task that opens the next screen only after a
		// successful load. The staff events, horoscope and reports tiles start their screen at
		// once.
		switch (v.getId()) {
		case R.id.ms_staff_events:
			startActivity(new Intent(MySalon.this, EventsList.class));
			break;
		case R.id.ms_salondocs:
			new getDocs().execute();
			break;
		case R.id.ms_email:
			mail();
			break;
		case R.id.ms_training:
			new getVideos().execute();
			break;
		case R.id.ms_salonnotifications:
			new getNotifications().execute();
			break;
		case R.id.ms_myclients:
			getStaffClients();
			break;
		case R.id.ms_horo:
			startActivity(new Intent(MySalon.this, HoroScope.class));
			break;
		case R.id.ms_reports:
			startActivity(new Intent(MySalon.this, ReportsGraph.class));	
			break;
		default:
			break;
		}
	}

	void getStaffClients() {
		new getClients().execute();
	}

	/**
	 * Opens a chooser for an ACTION_SEND intent with blank recipient, CC, BCC, subject and body,
	 * so the user fills everything in the chosen app. Each address array holds one empty string
	 * rather than no entries.
	 */
	void mail() {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	    String[] aEmailList = {""};
	    String[] aEmailCCList = {""};
	    String[] aEmailBCCList = {""};
	 
	    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
	    emailIntent.putExtra(android.content.Intent.EXTRA_CC, aEmailCCList);
	    emailIntent.putExtra(android.content.Intent.EXTRA_BCC, aEmailBCCList);
	 
	    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
	    emailIntent.setType("plain/text");
	    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
	 
	    startActivity(Intent.createChooser(emailIntent, "Send email via:"));
	}
	
	@Override
	protected int getLayoutResource() {
		return R.layout.mysalon_new;
	}
	
	/**
	 * Looks up module ids. Its dialog cannot be cancelled, so the screen stays blocked until
	 * onPostExecute dismisses it.
	 */
	class getModules extends AsyncTask<Void, Integer, String>{
		ProgressDialog pd;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = Globals.createProgressDialog(ctx);
			pd.setCancelable(false);
			pd.show();
		}
		@Override
		protected String doInBackground(Void... params) {
			String res = ServerMethod.getSourceCode(Globals.SALON_MODULES);
			Log.v("srinu", "Login Response:" + res);
			return res;
		}
		

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			try {
				JSONObject obj = new JSONObject(result);
				
				JSONArray array = obj.getJSONArray("modules");
				
				// The loop does not stop at the first match. Every entry whose module_type equals
				// "Staff2_Events" (case ignored) overwrites EVENTS_ID and triggers a refresh, so
				// the last match wins. A missing key throws and ends the loop in the catch.
				for (int i = 0; i < array.length(); i++) {
					JSONObject jobj = array.getJSONObject(i);
					
					if (jobj.getString("module_type").equalsIgnoreCase("Staff2_Events")) {
						Globals.EVENTS_ID = jobj.getInt("module_id");
						Globals.refreshEvents();
					}
				}
				
			} catch (JSONException e) {
				// Failures are only printed here. No alert is shown, and EVENTS_ID keeps whatever
				// value it held before.
				e.printStackTrace();
			}
		}
		
	}

	class getVideos extends AsyncTask<Void, Integer, String> {
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = Globals.createProgressDialog(ctx);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			HashMap<String, String> param = new HashMap<String, String>();
			// The numeric salon id is turned into text by string concatenation before it is posted
			// as a form field.
			param.put("salon_id", Globals.SALON_ID + "");
			return ServerMethod.postParams(Globals.SERVER_URL + "wsprovider/staff_videos/", param);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.cancel();
			try {
				JSONObject obj = new JSONObject(result);
				
				JSONArray jArray = obj.getJSONArray("videos");
				
				// An empty "videos" array only shows an alert and leaves the earlier
				// TrainingVideos.videos list untouched.
				if (jArray.length() == 0) {
					Globals.showAlert(ctx, Globals.appName(), "No Videos found");
				}else {
					// A fresh list is assigned before parsing. If a key is missing partway
					// through, the list stays partly filled and the screen is not started.
					TrainingVideos.videos = new ArrayList<MySalonObj>();
					for (int i = 0; i < jArray.length(); i++) {
						MySalonObj ms = new MySalonObj();
						JSONObject jObj = jArray.getJSONObject(i);
						ms.setYoutube_id(jObj.getString("video_id"));
						ms.setYoutube_title(jObj.getString("title"));
						ms.setYoutube_url(jObj.getString("url"));
						ms.setYoutube_thumb(jObj.getString("thumbnail"));
						TrainingVideos.videos.add(ms);
					}
					// Started only after every entry has been added, so the list is complete when
					// the new screen is created.
					startActivity(new Intent(MySalon.this, TrainingVideos.class));
				}

			} catch (JSONException e) {
				e.printStackTrace();
				Globals.showAlert(ctx, "Error", "Please try again later");
				Log.v("srinu","JSONException : "+e.getMessage());
			}
		}
	}

	class getNotifications extends AsyncTask<Void, Integer, String> {
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = Globals.createProgressDialog(ctx);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("salon_id", Globals.SALON_ID + "");
			return ServerMethod.postParams(Globals.SALON_NOTIFICATIONS, param);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.cancel();
			try {
				JSONObject obj = new JSONObject(result);
				
				JSONArray jArray = obj.getJSONArray("notifications");
				
				// Same rule as the videos task: an empty array keeps the earlier
				// notifications_list and opens nothing.
				if (jArray.length() == 0) {
					Globals.showAlert(ctx, Globals.appName(), "No Notifications found");
				}else {
					// Replaced before parsing, so a failure on a later entry leaves only the
					// entries read up to that point.
					StaffNotifications.notifications_list = new ArrayList<MySalonObj>();
					for (int i = 0; i < jArray.length(); i++) {
						MySalonObj ms = new MySalonObj();
						JSONObject jObj = jArray.getJSONObject(i);
						ms.setReadStatus(jObj.getString("read"));
						ms.setMessage(jObj.getString("message"));
						ms.setSend_date(jObj.getString("sent_on"));
						ms.setMessage_id(jObj.getString("message_id"));
						StaffNotifications.notifications_list.add(ms);
					}
					startActivity(new Intent(MySalon.this, StaffNotifications.class));
				}

			} catch (JSONException e) {
				e.printStackTrace();
				Globals.showAlert(ctx, "Error", "Please try again later");
				Log.v("srinu","JSONException : "+e.getMessage());
			}
		}
	}

	class getDocs extends AsyncTask<Void, Integer, String> {
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = Globals.createProgressDialog(ctx);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			return ServerMethod.getSourceCode(Globals.SALON_DOCUMENTS);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.cancel();
			try {
				// Unlike the other tasks, this response must be a bare JSON array rather than an
				// object that wraps one. An object here throws and shows the error alert.
				JSONArray jArray = new JSONArray(result);

				if (jArray.length() == 0) {
					Globals.showAlert(ctx, Globals.appName(), "No documents found");
				}else {
					SalonDocuments.docs = new ArrayList<MySalonObj>();
					for (int i = 0; i < jArray.length(); i++) {
						MySalonObj ms = new MySalonObj();
						JSONObject jObj = jArray.getJSONObject(i);
						ms.setTitle(jObj.getString("title"));
						ms.setFile(jObj.getString("file"));
						ms.setDescription(jObj.getString("description"));
						SalonDocuments.docs.add(ms);
					}
					startActivity(new Intent(MySalon.this, SalonDocuments.class));
				}

			} catch (JSONException e) {
				e.printStackTrace();
				Globals.showAlert(ctx, "Error", "Please try again later");
				Log.v("srinu","JSONException : "+e.getMessage());
			}
		}
	}
	
	class getClients extends AsyncTask<Void, String, String> {

		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = Globals.createProgressDialog(ctx);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			// The staff_id preference is appended directly to the CLIENT_LIST address, so the id
			// travels in the request URL.
			String result = ServerMethod.getSourceCode(Globals.CLIENT_LIST+ Globals.loadPreferences(ctx, "staff_id"));
			Log.v("srinu", "client url:" + Globals.CLIENT_LIST+ Globals.loadPreferences(ctx, "staff_id"));
			Log.v("srinu", "response:" + result);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.cancel();
			try {
				JSONObject obj = new JSONObject(result);
				// getBoolean throws when "msg" is missing, which leads to the catch and its
				// generic alert.
				boolean msg = obj.getBoolean("msg");

				if (msg) {
					JSONArray array = obj.getJSONArray("clients");
					if (array.length() > 0) {
						// Replaced only once all new clients are parsed, so an empty or failed response
						// leaves the previous list in place. Selection flags start as false.
						ArrayList<PrescObj> clients = new ArrayList<PrescObj>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject jobj = array.getJSONObject(i);
						PrescObj ob = new PrescObj();
						
						ob.setClient_cl_id(jobj.getString("client_id"));
						ob.setClient_slc_id(jobj.getString("slc_id"));
						ob.setName(jobj.getString("name"));
						ob.setEmail(jobj.getString("email"));
						ob.setSend_click(false);
						ob.setPhone(jobj.getString("phone"));
						ob.setZip(jobj.getString("zipcode"));
						clients.add(ob);
					}
					// Clearing and refilling keeps the same list object that MyClients' adapter
					// reads, instead of assigning a new one.
					MyClients.client_list.clear();
					MyClients.client_list.addAll(clients);
					// No fromMyClients extra is passed, so MyClients opens in messaging mode.
					startActivity(new Intent(MySalon.this, MyClients.class));
						
					} else {
						// With an empty clients array, the server's own "message" text is shown,
						// and a missing "message" key falls into the catch.
						Globals.showAlert(ctx, Globals.appName(), obj.getString("message"));
					}

				} else {
					// A false msg flag shows a fixed error, and the earlier client list stays as
					// it was.
					Globals.showAlert(ctx, "Error", "Error occured. Please try again later");
				}

			} catch (JSONException e) {
				// A JSON failure here is logged and shows the error alert, as in the other tasks.
				e.printStackTrace();
				Globals.showAlert(ctx, "Error", "Please try again later");
			}
		}
	}
}
