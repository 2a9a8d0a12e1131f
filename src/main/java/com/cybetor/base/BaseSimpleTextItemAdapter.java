/*
 * Adapter base that inflates the same white simple-text row layout for every view type and hands
 * it to the subclass getHolder, then binds each item by calling the holder's bind.
 */
package com.cybetor.base;

import android.view.View;
import android.view.ViewGroup;

import com.cybetor.R;

public abstract class BaseSimpleTextItemAdapter<T> extends BaseRecycledAdapter<T, BaseRecycledHolder<T>> {
    @Override
    protected void onBindHolder(BaseRecycledHolder<T> holder, T item, int position) {
        holder.bind(item);
    }


    public abstract BaseRecycledHolder<T> getHolder(View itemView);

    @Override
    public BaseRecycledHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflate(R.layout.item_simple_text_white, parent);
        return getHolder(view);
    }


}
