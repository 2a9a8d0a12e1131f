/*
 * Lists the current staff member's clients, with search and multi-select, and works in two modes.
 * Opened normally, a tap toggles selection of clients that have an email, and the send action
 * passes the selected clients to CreateMessageActivity. Opened for a result, a tap returns that
 * client to the caller and closes the screen. The list is fetched in getClients, whose callback
 * replaces the clients field, rebuilds the adapter and re-creates the search filter. It is fetched
 * again in every onResume, so a client added on AddClientActivity appears.
 */
package com.fenvarix.ui.screens.salon.clients;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.cybetor.base.BaseListAdapter;
import com.cybetor.base.BaseListSearchActivity;
import com.cybetor.models.clients.Client;
import com.cybetor.models.clients.ClientsResponse;
import com.cybetor.models.reports.OnResponse;
import com.cybetor.network.RequestManager;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.utils.Utils;
import com.fenvarix.R;
import com.fenvarix.ui.screens.salon.messages.CreateMessageActivity;

import java.util.ArrayList;
import java.util.List;

public class ClientsActivity extends BaseListSearchActivity {

    /**
     * The list the adapter currently shows. After a search it holds only the matches, so positions
     * in onItemClick index that filtered list.
     */
    protected List<Client> clients;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.my_clients);
        showBackArrow();

        setContentView(R.layout.activity_clients);

        getClients();
    }

    @Override
    protected void onItemClick(int position, Object selectedObject) {

        // Only clients with an email toggle; the others stay unselected, so they never reach the
        // send action.
        if (clients.get(position).hasEmail()) {
            clients.get(position).isSelected = !clients.get(position).isSelected;
        }
        ((ClientsAdapter) getAdapter()).notifyDataSetChanged();

        if (isStartedForResult()) {
            Client selected = clients.get(position);
            Intent intent = new Intent();
            // The client goes back under the key "Client" (its simple class name), so Client must
            // be serializable or parcelable for putExtra.
            intent.putExtra(Client.class.getSimpleName(), selected);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getClients();
    }

    @Override
    protected int getListViewId() {
        return R.id.listView;
    }

    @Override
    protected BaseListAdapter newAdapter() {
        return new ClientsAdapter(clients);
    }

    private void getClients() {

        new RequestManager(this).getStaffClients(new OnResponse<ClientsResponse>() {
            @Override
            public void onResponse(ClientsResponse response) {
                if (response.clients.size() == 0) {
                    showSnackBar("No client(s) found");
                }

                setAdapter(response.clients);
                enableSearch();
            }
        });
    }

    private void enableSearch() {
        // The filter keeps the full list fetched just before, so later queries still search every
        // client, even though each result replaces the clients field.
        setUpSearchView(new ClientsSearchFilter(clients) {
            @Override
            public void publishResults(List<Client> filteredValues) {
                ClientsActivity.this.setAdapter(filteredValues);
            }
        });
    }

    private void setAdapter(List<Client> clients) {
        this.clients = clients;
        setAdapter();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.clients_menu, menu);
        if (isStartedForResult()) {
            menu.findItem(R.id.action_send).setVisible(false);
            menu.findItem(R.id.action_add).setVisible(false);
        }
        // This line decides the final visibility of the add action: it is shown only when the
        // screen is not picking for a result and the login response's ShowAddClientInStaffApp flag
        // is "Yes", in any case.
        menu.findItem(R.id.action_add).setVisible(!isStartedForResult() && UserManager.getLoginResponse().getShowAddClientInStaffApp().equalsIgnoreCase("Yes"));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_add:
                Utils.log(this, "Add");
                AddClientActivity.navigate(this);
                break;
            case R.id.action_send:
                List<Client> selectedClients = ((ClientsAdapter) getAdapter()).getSelectedClients();

                if (selectedClients.isEmpty()) {
                    showToast(R.string.please_select_at_least_one_client);
                } else
                    CreateMessageActivity.navigate(this, (ArrayList) selectedClients);

                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
