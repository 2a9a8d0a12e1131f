/*
 * Adapts a List<T> to a ListView using holders of type H. getView creates a holder only when there
 * is no recycled row, stores it in that row's tag, and on later reuse reads it back, so subclasses
 * only build holders and bind items. The list is stored as given, and the update methods change it
 * in place.
 */
package com.cybetor.base;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T, H> extends BaseAdapter {

    protected Context context;
    protected List<T> items;

    public BaseListAdapter() {

    }

    public BaseListAdapter(List<T> items) {
        this.items = items;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // items must be set through the constructor or setItems before the list asks for a count;
        // a null list throws here.
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected View inflate(@LayoutRes int layoutId) {
        // The row is inflated without a parent, and setContext must have been called first.
        return LayoutInflater.from(context).inflate(layoutId, null, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        H viewHolder;
        if (convertView == null) {
            viewHolder = onCreateViewHolder(getItemViewType(position));
            // The holder must be a BaseListHolder because its view becomes the row; tagging the
            // row with the holder is what the recycled branch below depends on.
            convertView = ((BaseListHolder) viewHolder).view;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (H) convertView.getTag();
        }
        onBindViewHolder(viewHolder, position, getItem(position));
        return convertView;
    }


    public void updateAndNotify(T t) {
        // indexOf matches by equals, so only the first equal element is replaced; when none is
        // found, nothing changes and no refresh is sent.
        int index = items.indexOf(t);
        if (index >= 0) {
            items.set(index, t);
            notifyDataSetChanged();
        }
    }

    /**
     * Unlike updateAndNotify, a missing item is appended at the end, and the list is refreshed in
     * both cases.
     */
    public void addOrUpdateWithNotify(T t) {
        int index = items.indexOf(t);
        if (index >= 0) {
            items.set(index, t);
        } else {
            items.add(t);
        }
        notifyDataSetChanged();
    }

    protected abstract void onBindViewHolder(H viewHolder, int position, T item);

    protected abstract H onCreateViewHolder(int viewType);
}
