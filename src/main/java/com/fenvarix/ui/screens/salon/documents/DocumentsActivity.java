/*
 * Shows the current salon's documents fetched from the server, lets the user search them, and
 * downloads and opens a document when its row is tapped. onCreate and reload both go through
 * getDocuments, whose callback stores the list, installs a search filter over it and builds the
 * adapter. The documents field is shared: search results replace it, so the position given to
 * onItemClick indexes the list currently shown.
 */
package com.fenvarix.ui.screens.salon.documents;

import android.os.Bundle;

import com.cybetor.base.BaseListAdapter;
import com.cybetor.base.BaseListSearchActivity;
import com.cybetor.models.documents.Document;
import com.cybetor.models.reports.OnResponse;
import com.cybetor.network.RequestManager;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.utils.Utils;
import com.fenvarix.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class DocumentsActivity extends BaseListSearchActivity {

    /**
     * Null until the first fetch succeeds; it backs the adapter, the click lookup and the filter,
     * so setDocuments has to run before setAdapter.
     */
    List<Document> documents;

    @Override
    protected int getListViewId() {
        return R.id.listView;
    }

    @Override
    protected BaseListAdapter newAdapter() {
        return new DocumentsAdapter(documents);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documents);
        setTitle(getIntent().getStringExtra("activityTitle"));

        showBackArrow();
        getDocuments();
        setEnableReloadMenu(true);
    }

    @Override
    protected void reload() {
        getDocuments();
    }

    private void getDocuments() {

        new RequestManager(this).getSalonDocuments(UserManager.getMySalon().salonId, new OnResponse<List<Document>>() {
            @Override
            public void onResponse(List<Document> documents) {
                // When Utils.isValid rejects the result, only an alert is shown and any list,
                // filter and adapter from an earlier load stay as they were.
                if (Utils.isValid(documents)) {
                    setDocuments(documents);
                    enableSearch();
                    setAdapter();
                } else {
                    showAlert("No Document found");
                }
            }
        });

    }

    @Override
    protected void onItemClick(int position, Object selectedObject) {
        super.onItemClick(position, selectedObject);

        // Stays empty when decoding throws, so the check below skips the download; decoding turns
        // escapes back into characters, e.g. "a%20b.pdf" becomes "a b.pdf".
        String url = "";
        try {
            url = URLDecoder.decode(documents.get(position).getFile(), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }

        if (url.isEmpty())
            return;

        new RequestManager(this).downloadFile(getString(R.string.app_name), url, new OnResponse<String>() {
            @Override
            public void onResponse(String response) {
                // The response is treated as a local file path and opened only when Utils.isValid
                // accepts it.
                if (Utils.isValid(response))
                    viewFile(new File(response));
            }
        });

    }

    public void setDocuments(List<Document> documents) {
        this.documents = documents;
    }

    private void enableSearch() {
        setUpSearchView(new DocumentsSearchFilter(documents) {
            @Override
            public void publishResults(List<Document> filteredValues) {
                setDocuments(filteredValues);
                setAdapter();
            }
        });
    }
}
