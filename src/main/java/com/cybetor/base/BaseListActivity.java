/*
 * Activity base for ListView screens: setAdapter looks up the list view once by the subclass id,
 * registers the activity as its click listener, and attaches a fresh adapter from newAdapter.
 * Clicks arrive as the position and the item the list reports there.
 */
package com.cybetor.base;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public abstract class BaseListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    protected ListView listView;
    public BaseListAdapter adapter;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onItemClick(position, parent.getItemAtPosition(position));
    }

    protected void onItemClick(int position, Object object) {

    }

    protected void setAdapter() {
        if (listView == null) {
            listView = bindListView(getListViewId());
        }
        listView.setOnItemClickListener(this);
        // Every call builds a new adapter and replaces the public field, while the list view
        // itself is bound only once.
        adapter = newAdapter();
        adapter.setContext(getApplicationContext());
        listView.setAdapter(adapter);
    }

    protected ListAdapter getAdapter() {
        return listView.getAdapter();
    }

    protected abstract BaseListAdapter newAdapter();

    protected abstract int getListViewId();

}
