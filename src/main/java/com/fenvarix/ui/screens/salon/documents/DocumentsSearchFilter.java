/*
 * Search filter over documents: a document matches when its lowercased title or description
 * contains enteredText, and each match is appended to filteredValues. Subclasses receive the
 * matches through publishResults.
 */
package com.fenvarix.ui.screens.salon.documents;

import android.widget.Filter;

import com.cybetor.base.BaseFilter;
import com.cybetor.models.documents.Document;

import java.util.List;

public abstract class DocumentsSearchFilter extends BaseFilter<Document> {

    public DocumentsSearchFilter(List<Document> originalValues) {
        super(originalValues);
    }

    @Override
    public Filter getFilter() {
        return this;
    }

    @Override
    protected void performFiltering() {
        for (Document document : originalValues) {
            String title = document.getTitle();
            String description = document.getDescription();

            // Only the document text is lowercased here, so matching ignores case only if
            // enteredText is already lowercase.
            if (title.toLowerCase().contains(enteredText)
                    || description.toLowerCase().contains(enteredText)) {

                filteredValues.add(document);
            }
        }

    }


}
