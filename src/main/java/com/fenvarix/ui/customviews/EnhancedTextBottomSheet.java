/*
 * Bottom sheet listing plain strings, one row each from EnhancedTextSheetAdapter, with a
 * transparent container and a cancel frame that dismisses it. showBottomDialog builds the sheet,
 * shows it and attaches an item click listener in one call.
 */
package com.fenvarix.ui.customviews;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import com.cybetor.base.BaseRecycledAdapter;
import com.fenvarix.R;

import java.util.List;

public class EnhancedTextBottomSheet extends BaseRecycledBottomSheetDialog<String, EnhancedTextSheetAdapter> {
    public EnhancedTextBottomSheet(Context context, List<String> list) {
        super(context);
        // Stores the list in the inherited items field that both show methods pass to the base
        // show.
        items = list;
    }

    @Override
    protected void setView(View view) {
        super.setView(view);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)((View)view.getParent()).getLayoutParams();
        ((View)view.getParent()).setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        findViewById(R.id.frame_cancel).setOnClickListener(v->dismiss());
    }

    @Override
    protected EnhancedTextSheetAdapter newAdapter() {
        return new EnhancedTextSheetAdapter();
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.view_bottom_sheet_list;
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.recycler_view;
    }

    public EnhancedTextBottomSheet show(View anchor) {
        super.show(anchor,items);
        return this;
    }
    /**
     * Passes a null anchor to the base show, unlike show(View).
     */
    public EnhancedTextBottomSheet showDialog() {
        super.show(null,items);
        return this;
    }

    public static void showBottomDialog(Context context, List<String> data, BaseRecycledAdapter.OnItemClickListener<String> itemClickListener) {
        // The listener is registered on the sheet returned by showDialog, so it is attached only
        // after the sheet is already shown.
        new EnhancedTextBottomSheet(context, data).showDialog().addOnItemClickListener(itemClickListener);
    }
}
