/*
 * Backs a RecyclerView with a list of T. onBindViewHolder takes the item at the row's position,
 * passes it with the holder to onBindHolder, and installs a click handler that reports that item.
 * The mutators find an item by equals through indexOf and send the matching per-row notification.
 * setItems reloads every row. Subclasses share the list field, and getItems returns it as is.
 */
package com.cybetor.base;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T whose rows are BaseRecycledHolders of type H. Subclasses
 * create the holders; binding defaults to holder.bind(item). A click on a row reaches the listener
 * set with setOnItemClickListener and every listener added with addOnItemClickListener.
 */
public abstract class BaseRecycledAdapter<T, H extends BaseRecycledHolder> extends RecyclerView.Adapter<BaseRecycledHolder> {

    /**
     * Starts empty. setItems swaps a null argument for an empty list; otherwise it keeps the
     * caller's list itself, not a copy.
     */
    protected List<T> items = new ArrayList<>();
    private OnItemClickListener<T> onItemClickListener;
    private final List<OnItemClickListener<T>> moreItemClickListeners = new ArrayList<>();

    public BaseRecycledAdapter() {
    }

    public BaseRecycledAdapter(List<T> items) {
        setItems(items);
    }

    protected View inflate(@LayoutRes int layoutId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BaseRecycledHolder holder, int position) {
        // The item is captured at each bind, so a recycled holder's click reports the item it was
        // last bound to.
        final T item = items.get(position);
        onBindHolder((H) holder, item, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item);
                }
                // The single listener fires first, then the added ones in order. Looping over a
                // copy lets a listener add another during the click without a
                // ConcurrentModificationException.
                for (OnItemClickListener<T> listener : new ArrayList<>(moreItemClickListeners)) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    protected void onBindHolder(H holder, T item, int position) {
        holder.bind(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<T> items) {
        this.items = items != null ? items : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void addOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        moreItemClickListeners.add(onItemClickListener);
    }

    public void addAndNotify(T item) {
        items.add(item);
        // The index is taken after the add: with 3 items, the new one lands at 3.
        notifyItemInserted(items.size() - 1);
    }

    /**
     * Replaces an equal item in place, or adds the item at the end.
     */
    public void addOrUpdateAndNotify(T item) {
        // The item is appended only when updateAndNotify returns false, meaning no equal item
        // exists.
        if (!updateAndNotify(item)) {
            addAndNotify(item);
        }
    }

    /**
     * Sends no notification, so the rows on screen show these items only after a notify call.
     */
    public void addAll(List<T> moreItems) {
        items.addAll(moreItems);
    }

    public boolean deleteAndNotify(T item) {
        // Only the first equal item is removed: for [a, b, c], deleting b gives position 1 and
        // notifyItemRemoved(1).
        int position = items.indexOf(item);
        if (position < 0) {
            return false;
        }
        items.remove(position);
        notifyItemRemoved(position);
        return true;
    }

    public boolean updateAndNotify(T item) {
        int position = items.indexOf(item);
        if (position < 0) {
            return false;
        }
        items.set(position, item);
        notifyItemChanged(position);
        return true;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(T t);
    }
}
