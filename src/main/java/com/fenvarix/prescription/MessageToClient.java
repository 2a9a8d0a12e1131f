/*
 * Lets staff send one typed message to every client marked with isSend_click in
 * MyClients.client_list, by text or email. On create, the selected names are joined and shown. On
 * Send, the message field, the radio choice and a JSON body are stored in fields on the UI thread.
 * PostMessage then reads messageType and body from the background thread, posts them, and shows an
 * alert based on the reply.
 */
package com.fenvarix.prescription;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cybetor.utils.Globals;
import com.fenvarix.BaseActivity;
import com.fenvarix.R;
import com.fenvarix.ServerMethod;
import com.fenvarix.mysalon.MyClients;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageToClient extends BaseActivity{
	Context ctx;
	TextView mClient;
	EditText mMessage;
	Button mSend;
	String message,body;
	/**
	 * This value is appended to the SEND_MESSAGE URL: "text" or "email", as the radio buttons
	 * stand when Send is tapped.
	 */
	String messageType="email";
	RadioButton mText, mEmail;
	public static PrescObj objM;
	String clientNames;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx=this;
		setActionBarTitle("Message To Client");
		
		mClient=(TextView) findViewById(R.id.client_name);
		mMessage=(EditText) findViewById(R.id.message);
		mSend=(Button) findViewById(R.id.mSend);
		clientNames="";
		// The first selected name starts the string, and the labelled continue skips the comma for
		// it. For example, if clients A, B and C exist and only A and C are selected, the result
		// is "A,C".
		For:for(int i=0;i<MyClients.client_list.size();i++)
		{
			if(MyClients.client_list.get(i).isSend_click())
			{
				
				if(clientNames.length()==0)
				{
					clientNames=MyClients.client_list.get(i).getName();
					continue For;
				}
				clientNames+=","+MyClients.client_list.get(i).getName();
			}
		}
		mClient.setText(clientNames);
		mText=(RadioButton) findViewById(R.id.txtText);
		mEmail=(RadioButton) findViewById(R.id.txtEmail);
		
		
		mSend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				message=mMessage.getText().toString().trim();
				if(message.length()>0){
				// "text" is used only when mText is checked; otherwise, including when neither
				// button is checked, the type is "email".
				messageType=mText.isChecked()?"text":"email";
				Log.v("msgdev", "Message Type:"+messageType);
				body="";
				JSONArray array=null;
				try {
					 array=new JSONArray();
					 for(int i=0;i<MyClients.client_list.size();i++)
						{
						 // objM is assigned for every client, selected or not, so after the loop
						 // this static field holds the last entry in the list.
						 objM=MyClients.client_list.get(i);
							if(objM.isSend_click())
							{
								JSONObject obj=new JSONObject();
								String slcid=objM.getClient_slc_id();
								obj.put("slc_id", slcid);
								// The staff_id from preferences is repeated in each selected
								// client's entry.
								obj.put("staff_id", Globals.loadPreferences(ctx, "staff_id"));
								array.put(obj);
							}
						}
				   // The body takes the form
				   // {"messages":[{"slc_id":…,"staff_id":…},…],"message":text}. When no client is
				   // selected, "messages" is an empty array and the request is still sent.
				   JSONObject obj=new JSONObject();
				          obj.put("messages", array);
				          obj.put("message", message);
				   
				          body=obj.toString();
				   
				Log.v("msgdev", "Body response:"+obj.toString());
				Log.v("msgdev", "final Body response:"+body);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The fields message, messageType and body must already be set at this point,
				// because doInBackground reads them on another thread.
				new PostMessage().execute();
			}else{
				Toast.makeText(getApplicationContext(), "Please enter message", Toast.LENGTH_SHORT).show();
			}
			}
		});
		
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.client_message;
	}

	class PostMessage extends AsyncTask<Void, String, String>
	{
		ProgressDialog pd;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd=Globals.createProgressDialog(ctx);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			// messageType is appended straight to SEND_MESSAGE with no separator added here.
			String res=ServerMethod.postBody(Globals.SEND_MESSAGE+messageType, body);
			Log.v("msgdev", "message url:"+Globals.SEND_MESSAGE+messageType);
			Log.v("msgdev", "message response:"+res);
			return res;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.cancel();
			try
			{
				JSONObject xx=new JSONObject(result);
				// A JSON reply must contain a boolean "msg". If the key is missing or is not a
				// boolean, the JSONException path below decides by substring instead.
				boolean status=xx.getBoolean("msg");
				if(status){
					Globals.showAlert(ctx, "Message", "Successfully sent to client.");
				}else{
					Globals.showAlert(ctx, "Message", "Error occured please try again later.");
				}
			}catch (JSONException e) {
				e.printStackTrace();
				// fall back to a plain-text check when the response is not JSON
				if(result.contains("true"))
				{
					Globals.showAlert(ctx, "Message", "Successfully sent to client.");
				}else{
					Globals.showAlert(ctx, "Message", "Error occured please try again later.");
				}
			}
			
			
		}
		
	}
	
}
