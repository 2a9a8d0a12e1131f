/*
 * Row holder for the badge grid: its view fields are looked up in field initializers, which Java
 * runs right after super(itemView) returns, and bind fills in the points, badge type and icon from
 * a Badge.
 */
package com.fenvarix.ui.screens.badges;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybetor.base.BaseRecycledHolder;
import com.cybetor.models.badges.Badge;
import com.cybetor.network.ImageUtils;
import com.fenvarix.R;

public class BadgeHolder extends BaseRecycledHolder<Badge> {

	ImageView		mBadgeIcon			= bindImage(R.id.image_badge_icon);
	TextView		mBadgeName 			= bindText(R.id.text_badge_name);
	TextView		mBadgePoints		= bindText(R.id.text_badge_points);

	public BadgeHolder(View itemView) {
		super(itemView);
	}

	@Override
	public void bind(Badge badge) {
		mBadgePoints.setText(badge.points);
		// Unlike the detail screen, an empty badge type is set as it is instead of hiding the
		// name.
		mBadgeName.setText(badge.badgeType);
		ImageUtils.load(itemView.getContext(), badge.image, mBadgeIcon);
	}
	
}
