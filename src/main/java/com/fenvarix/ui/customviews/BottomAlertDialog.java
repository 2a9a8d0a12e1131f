/*
 * A bottom-up animated dialog for string items, inflating view_bottom_sheet_list and using
 * R.id.recycler_view as its list.
 */
package com.fenvarix.ui.customviews;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.fenvarix.R;

public class BottomAlertDialog extends BaseRecycledDialog<String,EnhancedTextSheetAdapter> {

    public BottomAlertDialog(@NonNull Context context) {
        super(context, R.style.StyleAnimationBottomUp);
        // The content view was already set by the base constructor. Its parent container gets a
        // transparent background, so only the inflated layout's own background shows.
        setContentView(parentView);

        ((View)parentView.getParent()).setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
    }
    @Override
    protected int getLayoutResourcesId() {
        return R.layout.view_bottom_sheet_list;
    }
    @Override
    protected EnhancedTextSheetAdapter newAdapter() {
        return null;
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.recycler_view;
    }

    @Override
    public void show() {
        super.show();

    }
}
