/*
 * Composes one text message to a group of clients passed in by another screen and sends it over
 * the network. navigate packs the client list into the intent under the "Clients" key. onCreate
 * reads the list back, joins the names for display and builds one recipient entry per client.
 * onClick sends the typed text with those recipients and reports the server's verdict with a toast
 * or an alert. The recipient list is built once in onCreate and reused for every tap of Send.
 */
package com.fenvarix.ui.screens.salon.messages;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cybetor.base.BaseActivity;
import com.cybetor.models.clients.Client;
import com.cybetor.models.clients.Message;
import com.cybetor.models.clients.To;
import com.cybetor.models.reports.OnResponse;
import com.cybetor.network.RequestManager;
import com.cybetor.ui.managers.UserManager;
import com.fenvarix.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CreateMessageActivity extends BaseActivity implements View.OnClickListener {

    TextView textClientNames;
    EditText editTextMessage;
    Button buttonSend;


    /**
     * Clients read from the launching intent; the recipient list below holds one entry per client,
     * in the same order.
     */
    ArrayList<Client> clients;
    List<To> to;

    /**
     * Starts this screen for the given clients; the extra key "Clients" must match the key read
     * back in onCreate.
     */
    public static void navigate(AppCompatActivity activity, ArrayList<Client> clients) {
        Intent starter = new Intent(activity, CreateMessageActivity.class);
        starter.putExtra("Clients", clients);
        activity.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_message);
        showBackArrow();
        textClientNames = bindText(R.id.textClientNames);
        editTextMessage = bindEdit(R.id.editTextMessage);
        buttonSend = bindButton(R.id.buttonSend);

        clients = getIntent().getParcelableArrayListExtra("Clients");

        // Names are joined with commas, no spaces and no trailing comma: clients named A and B
        // give "A,B".
        String names = "";
        to = new ArrayList<>();

        for (int i = 0; i < clients.size(); i++) {
            Client client = clients.get(i);
            names = names + client.name;
            if (i < clients.size() - 1) {
                names = names + ",";
            }
            // Each recipient pairs the client's slcId with the current user's staffId.
            to.add(new To(client.slcId, UserManager.getCurrentUser().staffId));
        }
        setTitle(getString(R.string.send_to, names));
        textClientNames.setText(names);
        buttonSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String msg = editTextMessage.getText().toString();
        Message msgObj = new Message(to, msg);
        RequestManager requestManager = new RequestManager(this);
        requestManager.sendMessage(msgObj, new OnResponse<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The boolean under "msg" decides success; a missing key or a body that is not
                    // JSON throws and lands in the catch below, which shows the generic error.
                    boolean isSuccessful = jsonObject.getBoolean("msg");
                    if (isSuccessful) {
                        showToast(R.string.message_sent_successfully);
                    } else {
                        // On failure the server's own "message" text is shown when present,
                        // otherwise a generic retry message.
                        if (jsonObject.has("message")) {
                            String err = jsonObject.getString("message");
                            showAlert(err, null);
                        } else {
                            String err = getString(R.string.error_try_again);
                            showAlert(err, null);
                        }
                    }
                } catch (Exception e) {
                    showAlert(getString(R.string.error_try_again), null);
                }

            }
        });
    }
}
