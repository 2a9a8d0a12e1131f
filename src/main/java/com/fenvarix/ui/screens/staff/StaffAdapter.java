/*
 * Adapts a list of User records to staff rows, handing each new StaffHolder the current
 * phone/email click setting.
 */
package com.fenvarix.ui.screens.staff;

import com.cybetor.base.BaseListAdapter;
import com.cybetor.models.User;
import com.fenvarix.R;

import java.util.List;

public class StaffAdapter extends BaseListAdapter<User, StaffHolder> {

    protected boolean enable = false;

    public StaffAdapter(List<User> items) {
        super(items);
    }

    /**
     * Only holders created after this call see the new value, since it is read in
     * onCreateViewHolder.
     */
    public void enablePhoneEmailClick(boolean enable) {
        this.enable = enable;
    }

    @Override
    protected StaffHolder onCreateViewHolder(int viewType) {
        return new StaffHolder(inflate(R.layout.activity_staff_list_item), enable);
    }

    @Override
    protected void onBindViewHolder(StaffHolder holder, int position, User stylist) {
        holder.bind(stylist);
    }
}
