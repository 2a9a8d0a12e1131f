/*
 * Shows the text passed in by the notifications list and reports the notification as read to the
 * server in the background. The request sends the salon id and the message id; when the JSON reply
 * has a true `status`, the activity sets RESULT_OK with the row position so the calling list can
 * mark that row read. Otherwise no result is set and the caller gets the default canceled result.
 */
package com.fenvarix.mysalon;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.cybetor.utils.Globals;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvarix.BaseActivity;
import com.fenvarix.R;
import com.fenvarix.ServerMethod;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StaffNotifications_Description extends BaseActivity {

	TextView description;
	String message_id;
	int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		message_id = getIntent().getStringExtra("message_id");
		// The position is only passed back in the result; this screen does not use it itself.
		position = getIntent().getIntExtra("pos", 0);
		setActionBarTitle("Notification Desc");
		description = (TextView) findViewById(R.id.description);
		description.setText(getIntent().getStringExtra("desc"));

		// Marks the notification as read on the server
		new AsyncTask<Void, String, String>() {

			@Override
			protected String doInBackground(Void... params) {
				HashMap<String, String> hashMap = new HashMap<String, String>();
				// The empty-string prefix turns the global salon id into a string for the form
				// parameters.
				hashMap.put("salon_id", "" + Globals.SALON_ID);
				hashMap.put("message_id", message_id);
				Globals.Log("Hash Map Values: " + hashMap.toString());
				String res = ServerMethod.postParams(
						Globals.SEND_NOTIF_READ_STATUS, hashMap);
				return res;
			}

			@Override
			protected void onPostExecute(String result) {

				// A reply that is not JSON or lacks `status` is logged and no result is set.
				try {
					JSONObject obj = new JSONObject(result);
					boolean status = obj.getBoolean("status");
					if (status) {
						Intent returnIntent = new Intent();
						returnIntent.putExtra("position", position);
						setResult(RESULT_OK, returnIntent);
					}
				} catch (JSONException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
		}.execute();
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.staff_notification_desc;
	}
}
