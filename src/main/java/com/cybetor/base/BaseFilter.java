package com.cybetor.base;

import android.support.v7.widget.SearchView;
import android.widget.Filter;
import android.widget.Filterable;

import com.cybetor.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter runs performFiltering() on a worker thread and publishResults() on the UI thread. Every
 * query fills a new filteredValues list, which is handed to the UI thread through FilterResults.
 */
public abstract class BaseFilter<T> extends Filter implements Filterable, SearchView.OnQueryTextListener {

    //change the values in performFiltering() overridden method

    protected String enteredText = "";
    protected List<T> originalValues;
    protected List<T> filteredValues = new ArrayList<>();

    public BaseFilter(List<T> values) {
        this.originalValues = values;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        onQueryTextSubmit();
        boolean consumed = false;
        Filter filter = getFilter();
        if (Utils.isValid(filter)) {
            filter.filter(query);
            consumed = true;
        }
        return consumed;
    }

    public void onQueryTextSubmit() {

    }

    @Override
    public boolean onQueryTextChange(String query) {
        boolean consumed = false;
        Filter filter = getFilter();
        if (Utils.isValid(filter)) {
            filter.filter(query);
            consumed = true;
        }
        return consumed;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        filteredValues = new ArrayList<>();
        // The constraint must not be null. It is lower-cased once here, and isContains() compares
        // lower-cased items against it.
        enteredText = constraint.toString().toLowerCase();
        // An empty query keeps every original value. Otherwise subclasses must add their matches
        // to filteredValues themselves.
        if (constraint.length() == 0) {
            filteredValues.addAll(originalValues);
        } else {
            performFiltering();
        }
        // The returned FilterResults carries this query's filteredValues list.
        FilterResults results = new FilterResults();
        results.values = filteredValues;
        results.count = filteredValues.size();
        return results;
    }

    protected abstract void performFiltering();

    public abstract void publishResults(List<T> filteredValues);

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        publishResults((List<T>) results.values);
    }


    protected boolean isContains(String item) {
        return item.toLowerCase().contains(enteredText);
    }


}
