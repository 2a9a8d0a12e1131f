/*
 * Bottom sheet list of simple text rows: it supplies the list layout and recycler id, and builds
 * an adapter whose holders come from the subclass getTextHolder.
 */
package com.cybetor.base;

import android.content.Context;
import android.view.View;

import com.cybetor.R;

import java.util.List;

public abstract class BaseSimpleTextBottomSheetRecycle<T> extends BaseRecycledBottomSheet<T, BaseSimpleTextItemAdapter> {

    public BaseSimpleTextBottomSheetRecycle(Context context, List<T> items) {
        super(context);
        // Stored after super returns, so the items are ready for show(View), which passes them to
        // setVerticalAdapter.
        this.items = items;
    }

    public abstract BaseRecycledHolder<T> getTextHolder(View itemView);


    @Override
    protected BaseSimpleTextItemAdapter<T> newAdapter() {
        return new BaseSimpleTextItemAdapter<T>() {
            @Override
            public BaseRecycledHolder<T> getHolder(View itemView) {
                return getTextHolder(itemView);
            }
        };
    }

    @Override
    protected int onCreateViewId() {
        return R.layout.view_bottom_sheet_list;
    }

    @Override
    protected int getRecyclerViewId() {
        return R.id.recycler_view;
    }
}
