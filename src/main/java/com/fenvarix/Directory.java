/*
 * Staff directory screen. It reads a JSON array of staff entries saved in preferences under
 * "stylistdata", copies each entry into a string map, and lists them with one inflated row per
 * entry. Tapping an email opens an email chooser addressed to it, tapping a phone number opens the
 * dialer with it filled in, and a non-empty image URL is loaded through ImageLoader. With no
 * entries an alert is shown through Globals, and the list still gets an adapter with zero rows.
 */
package com.fenvarix;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cybetor.utils.Globals;
import com.fenvarix.cache.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class Directory extends BaseActivity {

    ListView directoryList;

    DirectoryAdapter adapter;

    Context ctx;
    ImageLoader imageLoader;

    /**
     * Raw JSON text from preferences, parsed once in onCreate.
     */
    String stylistData;

    /**
     * One map per entry, keyed staff_id, name, desg, email, phone and image. The JSON designation
     * field is stored under desg.
     */
    List<HashMap<String, String>> directoryData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        imageLoader = new ImageLoader(ctx);
        // super.onCreate has already pointed the static toolbar fields at this screen, so the
        // static title setter acts on it.
        setActionBarTitle(getString(R.string.staff_directory));

        stylistData = Globals.loadPreferences(ctx, "stylistdata");
        Globals.Log(stylistData);

        directoryData = new ArrayList();
        try {
            // optString reads an absent key as an empty string, so an incomplete entry is still listed.
            JSONArray jsonObj = new JSONArray(stylistData);
            int i = 0;
            for (i = 0; i < jsonObj.length(); i++) {
                JSONObject itemObj = jsonObj.getJSONObject(i);
                HashMap map = new HashMap<String, String>();
                map.put("staff_id", itemObj.optString("staff_id", ""));
                map.put("name", itemObj.optString("name", ""));
                map.put("desg", itemObj.optString("designation", ""));
                map.put("email", itemObj.optString("email", ""));
                map.put("phone", itemObj.optString("phone", ""));
                map.put("image", itemObj.optString("image", ""));
                directoryData.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Also reached when parsing failed before the first entry.
        if(directoryData.size()==0){

            Globals.showAlertAndGoBack(ctx,"","You don't have access to view directory list");

        }
        directoryList = (ListView) findViewById(R.id.directory_list);
        adapter = new DirectoryAdapter(ctx);

        directoryList.setAdapter(adapter);

    }

    /**
     * Reads directoryData from the enclosing activity, so the row count matches the parsed list.
     * The view fields are overwritten by each getView call.
     */
    class DirectoryAdapter extends BaseAdapter {
        LayoutInflater li;
        TextView name, desg, email, phone;
        ImageView profilePic, reports;

        public DirectoryAdapter(Context c) {
            li = LayoutInflater.from(c);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getCount() {
            return directoryData.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the entry map.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewgroup) {
            // A new row is inflated for each position. The listeners below capture the position i,
            // not the shared view fields.
            View v = li.inflate(R.layout.directory_listitem, null);

            name = (TextView) v.findViewById(R.id.name);
            desg = (TextView) v.findViewById(R.id.desg);
            email = (TextView) v.findViewById(R.id.email);
            phone = (TextView) v.findViewById(R.id.phone);
            profilePic = (ImageView) v.findViewById(R.id.stylistpic);
            reports = (ImageView) v.findViewById(R.id.reports_staff);

            name.setText(directoryData.get(i).get("name"));
            email.setText(directoryData.get(i).get("email"));
            phone.setText(directoryData.get(i).get("phone"));
            desg.setText(directoryData.get(i).get("desg"));
            // Only non-empty URLs are loaded. Otherwise the layout's own image stays.
            if (directoryData.get(i).get("image").length() > 0) {
                imageLoader.DisplayImage(directoryData.get(i).get("image"), profilePic);
            }
            email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    // EXTRA_EMAIL takes an array of addresses, here holding the single entry's
                    // address.
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{directoryData.get(i).get("email")});
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                    emailIntent.setType("message/rfc822");
                    startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));

                }
            });
            phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is needed.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + directoryData.get(i).get("phone"))));
                }
            });

            reports.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            return v;
        }
    }

    /**
     * The layout must hold R.id.toolbar for the base class and R.id.directory_list for the list.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.directory;
    }

}
