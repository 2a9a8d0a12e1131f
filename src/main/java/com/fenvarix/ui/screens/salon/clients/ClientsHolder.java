/*
 * Holds the name, email and selection-tick views of one client row; the fields are package-private
 * so ClientsAdapter reads them directly.
 */
package com.fenvarix.ui.screens.salon.clients;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybetor.base.BaseListHolder;
import com.fenvarix.R;

public class ClientsHolder extends BaseListHolder {

    TextView textName, textEmail;
    ImageView imageSelected;

    public ClientsHolder(View itemView) {
        super(itemView);
        textName = bindText(R.id.name);
        textEmail = bindText(R.id.email);
        imageSelected = bindImage(R.id.imageSelected);

    }
}
