/*
 * Collects a prescription note and up to four recommended products for the client chosen in
 * Prescription, and posts them for the logged-in staff member. The guest, stylist, service, client
 * id and the sent and open counts arrive through static fields that Prescription sets before
 * starting it. Tapping the recommendations area opens Products with request code 234; on RESULT_OK
 * the shared prescProdList is drawn into that area and its first four names become product1 to
 * product4. Send requires at least one product, then PostPrescription posts the note and products
 * and, on a true status, shows an alert that goes back.
 */
package com.fenvarix.prescription;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cybetor.utils.Globals;
import com.fenvarix.BaseActivity;
import com.fenvarix.R;
import com.fenvarix.ServerMethod;
import com.fenvarix.cache.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PrescriptionNote extends BaseActivity {

    TextView mSent, mOpen, mPresDetails;
    Button send;
    EditText mProd1, mProd2, mProd3, mProd4, note;
    LinearLayout recomendedLayout;
    Context ctx;
    /**
     * Set by Prescription from the tapped appointment before this activity starts; read both for
     * the header and for the post.
     */
    public static String client_id, clientname, apptdate, appt_with, service;
    String noteString = "";
    /**
     * Static list read after Products returns; its order decides which names fill product1 to
     * product4.
     */
    public static ArrayList<ProdObj> prescProdList = new ArrayList<ProdObj>();
    /**
     * Empty until products are picked; the send check and the post both use these, not the mProd1
     * to mProd4 fields.
     */
    String product1 = "", product2 = "", product3 = "", product4 = "";
    ImageLoader imageLoader;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ctx = this;
        imageLoader = new ImageLoader(ctx);
        setActionBarTitle("Prescription Form");
        mPresDetails = (TextView) findViewById(R.id.presc_details);
        mSent = (TextView) findViewById(R.id.sent_count);
        mOpen = (TextView) findViewById(R.id.open_count);
        note = (EditText) findViewById(R.id.presc_note);
        mProd1 = (EditText) findViewById(R.id.prod1);
        mProd2 = (EditText) findViewById(R.id.prod2);
        mProd3 = (EditText) findViewById(R.id.prod3);
        mProd4 = (EditText) findViewById(R.id.prod4);
        send = (Button) findViewById(R.id.send_note);

        // Bold labels with underlined values for guest, stylist and service.
        Spanned s = Html
                .fromHtml("<b>GUEST:     </b><u>"
                        + clientname
                        + "</u><br><b>STYLIST:  </b><u>"
                        + appt_with
                        + "</u><br><b>SERVICE:    </b><u>"
                        + service
                        + "</u>");

        mPresDetails.setText(s);
        // Counts were computed by Prescription's clientPresc just before this screen opened.
        mSent.setText("Sent : " + Prescription.sent_count + "   ");
        mOpen.setText("|   Open : " + Prescription.open_count);

        recomendedLayout = (LinearLayout) findViewById(R.id.rec_prodlayout);

        recomendedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(PrescriptionNote.this,
                        Products.class), 234);
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The note is trimmed and may be empty; only the products are checked.
                noteString = note.getText().toString().trim();

                // Passes when any one of the four product names is non-empty, so a single picked
                // product is enough.
                if (product1.length() <= 0 && product2.length() <= 0
                        && product3.length() <= 0 && product4.length() <= 0) {
                    Toast.makeText(getApplicationContext(),
                            "Please fill all fields", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    new PostPrescription().execute();
                }
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.newprescription_note;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Show the products picked in Products; the first four fill the recommendations
        if (resultCode == RESULT_OK) {
            // 234 matches the request code used when opening Products.
            if (requestCode == 234) {
                if (prescProdList != null && prescProdList.size() != 0) {
                    // Old rows are removed and all four names reset, so picking fewer products
                    // than before clears the leftover slots. Example: picking two after picking
                    // four leaves product3 and product4 empty.
                    recomendedLayout.removeAllViews();
                    Globals.Log("product list size: " + prescProdList.size());
                    product1 = product2 = product3 = product4 = "";
                    for (int i = 0; i < prescProdList.size(); i++) {

                        // Every product in the list gets a row, even past the fourth, but only
                        // indices 0 to 3 are saved as names.
                        View v = View.inflate(ctx, R.layout.custom_proditem,
                                null);

                        TextView name = (TextView) v.findViewById(R.id.name);
                        TextView price = (TextView) v.findViewById(R.id.price);
                        ImageView image = (ImageView) v
                                .findViewById(R.id.image);

                        name.setText(prescProdList.get(i).getProd_name());
                        price.setText(prescProdList.get(i).getProd_price());
                        imageLoader.DisplayImage(prescProdList.get(i)
                                .getProd_image(), image);
                        recomendedLayout.addView(v);

                        if (i == 0)
                            product1 = prescProdList.get(i).getProd_name();
                        if (i == 1)
                            product2 = prescProdList.get(i).getProd_name();
                        if (i == 2)
                            product3 = prescProdList.get(i).getProd_name();
                        if (i == 3)
                            product4 = prescProdList.get(i).getProd_name();
                    }
                }
            }
        }
    }

    /**
     * Sends the note and product names as form parameters, then reports success or asks to retry.
     */
    class PostPrescription extends AsyncTask<Void, Integer, String> {

        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = Globals.createProgressDialog(ctx);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {

            HashMap<String, String> hashMap = new HashMap<String, String>();

            hashMap.put("guest", clientname);
            hashMap.put("stylist", appt_with);
            hashMap.put("note", noteString);
            hashMap.put("product_rec1", product1);
            hashMap.put("product_rec2", product2);
            hashMap.put("product_rec3", product3);
            hashMap.put("product_rec4", product4);

            // The URL ends with the staff id from preferences, a slash, then the client id.
            String res = ServerMethod.postParams(Globals.STAFF_PRESCRIPTION
                            + Globals.loadPreferences(ctx, "staff_id") + "/"
                            + client_id, hashMap);
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.cancel();

            try {
                JSONObject obj = new JSONObject(result);
                String status = obj.getString("status");
                // status is read as a string and compared to "true" ignoring case, so a JSON
                // boolean true also matches, since getString converts it.
                if (status.equalsIgnoreCase("true")) {
                    Globals.showAlertAndGoBack(ctx, Globals.appName(),
                            "Your prescription note has been successfully sent to your guest.");
                } else {
                    Globals.showAlert(ctx, "Error", "Please try again later");
                }

            } catch (JSONException e) {
                // A non-JSON response lands here and gets the same retry alert as a false status.
                e.printStackTrace();
                Globals.showAlert(ctx, "Error", "Please try again later");
            }
        }
    }
}
