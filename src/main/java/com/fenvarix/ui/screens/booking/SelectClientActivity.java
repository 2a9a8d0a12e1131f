/*
 * Lets the user pick a client for an online booking, reusing the client list screen it extends. A
 * tap either returns the chosen client to a caller that asked for a result, or attaches it to the
 * appointment received in the intent, stores that appointment through Utils and moves on to
 * OpeningsActivity.
 */
package com.fenvarix.ui.screens.booking;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.cybetor.models.booking.models.OnlineAppointment;
import com.cybetor.models.clients.Client;
import com.cybetor.utils.Utils;
import com.fenvarix.R;
import com.fenvarix.Signup;
import com.fenvarix.ui.screens.salon.clients.ClientsActivity;

public class SelectClientActivity extends ClientsActivity {

    OnlineAppointment appointment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.clients);

        appointment = getIntent().getParcelableExtra(OnlineAppointment.class.getSimpleName());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.signup_form:
                startActivity(new Intent(this, Signup.class));
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onItemClick(int position, Object selectedObject) {

        // The position indexes the inherited clients list, so it must match the order the list is
        // shown in.
        Client client = clients.get(position);

        if (isStartedForResult()) {
            setResultAndFinish(client);
        } else {
            appointment.client = client;
            Utils.setmOnlineAppointment(appointment);
            startActivity(OpeningsActivity.class, appointment);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The parent's send action is hidden before the signup menu is added, so the signup entry
        // is the only new item here.
        menu.findItem(R.id.action_send).setVisible(false);
        getMenuInflater().inflate(R.menu.menu_sighnup, menu);
        return true;
    }
}
