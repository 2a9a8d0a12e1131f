/*
 * Binds each SalonService to a row inflated from activity_salon_item, showing its name as the text
 * and its icon id as the image; the row's views are held by SalonServiceHolder.
 */
package com.fenvarix.ui.screens.salon;

import com.cybetor.base.BaseListAdapter;
import com.fenvarix.R;

import java.util.List;

public class SalonServicesAdapter extends BaseListAdapter<SalonService, SalonServiceHolder> {

    public SalonServicesAdapter(List<SalonService> items) {
        super(items);
    }

    @Override
    protected void onBindViewHolder(SalonServiceHolder holder, int position, SalonService salonService) {
        holder.text.setText(salonService.getName());
        holder.image.setImageResource(salonService.getIconId());
    }

    @Override
    protected SalonServiceHolder onCreateViewHolder(int viewType) {
        return new SalonServiceHolder(inflate(R.layout.activity_salon_item));
    }


}
