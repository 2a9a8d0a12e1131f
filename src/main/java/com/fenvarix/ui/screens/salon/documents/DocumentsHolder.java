/*
 * Holds the icon, title and description views of one document row, looked up once by id at
 * construction so DocumentsAdapter can set them on each bind.
 */
package com.fenvarix.ui.screens.salon.documents;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybetor.base.BaseListHolder;
import com.fenvarix.R;

public class DocumentsHolder extends BaseListHolder {
    protected ImageView image;
    protected TextView textTitle;
    protected TextView textDescription;

    public DocumentsHolder(View view) {
        super(view);

        image = bindImage(R.id.image);
        textTitle = bindText(R.id.textTitle);
        textDescription = bindText(R.id.textDescription);

    }
}
