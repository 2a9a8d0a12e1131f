/*
 * Shows the staff member's profile using values from stored preferences: name, designation, photo,
 * bio, the day and hour lists, and up to four product images. A segmented control switches one
 * shared details area between bio, hours and products. The header edit image opens StaffHours.
 * getServices fetches the staff member's service names and writes them into the details text.
 */
package com.fenvarix.profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cybetor.ui.components.CircleImageView;
import com.cybetor.utils.Globals;
import com.fenvarix.BaseActivity;
import com.fenvarix.R;
import com.fenvarix.ServerMethod;
import com.fenvarix.cache.ImageLoader;

import info.hoang8f.android.segmented.SegmentedGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

 public class StaffProfile extends BaseActivity{
	
	Context ctx;
	/**
	 * staffDetails and staffHours are shared by every tab, so each tab case clears whatever it
	 * does not use.
	 */
	TextView staffName, staffDesignation, staffDetailsTitle, staffDetails, staffHours;
	ImageView staffprofile, product1, product2, product3, product4;
	ImageLoader imageLoader; 
	SegmentedGroup segmentedGroup;
	String staffnameStr, staffdesgStr, staffBioStr, staffservicesStr, staffdaysStr, staffhoursStr, 
	producturl1, producturl2, producturl3, producturl4, prodname1, prodname2, prodname3, prodname4;
	
	
	//linear layout
	LinearLayout productsLayout;
	//images
	ImageView headerRefresh, headerEdit;

	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 	super.onCreate(savedInstanceState);
		 	ctx = StaffProfile.this;
		 	
	    	setActionBarTitle("My Profile");
	    	setRightSideElement(3);
	    	
	    	headerRefresh = getImageView2();
	    	headerEdit = getImageView();
	    	
		 	imageLoader = new ImageLoader(ctx);
		 	
		 	
		 	// The profile_pic view in the layout must be a CircleImageView, or this cast fails.
		 	staffprofile = (CircleImageView)findViewById(R.id.profile_pic);
		 	product1 = (ImageView)findViewById(R.id.prod_image1);
		 	product2 = (ImageView)findViewById(R.id.prod_image2);
		 	product3 = (ImageView)findViewById(R.id.prod_image3);
		 	product4 = (ImageView)findViewById(R.id.prod_image4);
		 	
		 	
		 	staffName = (TextView)findViewById(R.id.staff_name);
		 	staffDesignation = (TextView)findViewById(R.id.staff_designation);
		 	staffDetailsTitle = (TextView)findViewById(R.id.detailsTitle);
		 	staffDetails = (TextView)findViewById(R.id.details);
		 	staffHours = (TextView)findViewById(R.id.staff_hours);
		 	
		 	productsLayout = (LinearLayout)findViewById(R.id.products_layout);
		 	
		 	staffnameStr = Globals.loadPreferences(ctx, "name");
		 	staffdesgStr = Globals.loadPreferences(ctx, "designation");
		 	staffBioStr = Globals.loadPreferences(ctx, "description");
		 	staffhoursStr = Globals.loadPreferences(ctx, "hours");
		 	staffdaysStr = Globals.loadPreferences(ctx, "days");
		 	
		 	prodname1 = Globals.loadPreferences(ctx, "product1_name");
		 	prodname2 = Globals.loadPreferences(ctx, "product2_name");
		 	prodname3 = Globals.loadPreferences(ctx, "product3_name");
		 	prodname4 = Globals.loadPreferences(ctx, "product4_name");
		 	//getting image from cache/ServerCall
		 	imageLoader.DisplayImage(Globals.loadPreferences(ctx, "image"), staffprofile);
		 	
		 	//Staff Details
		 	staffName.setText(staffnameStr);
		 	staffDesignation.setText(staffdesgStr);
		 	
		 	//Staff products
		 	producturl1 = Globals.loadPreferences(ctx, "product1");
		 	producturl2 = Globals.loadPreferences(ctx, "product2");
		 	producturl3 = Globals.loadPreferences(ctx, "product3");
		 	producturl4 = Globals.loadPreferences(ctx, "product4");
		 	
		 	// A product image is loaded only when its stored URL is non-blank; otherwise the view
		 	// keeps what the layout gives it.
		 	if(producturl1.trim().length() != 0)
		 		imageLoader.DisplayImage(producturl1, product1);
		 	if(producturl2.trim().length() != 0)
		 		imageLoader.DisplayImage(producturl2, product2);
		 	if(producturl3.trim().length() != 0)
		 		imageLoader.DisplayImage(producturl3, product3);
		 	if(producturl4.trim().length() != 0)
		 		imageLoader.DisplayImage(producturl4, product4);
		 	
		 	
		 	segmentedGroup = (SegmentedGroup)findViewById(R.id.segmentedcontrol);
		 	segmentedGroup.setTintColor(Color.WHITE, Color.BLACK);
	    	segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				@Override
			    public void onCheckedChanged(RadioGroup radioGroup, int i) {
			        switch (i) {
			            case R.id.seg_bio:
			            	productsLayout.setVisibility(View.GONE);
			            	staffDetailsTitle.setText("Bio");
			            	// The bio is rendered as HTML, so markup in the stored description
			            	// shows as formatting.
			            	staffDetails.setText(Html.fromHtml(staffBioStr));
			            	staffHours.setText("");
			            	break;
			            case R.id.seg_hours:
			            	productsLayout.setVisibility(View.GONE);
			            	staffDetailsTitle.setText("Hours");
			            	// Days and hours go into two separate views; the newline-separated
			            	// lists that StaffHours saves line up row by row.
			            	staffDetails.setText(staffdaysStr);
			            	staffHours.setText(staffhoursStr);
			                break;
			            
			            case R.id.seg_product:
			            	staffDetailsTitle.setText("Products");
			            	staffDetails.setText("");
			            	staffHours.setText("");
			            	// Only the products tab makes productsLayout visible; every other case
			            	// hides it.
			            	productsLayout.setVisibility(View.VISIBLE);
			                break;
			            
			            default:
			            	productsLayout.setVisibility(View.GONE);
			                break;
			        }
			    }
			});
	    	headerEdit.setImageResource(R.drawable.edit_btn);
	    	headerEdit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// The profile values are read only in onCreate, so hours edited in StaffHours
					// do not appear here until this activity is created again.
					startActivity(new Intent(StaffProfile.this, StaffHours.class));
				}
			});
	 }
	 
	 @Override
		protected int getLayoutResource() {
			return R.layout.staffprofile;
		}
	
	 class getServices extends AsyncTask<Void, String, String>{

			ProgressDialog pd;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pd = Globals.createProgressDialog(ctx);
				// The dialog cannot be dismissed by the user, so the screen stays blocked until
				// onPostExecute dismisses it.
				pd.setCancelable(false);
				pd.show();
			}

			@Override
			protected String doInBackground(Void... params) {
				// Requests services using the STAFF_SERVICES endpoint constant, the salon id and
				// the stored staff id.
				return ServerMethod.getServices(Globals.STAFF_SERVICES, Globals.SALON_ID, Globals.loadPreferences(ctx, "staff_id"));
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				pd.dismiss();
				try {
					JSONObject resultObj = new JSONObject(result);
					boolean status = resultObj.getBoolean("status");
					if(status){
						JSONArray servicesArray = resultObj.getJSONArray("services");
						
						// The first service name replaces the string and later names are appended
						// on new lines; for example, ["Cut","Color"] gives "Cut\nColor". An empty
						// array leaves the string unchanged.
						for(int i=0; i<servicesArray.length(); i++){
							JSONObject jObj = servicesArray.getJSONObject(i);
							if(i!=0){
								staffservicesStr += "\n" + jObj.getString("service");
							}else{
								staffservicesStr = jObj.getString("service");
							}
						}
				    	staffDetails.setText(staffservicesStr);
					}
				} catch (JSONException e) {
					// JSON errors are only logged, so the details text keeps its previous content.
					e.printStackTrace();
				}
			}
			
		}
}
