package com.cybetor.base;

import android.app.SearchManager;
import android.content.Context;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import com.cybetor.R;

public abstract class BaseSearchActivity extends BaseActivity {

    protected SearchView searchView;
    protected Menu optionsMenu;

    protected void setUpSearchView(BaseFilter filter) {
        // optionsMenu is set only in onCreateOptionsMenu, so calling this before the menu is inflated
        // throws. The item must also be the support MenuItemImpl.
        MenuItemImpl searchItem = (MenuItemImpl) optionsMenu.findItem(R.id.actionSearch);
        // The search menu must declare the appcompat SearchView as this item's action view.
        searchView = (SearchView) searchItem.getActionView();
        // Get the SearchView and set the searchable configuration
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Without the search service no searchable info is attached, but the query listener is
        // still set.
        if (searchManager != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }
        searchView.setOnQueryTextListener(filter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);
        // Kept for setUpSearchView, which runs after inflation.
        this.optionsMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.actionSearch) {
        }
        return super.onOptionsItemSelected(item);
    }
}
