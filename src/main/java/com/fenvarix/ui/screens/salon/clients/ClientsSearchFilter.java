/*
 * Search filter that keeps a client when isContains matches its name, email or phone, adding the
 * matches to filteredValues in their original order. It is abstract, so the user supplies
 * publishResults, as ClientsActivity does. getFilter returns the instance itself.
 */
package com.fenvarix.ui.screens.salon.clients;

import android.widget.Filter;

import com.cybetor.base.BaseFilter;
import com.cybetor.models.clients.Client;

import java.util.List;

public abstract class ClientsSearchFilter extends BaseFilter<Client> {

    public ClientsSearchFilter(List<Client> originalValues) {
        super(originalValues);
    }

    @Override
    protected void performFiltering() {
        for (Client client : originalValues) {
            String title = client.name;
            String email = client.email;
            String phone = client.phone;

            if (isContains(title) || isContains(email) || isContains(phone)) {
                filteredValues.add(client);
            }
        }
    }

    @Override
    public Filter getFilter() {
        return this;
    }
}
