/*
 * A StaffAdapter whose rows are built as StaffBadgesHolder and receive the adapter's phone and
 * e-mail click flag. The constructor switches that flag on before any holder exists. Each bind
 * lets the base holder fill the colleague's details first, then adds the badge summary.
 */
package com.fenvarix.ui.screens.badges;

import android.view.View;
import android.widget.TextView;

import com.cybetor.models.User;
import com.cybetor.models.badges.Badge;
import com.cybetor.utils.Utils;
import com.fenvarix.R;
import com.fenvarix.ui.screens.staff.StaffAdapter;
import com.fenvarix.ui.screens.staff.StaffHolder;

import java.util.List;

/**
 * The staff directory's rows: each colleague with e-mail and phone (tappable unless turned off
 * with enablePhoneEmailClick(false)) and the badges awarded to them, counted with their points.
 */
public class StaffBadgesAdapter extends StaffAdapter {

    public StaffBadgesAdapter(List<User> items) {
        super(items);
        // This runs before any row is created, so every holder built in onCreateViewHolder gets
        // the flag.
        enablePhoneEmailClick(true);
    }

    @Override
    protected StaffHolder onCreateViewHolder(int viewType) {
        // enable is the flag set through enablePhoneEmailClick.
        return new StaffBadgesHolder(inflate(R.layout.activity_staff_list_item), enable);
    }

    static class StaffBadgesHolder extends StaffHolder {

        TextView mBadges = bindText(R.id.text_badges);

        StaffBadgesHolder(View view, boolean isPhoneEmailClickable) {
            super(view, isPhoneEmailClickable);
        }

        @Override
        public void bind(User stylist) {
            super.bind(stylist);
            // Points are summed as floats. For example, badges with points "10" and "2.5" give
            // 12.5, which Utils.formatValue then formats for display.
            float points = 0;
            for (Badge badge : stylist.badges) {
                points += Utils.parseFloat(badge.points);
            }
            // With no badges the line is hidden, but its text is still set below.
            mBadges.setVisibility(stylist.badges.isEmpty() ? View.GONE : View.VISIBLE);
            // The count is passed twice: once to choose the plural form and once as the first
            // format argument. The summed points are the second argument.
            mBadges.setText(view.getContext().getResources().getQuantityString(R.plurals.staff_badges,
                    stylist.badges.size(), stylist.badges.size(), Utils.formatValue(points)));
        }
    }
}
