/*
 * Recycler adapter for EnhancedObjectBasedBottomSheet that inflates a simple text row per item and
 * hands the row's TextView and the item to the sheet's bindData, so the sheet, not the adapter,
 * decides what each row shows.
 */
package com.fenvarix.ui.customviews;

import android.view.ViewGroup;

import com.cybetor.base.BaseRecycledAdapter;
import com.cybetor.base.BaseRecycledHolder;
import com.fenvarix.R;

import java.util.List;

public class EnhancedObjectBasedTextSheetAdapter<T> extends BaseRecycledAdapter<T, EnhancedObjectSheetHolder> {

    EnhancedObjectBasedBottomSheet<T> mSheet;

    public EnhancedObjectBasedTextSheetAdapter(EnhancedObjectBasedBottomSheet<T> sheet, List<T> items) {
        super(items);
        mSheet = sheet;
    }

    @Override
    public BaseRecycledHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EnhancedObjectSheetHolder(inflate(R.layout.item_simple_text, parent));
    }

    @Override
    protected void onBindHolder(EnhancedObjectSheetHolder holder, T item, int position) {
        // The base binding runs before the sheet writes the text.
        super.onBindHolder(holder, item, position);
        mSheet.bindData(holder.mTextView,item);
    }
}
