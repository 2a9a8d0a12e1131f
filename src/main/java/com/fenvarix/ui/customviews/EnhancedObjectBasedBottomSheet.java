/*
 * Bottom sheet listing arbitrary objects, where each subclass decides in bindData how an item is
 * written into its row's TextView. The adapter it creates keeps a reference back to this sheet and
 * calls bindData for every row it binds.
 */
package com.fenvarix.ui.customviews;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.TextView;

import com.fenvarix.R;

import java.util.List;

public abstract class EnhancedObjectBasedBottomSheet<T> extends BaseRecycledBottomSheetDialog<T, EnhancedObjectBasedTextSheetAdapter> {

    @Override
    protected void setView(View view) {
        super.setView(view);
        // After the base setup, the sheet's parent container is made transparent and the cancel
        // frame is wired to dismiss the sheet.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)((View)view.getParent()).getLayoutParams();
        ((View)view.getParent()).setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        findViewById(R.id.frame_cancel).setOnClickListener(v->dismiss());
    }

    public abstract void bindData(TextView textView,T t);

    public EnhancedObjectBasedBottomSheet(@NonNull Context context, List<T> list) {
        super(context);
        // Stores the list in the inherited items field, which newAdapter and both show methods
        // read.
        items = list;
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.view_bottom_sheet_list;
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.recycler_view;
    }

    @Override
    protected EnhancedObjectBasedTextSheetAdapter newAdapter() {
        return new EnhancedObjectBasedTextSheetAdapter(this, items);
    }

    /**
     * Returns this so further calls can be chained on the shown sheet.
     */
    public EnhancedObjectBasedBottomSheet show(View anchor) {
        super.show(anchor, items);
        return this;
    }

    public void showView() {
        super.show(items);
    }
}
