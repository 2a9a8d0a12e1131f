/*
 * Runs the main screen: a left-side slide-out drawer lists menu entries, and the content area
 * starts on the Appointments fragment. onCreate asks for storage permissions on newer Android
 * versions, loads the salon id, wires the drawer and header buttons, then reads stored stylist
 * data to set isOwner. Each drawer row's click handler, built in MenuAdapter.getView, acts on the
 * row's position and then toggles the drawer. The action may be starting an activity, swapping the
 * fragment, starting ShareMyProfile or finishing. ShareMyProfile fetches a profile link off the
 * main thread and hands it to ShareProfileApp, which opens the system share chooser.
 */
package com.fenvarix;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cybetor.utils.Globals;
import com.fenvarix.appt.Appointments;
import com.fenvarix.gallery.ImageGridFragment;
import com.fenvarix.mysalon.MySalon;
import com.fenvarix.ui.screens.notes.NotesActivity;
import com.fenvarix.prescription.Prescription;
import com.fenvarix.profile.MyProfile;

import java.util.HashMap;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated()
public class HomeScreen extends AppCompatActivity {

	/**
	 * Fragment placed in R.id.inflate_layout; onCreate and menu row 1 set it to a new Appointments
	 * and pass it to doFragment.
	 */
	Fragment mFragment = null;
	
	private MenuDrawer mMenuDrawer;
	ImageButton mMenu;
	ImageButton mApptShow,mMsgs;
	ListView menuListView;
	MenuAdapter adapter;

	/**
	 * Drawer labels. MenuAdapter.getView picks each row's action by its array index, so reordering
	 * entries changes what a label does. For example, index 7, "Share Business Card", starts
	 * ShareMyProfile.
	 */
	String []menu={
			"Profile",
			"All My Appts",
			"Reports",
			"My Notes",
			"Salon",
			"Products",
			"Portfolio",
			"Share Business Card",
			"Directory",
			"Settings",
			"Log Out"};
	
	TextView menutitle;
	
	/**
	 * Simple class name of the fragment last placed by doFragment; it starts empty so the first
	 * fragment passed in gets placed.
	 */
	String CLASS_NAME="";
	Context ctx;
	public static boolean isAppt=true;
	/**
	 * Set true in onCreate when the stored "stylistdata" preference parses as a non-empty JSON
	 * array; stays false when the array is empty or the text is not a JSON array.
	 */
	boolean isOwner=false;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homescreen);
		ctx=this;
		// Runtime permission checks apply from API 23 on; a request is made if either the write or
		// the read storage permission is missing.
		if (Build.VERSION.SDK_INT > 22) {

			if (ContextCompat.checkSelfPermission(this,
					"android.permission.WRITE_EXTERNAL_STORAGE")
					!= PackageManager.PERMISSION_GRANTED
					|| ContextCompat.checkSelfPermission(this,
					"android.permission.READ_EXTERNAL_STORAGE")
					!= PackageManager.PERMISSION_GRANTED ) {

				requestStoragePermission();
			}
		}
		// The stored salon id goes into Globals before refreshUrls runs; ShareMyProfile later
		// posts this same SALON_ID.
		Globals.SALON_ID = Globals.loadPreferences(ctx,"salon_id");
		Globals.refreshUrls();
		// MenuDrawer wraps the activity with a left-side drawer holding both the content and menu
		// layouts, so the views below are looked up through the drawer.
		mMenuDrawer = MenuDrawer.attach(this,Position.LEFT);
		mMenuDrawer.setContentView(R.layout.homescreen);
		mMenuDrawer.setMenuView(R.layout.menulist);
		menutitle=(TextView)mMenuDrawer.findViewById(R.id.contentText);
		mMenu=(ImageButton)mMenuDrawer.findViewById(R.id.menu);
		mMsgs=(ImageButton)mMenuDrawer.findViewById(R.id.msgs);
		mApptShow=(ImageButton)mMenuDrawer.findViewById(R.id.apptShow);
		menuListView = (ListView)mMenuDrawer.findViewById(R.id.menuListView);
		adapter = new MenuAdapter(this);
		menuListView.setAdapter(adapter);
		
		mMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// An opening drawer counts as open, so a tap during the animation closes it rather
				// than opening it again.
				int drawerState = mMenuDrawer.getDrawerState();
				if(drawerState == MenuDrawer.STATE_OPEN || drawerState == MenuDrawer.STATE_OPENING){
					mMenuDrawer.closeMenu();
				}else{
					mMenuDrawer.openMenu();
				}
				
			}
		});
		
		// Appointments is the starting content; since doFragment records its class name, a later
		// request for another Appointments leaves the current one in place.
		mFragment = new Appointments();
		menutitle.setText("Appointments");
		doFragment(mFragment);
		
		mApptShow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Uses a static layout exposed by Appointments; any state other than VISIBLE,
				// including INVISIBLE, becomes VISIBLE.
				LinearLayout apptDateLayout=Appointments.appDateLayout;
				if(apptDateLayout.getVisibility()==View.VISIBLE)
				{
					
					apptDateLayout.setVisibility(View.GONE);
				}
				else
				{
					apptDateLayout.setVisibility(View.VISIBLE);
				}
				
			}
		});
