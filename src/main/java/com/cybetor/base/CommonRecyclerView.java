/*
 * Remembers a click listener so it reaches the adapter attached now or any attached later. Setting
 * a layout manager and attaching an adapter are done as one step.
 */
package com.cybetor.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.List;

/**
 * A RecyclerView that takes a BaseRecycledAdapter and lays it out as a vertical list or a grid.
 * The click listener may be set before the adapter: it is handed to each adapter set later.
 */
public class CommonRecyclerView<A extends BaseRecycledAdapter<T, H>, T, H extends BaseRecycledHolder> extends RecyclerView {

    private BaseRecycledAdapter.OnItemClickListener<T> onItemClickListener;

    public CommonRecyclerView(Context context) {
        super(context);
    }

    public CommonRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(BaseRecycledAdapter.OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        // Passes the listener on at once when an adapter is already attached; adapters set later
        // get it in attach.
        if (getAdapter() != null) {
            getAdapter().setOnItemClickListener(onItemClickListener);
        }
    }

    /**
     * Unlike setGridAdapter, this keeps the items the adapter already holds.
     */
    public void setVerticalAdapter(A adapter) {
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        attach(adapter);
    }

    public void setGridAdapter(A adapter, List<T> items, int spanCount) {
        setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        adapter.setItems(items);
        attach(adapter);
    }

    private void attach(A adapter) {
        // With no listener stored here, the adapter keeps its own listener.
        if (onItemClickListener != null) {
            adapter.setOnItemClickListener(onItemClickListener);
        }
        setAdapter(adapter);
    }

    @Override
    @SuppressWarnings("unchecked")
    public A getAdapter() {
        // Unchecked cast. The adapters set through this class's own methods are of type A.
        return (A) super.getAdapter();
    }

    public List<T> getItems() {
        // Needs an adapter attached first, because getAdapter() is null until then.
        return getAdapter().getItems();
    }
}
