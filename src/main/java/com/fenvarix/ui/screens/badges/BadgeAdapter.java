/*
 * Recycler adapter for badges that creates a BadgeHolder over the badge item layout for each row
 * and leaves the binding to the holder.
 */
package com.fenvarix.ui.screens.badges;

import android.view.ViewGroup;

import com.cybetor.base.BaseRecycledAdapter;
import com.cybetor.base.BaseRecycledHolder;
import com.cybetor.models.badges.Badge;
import com.fenvarix.R;

public class BadgeAdapter extends BaseRecycledAdapter<Badge, BadgeHolder> {

	@Override
	public BaseRecycledHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new BadgeHolder(inflate(R.layout.activity_badges_item, parent));
	}
	
}
