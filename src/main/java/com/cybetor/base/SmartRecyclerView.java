/*
 * Shows a list through a private adapter that hands each row to a SmartMultipleViewBinder. The
 * binder gives the view type of a position, makes a view for that type, and fills the view with
 * the item. smartBinder wraps a binder, and grid installs the GridLayoutManager and the adapter
 * together. The click listener is kept on the view, and the adapter reads it there.
 */
package com.cybetor.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A RecyclerView whose rows are views of several types, made and filled by a
 * SmartMultipleViewBinder: `smartBinder(binder).grid(items, spans, lookup)` shows the items in a
 * grid. A click on a row reaches the listener set with setOnItemClickListener.
 */
public class SmartRecyclerView<T> extends RecyclerView {

    /**
     * Read when a row is clicked, not when it is bound, so setting it later still reaches rows
     * already shown.
     */
    private BaseRecycledAdapter.OnItemClickListener<T> onItemClickListener;

    public SmartRecyclerView(Context context) {
        super(context);
    }

    public SmartRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(BaseRecycledAdapter.OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public SmartBinder smartBinder(SmartMultipleViewBinder<T> binder) {
        return new SmartBinder(binder);
    }

    public interface SmartMultipleViewBinder<T> {
        void bind(View itemView, T item);

        View itemView(Context context, int viewType);

        int getItemViewType(int position);
    }

    /**
     * An inner class, so grid acts on this view's context, layout manager and adapter.
     */
    public class SmartBinder {
        private final SmartMultipleViewBinder<T> binder;

        SmartBinder(SmartMultipleViewBinder<T> binder) {
            this.binder = binder;
        }

        public void grid(List<T> items, int spanCount, GridLayoutManager.SpanSizeLookup spanSizeLookup) {
            GridLayoutManager manager = new GridLayoutManager(getContext(), spanCount);
            // The lookup sets how many columns a position takes: with spanCount 3, a position it
            // sizes as 3 fills a whole row.
            manager.setSpanSizeLookup(spanSizeLookup);
            setLayoutManager(manager);
            setAdapter(new SmartAdapter(items, binder));
        }
    }

    private class SmartAdapter extends Adapter<ViewHolder> {
        private final List<T> items;
        private final SmartMultipleViewBinder<T> binder;

        SmartAdapter(List<T> items, SmartMultipleViewBinder<T> binder) {
            this.items = items;
            this.binder = binder;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = binder.itemView(parent.getContext(), viewType);
            // A null view is replaced by an empty View, because a holder needs a view. The
            // anonymous subclass is needed because ViewHolder is abstract.
            return new ViewHolder(view != null ? view : new View(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final T item = items.get(position);
            binder.bind(holder.itemView, item);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(item);
                    }
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            // The binder sees the position, not the item. The type it returns here is the viewType
            // later passed to itemView.
            return binder.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
