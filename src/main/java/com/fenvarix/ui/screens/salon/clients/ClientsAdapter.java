/*
 * Binds each Client to a row that shows the name, an email line, and a tick image visible only
 * while the client is selected; it also gathers the selected clients for sending.
 */
package com.fenvarix.ui.screens.salon.clients;

import android.view.View;

import com.cybetor.base.BaseListAdapter;
import com.cybetor.models.clients.Client;
import com.fenvarix.R;

import java.util.ArrayList;
import java.util.List;

public class ClientsAdapter extends BaseListAdapter<Client, ClientsHolder> {


    public ClientsAdapter(List<Client> items) {
        super(items);
    }

    @Override
    protected ClientsHolder onCreateViewHolder(int viewType) {
        return new ClientsHolder(inflate(R.layout.activity_clients_item));
    }

    @Override
    protected void onBindViewHolder(ClientsHolder holder, int position, Client client) {
        holder.imageSelected.setVisibility(client.isSelected ? View.VISIBLE : View.GONE);
        holder.textName.setText(client.name);
        // The email line is always formatted with email_has. Its colour, green when hasEmail is
        // true and red otherwise, marks which clients can be selected.
        holder.textEmail.setText(context.getString(R.string.email_has, client.email));

        if (client.hasEmail()) {
            holder.textEmail.setTextColor(context.getResources().getColor(R.color.green_light));
        } else {
            holder.textEmail.setTextColor(context.getResources().getColor(R.color.red));
        }
    }

    /**
     * Returns a new list of the items whose isSelected is set, in list order; the list is empty
     * when none are selected.
     */
    public List<Client> getSelectedClients() {

        List<Client> selectedClients = new ArrayList<>();
        for (Client client : items) {
            if (client.isSelected) {
                selectedClients.add(client);
            }
        }

        return selectedClients;
    }
}
