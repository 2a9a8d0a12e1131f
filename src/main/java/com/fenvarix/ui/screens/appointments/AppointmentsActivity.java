/*
 * Appointments screen. It sets the layout, a title, and a subtitle built from the app name, shows
 * a back arrow, and places a LocationAppointmentsFragment in the content frame.
 */
package com.fenvarix.ui.screens.appointments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cybetor.base.BaseActivity;
import com.cybetor.utils.Utils;
import com.fenvarix.R;
import com.fenvarix.ui.screens.appointments.locations.LocationAppointmentsFragment;

public class AppointmentsActivity extends BaseActivity{
	 
	   @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_appointments);
	        
	        setTitle(R.string.appointments);
	        
	        // sub_title is a format string that takes the app name as its argument.
	        String subTitle = getResources().getString(R.string.sub_title, getResources().getString(R.string.app_name));
	        
	        Utils.log(this,"subTitle : "+subTitle);
	        
	        setSubtitle(subTitle);
	        
	        showBackArrow();
			LocationAppointmentsFragment tAppointmentsFragment;
			tAppointmentsFragment=new LocationAppointmentsFragment();
			// Runs after setContentView, so the frameLayoutAppointments container is part of the
			// current layout.
			changeFragment(tAppointmentsFragment);
	      
	   }

		public void changeFragment(Fragment fragment) {
		 changeFragment(R.id.frameLayoutAppointments, fragment);
		}
	  

}
