/*
 * Adapter for EnhancedTextBottomSheet that inflates a simple text row for each string and binds it
 * by passing the string to the holder's bind, which sets the row text.
 */
package com.fenvarix.ui.customviews;

import android.view.ViewGroup;

import com.cybetor.base.BaseRecycledAdapter;
import com.cybetor.base.BaseRecycledHolder;
import com.fenvarix.R;

public class EnhancedTextSheetAdapter extends BaseRecycledAdapter<String, EnhancedTextSheetHolder> {

    @Override
    protected void onBindHolder(EnhancedTextSheetHolder holder, String item, int position) {
        holder.bind(item);
    }

    @Override
    public BaseRecycledHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EnhancedTextSheetHolder(inflate(R.layout.item_simple_text, parent));
    }
}
