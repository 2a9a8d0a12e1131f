/*
 * Fragment version of the list base: the first setAdapter binds the list view and registers the
 * click listener, and every call stores the items and attaches a new adapter built by the
 * subclass. Clicks forward only the position.
 */
package com.cybetor.base;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

public abstract class BaseListFragment<T, A> extends BaseFragment implements AdapterView.OnItemClickListener {

    ListView listView;
    List<T> items;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onItemClick(position);
    }

    protected void onItemClick(int position) {

    }

    public void setAdapter(List<T> items) {
        if (listView == null) {
            listView = bindListView(getListViewId());
            listView.setOnItemClickListener(this);
        }
        this.items = items;
        // A is unconstrained, but newAdapter must return a BaseListAdapter or this cast throws.
        BaseListAdapter baseListAdapter = (BaseListAdapter) newAdapter();
        baseListAdapter.setContext(getApplicationContext());
        baseListAdapter.setItems(items);
        listView.setAdapter(baseListAdapter);
    }

    protected abstract A newAdapter();

    protected abstract int getListViewId();

}
