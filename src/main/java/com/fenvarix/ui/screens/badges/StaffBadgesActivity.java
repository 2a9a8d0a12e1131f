package com.fenvarix.ui.screens.badges;

import android.content.Intent;

import com.cybetor.models.User;
import com.cybetor.models.badges.Badge;
import com.cybetor.models.badges.RequestRewardBadge;
import com.cybetor.network.RequestManager;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.utils.Config;
import com.fenvarix.ui.screens.staff.StaffListActivity;

/**
 * The staff directory (drawer "Directory"): colleagues with their badges, e-mail and call. Where
 * badges may be awarded (owners and managers, or staff when Config.STAFF_CAN_REWARD_BADGE and the
 * login's can_staff_award_badge allow it), tapping a colleague opens BadgesActivity in award mode
 * and the chosen badge is rewarded to them.
 */
public class StaffBadgesActivity extends StaffListActivity {

    static final int REQUEST_AWARD = 21;
    /** The colleague a badge is being chosen for. */
    User awardee;

    static boolean canAwardBadges() {
        return UserManager.getCurrentUser().isOwnerOrManager()
                || Config.STAFF_CAN_REWARD_BADGE && UserManager.getLoginResponse().getCanStaffAwardBadge();
    }

    @Override
    protected void onItemClick(int position, Object selectedObject) {
        if (canAwardBadges()) {
            awardee = (User) getAdapter().getItem(position);
            Intent intent = new Intent(this, BadgesActivity.class);
            intent.putExtra(User.class.getSimpleName(), awardee);
            startActivityForResult(intent, REQUEST_AWARD);
        } else {
            super.onItemClick(position, selectedObject);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AWARD && resultCode == RESULT_OK && awardee != null) {
            rewardBadge(awardee, (Badge) data.getParcelableExtra(Badge.class.getSimpleName()));
        }
    }

    /** On success the badge joins the colleague's row; a false status only shows the message. */
    private void rewardBadge(final User user, final Badge badge) {
        RequestRewardBadge request = new RequestRewardBadge(salonId, user.staffId, badge.badgeId,
                UserManager.getCurrentUser().staffId);
        new RequestManager(this).rewardBadge(request, response -> {
            showToast(response.message);
            user.badges.add(badge);
            adapter.notifyDataSetChanged();
        });
    }
}
