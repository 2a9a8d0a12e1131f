/*
 * Loads the salon's products from the server in the background and shows them as a checkable list
 * in which at most four can be ticked. GetProducts posts the salon id, parses the JSON reply into
 * ProdObj entries in prodList, and refreshes ProdAdapter. The adapter and its checkbox listeners
 * read and change that same list. Tapping Done replaces the static PrescriptionNote.prescProdList
 * with the ticked entries and finishes with RESULT_OK, so the caller reads the choice from that
 * list, not from the result intent.
 */
package com.fenvarix.prescription;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cybetor.utils.Globals;
import com.fenvarix.BaseActivity;
import com.fenvarix.R;
import com.fenvarix.ServerMethod;
import com.fenvarix.cache.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Products extends BaseActivity {

	Context ctx;
	TextView doneTextView;
	ListView prodListView;
	
	ArrayList<ProdObj> prodList;
	 ProdAdapter adapter;
	 ImageLoader imageLoader;
	 
	 
	@Override
	protected int getLayoutResource() {
		return R.layout.recomend_products;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ctx = this;
		setActionBarTitle("Products");
		
		setRightSideElement(2);
		
		doneTextView = getTextView();
		doneTextView.setText("Done");
		
		prodListView = (ListView) findViewById(R.id.recomend_productslist);
		imageLoader = new ImageLoader(ctx);
		prodList = new ArrayList<ProdObj>();
		
		adapter = new ProdAdapter(ctx);
		prodListView.setAdapter(adapter);
		
		// The request starts before the Done listener is attached, and tapping Done before it
		// returns passes an empty selection.
		new GetProducts().execute();
		
		doneTextView.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				
				// Cleared first so a repeated visit replaces the earlier selection instead of
				// appending to it.
				PrescriptionNote.prescProdList.clear();
				
				for (ProdObj obj : prodList) {
					if(obj.isChecked()){
						PrescriptionNote.prescProdList.add(obj);
					}
				}
							
				Intent returnIntent = new Intent();
				setResult(RESULT_OK,returnIntent);
				finish();
				
			}
		});
	}
	
	 class GetProducts extends AsyncTask<Void,String,String>{

		 ProgressDialog pd;
		 
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			pd = Globals.createProgressDialog(ctx);
			pd.show();
			
		}
		
		@Override
		protected String doInBackground(Void... params) {
			
			HashMap<String, String> vals  = new HashMap<String, String>();
			vals.put("salon_id", Globals.SALON_ID);
			
			String res = ServerMethod.postParams(Globals.STAFF_PRODUCTS_LIST, vals);
			
			Globals.Log("Get Products List: "+res);
			return res;
		}
		
		@Override
		protected void onPostExecute(String res) {
			super.onPostExecute(res);
			
			pd.dismiss();
			
			try {
				
				JSONObject resObj = new JSONObject(res);
				// When status is false the list stays empty and the adapter just redraws with no
				// rows.
				boolean status = resObj.getBoolean("status");
				
				if(status){
					
					JSONArray products_array = resObj.getJSONArray("products");
					
					for (int i = 0; i < products_array.length(); i++) {
						
						ProdObj obj = new ProdObj();
						JSONObject iobj = products_array.getJSONObject(i);
						obj.setProd_name(iobj.getString("product_name"));
						obj.setProd_price(iobj.getString("price"));
						obj.setProd_description(iobj.getString("description"));
						obj.setProd_image(iobj.getString("image"));
						obj.setIsChecked(false);
								
						prodList.add(obj);
					}
					
				}
				
				
			} catch (JSONException e) {
				// Entries parsed before a malformed item stay in prodList, so a bad reply can
				// still show a partial list.
				e.printStackTrace();
			}
			
			// Reached after a JSONException too, so whatever was parsed gets shown.
			adapter.notifyDataSetChanged();
		}
		
	}
	
	 
	 class ProdAdapter extends BaseAdapter{

		 LayoutInflater li;
		 TextView name,price;
		 ImageView image;
		 CheckBox checkBox;
		 
			public ProdAdapter(Context context){
				li = LayoutInflater.from(context);
			}
			
			@Override
			public View getView(final int position, View arg1, ViewGroup arg2) {
				// A fresh cell is inflated on every call and the recycled view arg1 is ignored, so
				// each row is rebuilt from prodList.
				final View v = li.inflate(R.layout.recomend_product_cell,null);
				name = (TextView) v.findViewById(R.id.name);
				price = (TextView) v.findViewById(R.id.price);
				image = (ImageView) v.findViewById(R.id.image);
				checkBox = (CheckBox) v.findViewById(R.id.checkbox);
				
				name.setText(prodList.get(position).getProd_name());
				price.setText(prodList.get(position).getProd_price());
				imageLoader.DisplayImage(prodList.get(position).getProd_image(), image);
				
				checkBox.setChecked(prodList.get(position).isChecked());
				
				checkBox.setOnClickListener(new OnClickListener() {	
					@Override
					public void onClick(View v) {
						
						// Counts ticked rows before toggling. With three ticked, checkCnt is 3,
						// which passes the test and allows a fourth. With four ticked, checkCnt is
						// 4 and the alert shows instead.
						int checkCnt = 0;
						
						for (int i = 0; i < prodList.size(); i++) {
							if(prodList.get(i).isChecked()){
								
								checkCnt++;
							}
						}
						
						if(prodList.get(position).isChecked()){
							prodList.get(position).setIsChecked(false);
						}else{
							if(checkCnt <= 3){
								prodList.get(position).setIsChecked(true);
							}else{
								Globals.showAlert(ctx, "", "Maximum selection upto 4 products only");
							}
						}
						// The CheckBox toggles itself visually on click, so redrawing from
						// prodList is what undoes a tick refused by the limit.
						adapter.notifyDataSetChanged();
					}
				});
				
				return v;
			}
			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public Object getItem(int position) {
				return position;
			}
			
			@Override
			public int getCount() {
				return prodList.size();
			}
			
	}

}
