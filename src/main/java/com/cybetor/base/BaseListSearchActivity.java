/*
 * Adds a search action to a list activity. onCreateOptionsMenu inflates the search menu and keeps
 * it, so setUpSearchView only works once the menu exists. It takes the action item's SearchView,
 * gives it the searchable settings when the search service is available, and sends query text to
 * the given BaseFilter.
 */
package com.cybetor.base;

import android.app.SearchManager;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import com.cybetor.R;

public abstract class BaseListSearchActivity extends BaseListActivity {
    protected SearchView searchView;
    protected Menu menu;

    protected void setUpSearchView(BaseFilter searchFilter) {
        // menu is null until onCreateOptionsMenu has run, and the cast requires the support
        // library's menu item type.
        MenuItemImpl menuItem = (MenuItemImpl) menu.findItem(R.id.actionSearch);
        searchView = (SearchView) menuItem.getActionView();
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        if (searchManager != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }
        searchView.setOnQueryTextListener(searchFilter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.actionSearch) {

        }
        return super.onOptionsItemSelected(item);
    }

    public Object getItem(int position) {
        // Reads the item from whatever adapter the list view currently holds.
        return getAdapter().getItem(position);
    }
}
