/*
 * Shows two lists, services and retail items, read straight from the static lists
 * CommissionServiceRetailReport.servicelist and retaillist, so those must be filled before this
 * activity starts. A list gets its header and adapter only when it is non-empty; an empty list
 * hides its header and leaves its ListView without an adapter. Both adapters inflate the same row
 * layout and show description, client, rounded quantity and price. The back image just finishes
 * the activity.
 */
package com.fenvarix.ui.screens.reports.commission;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.R;

public class ServiceDetails extends Activity {
    ListView ll1,ll2;
    ImageView back;
    TextView rettxt,sertxt;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.servicedetails);
        Log.d("VRV","service details    ");
        ll1=(ListView) findViewById(R.id.ll1);
        ll2=(ListView) findViewById(R.id.ll2);
        back=(ImageView) findViewById(R.id.back);
        rettxt=(TextView)findViewById(R.id.rettxt);
        sertxt=(TextView)findViewById(R.id.sertxt);
        back.setOnClickListener(new View.OnClickListener() {
           @Override
            public void onClick(View v) {
               ServiceDetails.this.finish();
           }
       });
        Log.d("VRV","after   service details    ");

        // Retail rows go into ll2 and service rows into ll1, each under its own header.
        if(CommissionServiceRetailReport.retaillist.size()>0){
            rettxt.setVisibility(View.VISIBLE);
            RetailAdapter adp1 = new RetailAdapter(this);
            ll2.setAdapter(adp1);
        }
        else {
            rettxt.setVisibility(View.GONE);
        }

        if(CommissionServiceRetailReport.servicelist.size()>0){
            sertxt.setVisibility(View.VISIBLE);
            ServiceAdapter adp = new ServiceAdapter(this);
            ll1.setAdapter(adp);
        }
        else {
            sertxt.setVisibility(View.GONE);
        }


    }
    /**
     * Adapter over the static servicelist. getItem and getItemId return placeholders, so row data
     * is read from the list itself.
     */
    public class ServiceAdapter extends BaseAdapter {

        LayoutInflater  inflater;
        ServiceAdapter(Context c){
            inflater= LayoutInflater.from(c);
        }
        @Override
        public int getCount() {
            return CommissionServiceRetailReport.servicelist.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, and convertView is ignored.
            View view =inflater.inflate(R.layout.serviceadapter,null);

            TextView servicename=(TextView)view.findViewById(R.id.servicename);
            TextView client=(TextView)view.findViewById(R.id.client);
            TextView quantity=(TextView)view.findViewById(R.id.quantity);
            TextView price=(TextView)view.findViewById(R.id.price);

            servicename.setText(CommissionServiceRetailReport.servicelist.get(position).getDescription());
            client.setText("Client: "+CommissionServiceRetailReport.servicelist.get(position).getClientName());

            // The quantity is parsed from its string form with no catch here, so a quantity that
            // doesn't parse throws out of getView.
            double val=Double.parseDouble(""+ CommissionServiceRetailReport.servicelist.get(position).getQuantity());

            // Math.round rounds halves up: "2.5" shows Qty: 3 and "2.4" shows Qty: 2.
            int qtanitity = (int) Math.round(val);
            quantity.setText("Qty: "+qtanitity);
            // The price is appended after "$" exactly as it comes, with no formatting.
            price.setText("Price: $"+CommissionServiceRetailReport.servicelist.get(position).getPrice());


            return view;
        }
    }
    /**
     * Same as ServiceAdapter but over retaillist, and with a guarded quantity parse.
     */
    public class RetailAdapter extends BaseAdapter {

        LayoutInflater  inflater;
        RetailAdapter(Context c){
            inflater= LayoutInflater.from(c);
        }
        @Override
        public int getCount() {
            return CommissionServiceRetailReport.retaillist.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view =inflater.inflate(R.layout.serviceadapter,null);

            TextView servicename=(TextView)view.findViewById(R.id.servicename);
            TextView client=(TextView)view.findViewById(R.id.client);
            TextView quantity=(TextView)view.findViewById(R.id.quantity);
            TextView price=(TextView)view.findViewById(R.id.price);

            servicename.setText(CommissionServiceRetailReport.retaillist.get(position).getDescription());
            client.setText("Client: "+CommissionServiceRetailReport.retaillist.get(position).getClientName());

            // A quantity that fails to parse is logged and shown as Qty: 0.
            double val=0.0;
           try {
                val =Double.parseDouble(""+CommissionServiceRetailReport.retaillist.get(position).getQuantity());
            }
           catch (NumberFormatException e){
               e.printStackTrace();
           }
            Log.d("VRV","val     "+val);

            int qtanitity = (int) Math.round(val);
            quantity.setText("Qty: "+qtanitity);
            price.setText("Price: $"+CommissionServiceRetailReport.retaillist.get(position).getPrice());


            return view;
        }
    }

}