/*Check whether it is owner of salon or not*/
		String stylistsDetails=Globals.loadPreferences(ctx, "stylistdata");
		// A stored value that is not a JSON array throws; the exception is printed and isOwner
		// keeps false.
		try {
			JSONArray stylistArray=new JSONArray(stylistsDetails);
			if(stylistArray.length()>0)
				isOwner=true;

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// ================ Storage Permission ========================

	private void requestStoragePermission() {
		// When Android reports that a rationale should be shown, the permission was denied before.
		// In that case a non-cancelable dialog explains the need and its OK button makes the
		// request; otherwise both permissions are requested at once. Both paths use request code
		// 102, the code onRequestPermissionsResult checks.
		if (ActivityCompat.shouldShowRequestPermissionRationale(this,
				"android.permission.WRITE_EXTERNAL_STORAGE")) {
			new AlertDialog.Builder(this)
					.setTitle("Inform and request")
					.setCancelable(false)
					.setMessage("You need to enable storage permissions to access this application")
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
                                                    int which) {
									ActivityCompat
											.requestPermissions(
													HomeScreen.this,
													new String[]{
															"android.permission.WRITE_EXTERNAL_STORAGE",
															"android.permission.READ_EXTERNAL_STORAGE"},
													102);

								}
							}).show();

		} else {
			ActivityCompat.requestPermissions(this, new String[]{
					"android.permission.WRITE_EXTERNAL_STORAGE",
					"android.permission.READ_EXTERNAL_STORAGE"}, 102);
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 102:
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				}
				break;
		}

	}

	/**
	 * Replaces the content of R.id.inflate_layout unless the fragment's simple class name equals
	 * CLASS_NAME; null is ignored. Example: with Appointments shown, passing a new Appointments
	 * does nothing.
	 */
	void doFragment(Fragment fragment){

		if(fragment != null){

			if(!CLASS_NAME.equals(fragment.getClass().getSimpleName())) {

				CLASS_NAME = fragment.getClass().getSimpleName();

				FragmentManager fManager = getSupportFragmentManager();
				FragmentTransaction fTransaction = fManager.beginTransaction();
				fTransaction.replace(R.id.inflate_layout, fragment);
				fTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
				fTransaction.commit();
			}
		}
	}

	class MenuAdapter extends BaseAdapter {
		TextView title;
		LayoutInflater li;
		
		MenuAdapter(Context c)
		{
			li=LayoutInflater.from(c);
		}
		@Override
		public int getCount() {
			return menu.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int i, View convertView, ViewGroup arg2) {
			// A new row is inflated on every call without reusing convertView, and title is
			// overwritten with each row's label.
			View view = li.inflate(R.layout.menu_listitem, null);
			title=(TextView)view.findViewById(R.id.menuTitle);
			title.setText(menu[i]);
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					if(i==0)//profile
					{
						startActivity(new Intent(HomeScreen.this,MyProfile.class));
					}
					else if(i==1)//appointments
					{
						mFragment=new Appointments();
					
						doFragment(mFragment);
					}
					else if(i==2)
					{


					}
					else if(i==3)
					{

						Intent notes=new Intent(HomeScreen.this, NotesActivity.class);
						startActivity(notes);
					}
					else if(i==4)//salon
					{

						Intent imageAlbum=new Intent(HomeScreen.this, MySalon.class);
						startActivity(imageAlbum);
					}
					else if(i==5) {


						Intent imageAlbum = new Intent(HomeScreen.this, Prescription.class);
						startActivity(imageAlbum);
					}
					else if(i==6) {
						
						ImageGridFragment.navigate(HomeScreen.this);
						
					}
					else if(i==7)//business card
					{
						new ShareMyProfile().execute();
						
					}
					else if(i==8)
					{
						Intent imageAlbum=new Intent(HomeScreen.this, Directory.class);
						startActivity(imageAlbum);
					}
					else if(i==9)
					{


						Intent imageAlbum=new Intent(HomeScreen.this, MySettings.class);
						startActivity(imageAlbum);
					}
					
					else if(i==10)//logOut
					{
						
						finish();
					}
					// Runs after every branch; mFragment is only ever an Appointments here and
					// CLASS_NAME already matches, so this call leaves the content unchanged.
					doFragment(mFragment);
					// Toggles the drawer after the action, so a row tapped in the open drawer
					// closes it.
					int drawerState = mMenuDrawer.getDrawerState();
					if(drawerState == MenuDrawer.STATE_OPEN || drawerState == MenuDrawer.STATE_OPENING){
						mMenuDrawer.closeMenu();
					}else{
						mMenuDrawer.openMenu();
					}
				}
			});
			return view;
		}
		
	}
	
	/**
	 * Posts the salon and staff ids to SHARE_MY_PROFILE on a background thread while a progress
	 * dialog shows, then builds a share message from the reply.
	 */
	class ShareMyProfile extends AsyncTask<Void, Integer, String>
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
			hmap.put("salon_id",Globals.SALON_ID);
			hmap.put("staff_id",Globals.loadPreferences(ctx, "staff_id"));
			String res = ServerMethod.postParams(Globals.SHARE_MY_PROFILE, hmap);
			Globals.Log("Share My profile Response:"+res);
			return res;
		}
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is closed before parsing, so it goes away on success and on error alike.
			pd.cancel();
			try {
				JSONObject jObj = new JSONObject(result);
				String status = jObj.getString("status");
				// "URL" is read before status is checked. A reply without it throws, and the error
				// alert is shown.
				String url = jObj.getString("URL");
				String shareUrl = "Hi,\n\nPlease Check out my profile page \n\n"+url;
				// status is compared ignoring case, so "TRUE" also opens the chooser.
				if(status.equalsIgnoreCase("true")){
					ShareProfileApp(shareUrl);
				}
				else
					Globals.showAlert(ctx, "Share My Profile","Error occured please try again later");
			}
			catch (JSONException e) {
				e.printStackTrace();
				Globals.showAlert(ctx, "Share My Profile","Error occured please try again later");
			}
		}
	};
	/**
	 * Sends profileUrl as plain text through ACTION_SEND with the app name as subject, wrapped in
	 * a chooser titled "Share via" so the user picks the target app.
	 */
	void ShareProfileApp(String profileUrl) {
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, Globals.appName());
		sharingIntent.putExtra(Intent.EXTRA_TEXT, profileUrl);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}
}
