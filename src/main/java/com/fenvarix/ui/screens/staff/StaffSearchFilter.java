/*
 * Filters users for the search view, keeping each one whose name, email or phone passes
 * isContains, and leaves publishing the results to the subclass.
 */
package com.fenvarix.ui.screens.staff;

import android.widget.Filter;

import com.cybetor.base.BaseFilter;
import com.cybetor.models.User;

import java.util.List;

public abstract class StaffSearchFilter extends BaseFilter<User> {

    public StaffSearchFilter(List<User> originalValues) {
        super(originalValues);
    }


    @Override
    protected void performFiltering() {
        for (User client : originalValues) {
            String title = client.name;
            String email = client.email;
            String phone = client.phone;
            // One matching field is enough; a user with no matching field is skipped.
            if (!isContains(title) && !isContains(email) && !isContains(phone)) {
                continue;
            }
            filteredValues.add(client);
        }
    }

    @Override
    public Filter getFilter() {
        // Returns itself, since the class is its own Filter.
        return this;
    }
}
