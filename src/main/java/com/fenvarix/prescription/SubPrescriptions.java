/*
 * Branches from the prescriptions screen. One choice opens Client_Prescriptions when its static
 * presc_list has entries and otherwise shows an alert. The other tallies that list and opens
 * PrescriptionNote.
 */
package com.fenvarix.prescription;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.cybetor.utils.Globals;
import com.fenvarix.BaseActivity;
import com.fenvarix.R;

public class SubPrescriptions extends BaseActivity  implements  OnClickListener{

	Context ctx;
	
	static String mClientId ;

	/**
	 * Static so the tallies outlive this activity; they are recomputed on each tap of the form
	 * choice.
	 */
	static int sent_count,open_count;
	
	
	@Override
	protected int getLayoutResource() {
		return R.layout.presc_form_clients;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ctx = this;		
		setActionBarTitle("Prescriptions");		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.presc_of_clients:
			if (Client_Prescriptions.presc_list.size() == 0) {
				Globals.showAlert(ctx, "Prescriptions", "No prescriptions found.");
			} else {
				Intent prescListIntent = new Intent(SubPrescriptions.this, Client_Prescriptions.class);
				startActivity(prescListIntent);
			}
			break;
			
		case R.id.presc_form:
			open_count = 0;
			// sent_count is every prescription in the list, and open_count only those whose email
			// status equals "Open", ignoring case. For example, five entries with two open give 5
			// and 2.
			sent_count = Client_Prescriptions.presc_list.size();
			
			for (int i = 0; i < Client_Prescriptions.presc_list.size(); i++) {
				if (Client_Prescriptions.presc_list.get(i).getEmail_status().equalsIgnoreCase("Open")) {
					open_count++;
				}
			}
			
			Intent prescImport = new Intent(SubPrescriptions.this, PrescriptionNote.class);
			startActivity(prescImport);
			break;
		}
	}
	

}
