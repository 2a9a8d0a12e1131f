package com.fenvarix.ui.screens.owner.specials;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybetor.base.BaseRecycledAdapter;
import com.cybetor.base.BaseRecycledHolder;
import com.cybetor.models.specials.Special;
import com.cybetor.network.ImageUtils;
import com.fenvarix.R;

/**
 * Rows of the specials list: title, description, the dates of a date-specific special, its status
 * and its image when it has one.
 */
public class SpecialAdapter extends BaseRecycledAdapter<Special, SpecialAdapter.SpecialHolder> {

    @Override
    public BaseRecycledHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SpecialHolder(inflate(R.layout.item_special, parent));
    }

    static class SpecialHolder extends BaseRecycledHolder<Special> {

        TextView mTitle = bindText(R.id.text_special_title);
        TextView mDescription = bindText(R.id.text_special_description);
        TextView mDates = bindText(R.id.text_special_dates);
        TextView mStatus = bindText(R.id.text_special_status);
        ImageView mImage = bindImage(R.id.image_special);

        SpecialHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(Special special) {
            mTitle.setText(special.specialsTitle);
            mDescription.setText(special.specialsDescription);
            mDates.setVisibility(special.isDateOn() ? View.VISIBLE : View.GONE);
            mDates.setText(context.getString(R.string.special_dates, special.specialsStartDate, special.specialsEndDate));
            mStatus.setText(special.isStatusOn() ? R.string.active : R.string.inactive);
            mStatus.setTextColor(getColor(special.isStatusOn() ? R.color.green : R.color.red));
            mImage.setVisibility(TextUtils.isEmpty(special.specialsImage) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(special.specialsImage)) {
                ImageUtils.load(context, special.specialsImage, mImage);
            }
        }
    }
}
