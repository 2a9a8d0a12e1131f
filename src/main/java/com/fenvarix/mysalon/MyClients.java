/*
 * Lists the clients held in the static client_list, which MySalon fills before it starts this
 * screen. The screen works in one of two modes, chosen by the fromMyClients extra. In selection
 * mode (extra false), tapping a row returns that client's ids and name to the caller with
 * RESULT_OK and closes the screen. In messaging mode (the default), tapping a row whose email
 * value is "Yes" toggles its send_click mark, and the Send text opens MessageToClient only once at
 * least one client is marked. The adapter reads client_list directly, so changes to it appear
 * after notifyDataSetChanged.
 */
package com.fenvarix.mysalon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvarix.BaseActivity;
import com.fenvarix.R;
import com.fenvarix.prescription.MessageToClient;
import com.fenvarix.prescription.PrescObj;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyClients extends BaseActivity {
    ListView appt_listview;
    LinearLayout mBack;
    TextView mSend;
    boolean isMyClients;
    ClientListAdapter adapter;
    /**
     * Shared with MySalon and with the adapter. The send_click flags on its items are the whole
     * selection state, and nothing in this screen resets them after a send.
     */
    public static ArrayList<PrescObj> client_list = new ArrayList<PrescObj>();
    Context ctx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ctx = this;
        setActionBarTitle("My Clients");
        setRightSideElement(2);

        // Defaults to true, so a caller that passes no extra, as MySalon does, gets messaging
        // mode.
        isMyClients = getIntent().getBooleanExtra("fromMyClients", true);

        appt_listview = (ListView) findViewById(R.id.myappt_listview);
        // The text view returned by BaseActivity's getTextView serves as the Send control. Its
        // label is set only in messaging mode, but the click listener below is attached in both
        // modes.
        mSend = getTextView();
        if (isMyClients) {
            mSend.setText("Send");
        }
        adapter = new ClientListAdapter(ctx);
        appt_listview.setAdapter(adapter);
        mSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops at the first marked client. An empty list leaves isSelected false, so the
                // toast is shown.
                boolean isSelected = false;
                for (int i = 0; i < client_list.size(); i++) {
                    if (client_list.get(i).isSend_click()) {
                        isSelected = true;
                        break;
                    }
                }

                if (isSelected) {
                    startActivity(new Intent(MyClients.this,
                            MessageToClient.class));
                } else {
                    Toast.makeText(getApplicationContext(),
                            "Please select atleast one client", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

    }

    /**
     * Parses a "yyyy, MMM dd" string. If parsing fails, the stack trace is printed and the current
     * time, set before the try, is returned instead.
     */
    Date changeDateFormat1(String dateOld) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy, MMM dd");
        Date d = new Date();
        try {
            d = dateFormat.parse(dateOld);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * Reformats a "yyyy-MM-dd" string into "yyyy, MMM dd", using the default locale for the month
     * abbreviation. Returns null when the input does not parse.
     */
    public String parseDate(String time) {
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "yyyy, MMM dd";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    class ClientListAdapter extends BaseAdapter {
        /**
         * These fields only hold the row built most recently, while the click listeners capture
         * position instead of these views. This mSend shadows the activity's Send text inside the
         * adapter.
         */
        TextView name, email, mPrescriptions, mSend;
        ImageView mSelectTick;
        LayoutInflater li;
        Context c;

        public ClientListAdapter(Context ct) {
            c = ct;
        }

        @Override
        public int getCount() {
            return client_list.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            li = (LayoutInflater) c
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View vw = li.inflate(R.layout.client_listitem, null);

            name = (TextView) vw.findViewById(R.id.name);
            email = (TextView) vw.findViewById(R.id.email);
            mSend = (TextView) vw.findViewById(R.id.send_message);
            mSelectTick = (ImageView) vw.findViewById(R.id.select_tick);

            name.setText(client_list.get(position).getName());
            // In selection mode the email line is hidden, although its text and colour are still
            // set below.
            if (!isMyClients) {
                email.setVisibility(View.GONE);
            }
            // The email value is compared with "Yes", ignoring case: a match is shown in green and
            // makes the row selectable in messaging mode, and any other value is shown in red.
            // Both branches display the raw value after "Email : ".
            if (client_list.get(position).getEmail().equalsIgnoreCase("Yes")) {
                email.setTextColor(Color.GREEN);
                email.setText("Email : " + client_list.get(position).getEmail());
            } else {
                email.setTextColor(Color.RED);
                email.setText("Email : " + client_list.get(position).getEmail());
            }

            // Resource id 0 clears the image, so unmarked rows show no tick.
            if (client_list.get(position).isSend_click()) {
                mSelectTick.setImageResource(R.drawable.right_tick);
            } else {
                mSelectTick.setImageResource(0);
            }
            vw.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Selection mode returns slc_id, client_id and client_name in the result
                    // intent and ends this screen, so the caller gets exactly one client.
                    if (!isMyClients) {
                        Intent n = new Intent();
                        n.putExtra("slc_id", client_list.get(position).getClient_slc_id());
                        n.putExtra("client_id", client_list.get(position).getClient_cl_id());
                        n.putExtra("client_name", client_list.get(position).getName());
                        setResult(RESULT_OK, n);
                        finish();
                    } else if (client_list.get(position).getEmail().equalsIgnoreCase("Yes")) {
                        if (client_list.get(position).isSend_click()) {
                            client_list.get(position).setSend_click(false);
                        } else {
                            client_list.get(position).setSend_click(true);
                        }
                        // Redraws every row, so the tick matches the flipped flag.
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            // The per-row send text opens MessageToClient directly, without the check that at
            // least one client is marked.
            mSend.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MyClients.this,
                            MessageToClient.class));
                }
            });

            return vw;
        }

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.newprescriptionlist;
    }

}
