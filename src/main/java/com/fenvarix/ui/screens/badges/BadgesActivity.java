/*
 * Lists badges in a two-column grid in one of two modes. When started for a result it works as an
 * award picker: it loads the salon's badges from the server and, after confirmation, returns the
 * chosen badge with RESULT_OK. Otherwise it shows the current user's own badges with a total of
 * their points and opens details with request code 5. On return from details it reloads the user
 * by logging in again, so a deleted badge disappears. In that mode reload can also be reached from
 * the reload menu.
 */
package com.fenvarix.ui.screens.badges;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybetor.base.BaseRecycledActivity;
import com.cybetor.models.LoginResponse;
import com.cybetor.models.User;
import com.cybetor.models.badges.Badge;
import com.cybetor.models.badges.BadgesResponse;
import com.cybetor.models.reports.OnResponse;
import com.cybetor.models.requests.BaseRequest;
import com.cybetor.network.RequestManager;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.ui.managers.UserPreferences;
import com.cybetor.utils.Utils;
import com.fenvarix.R;
import com.fenvarix.profile.MyProfile;
import com.fenvarix.ui.screens.owner.switches.SwitchStaffDirectory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class BadgesActivity extends BaseRecycledActivity<Badge, BadgeAdapter> {

	LinearLayout	mTotalLayout;
	TextView		mTotal;
	/**
	 * The person a badge would be awarded to; set only in picker mode and used in the confirmation
	 * text.
	 */
	User			user;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_badges);

		mTotalLayout 	= bindLinear(R.id.layout_total);
		mTotal 			= bindText(R.id.text_total);
		showBackArrow();
		if (isStartedForResult()) {
			// The total row is hidden in picker mode because the badges there are not the user's
			// own.
			mTotalLayout.setVisibility(View.GONE);
			setTitle(R.string.award_badge);
			user = getIntent().getParcelableExtra(User.class.getSimpleName());
			getBadges();
		} else {
			setEnableReloadMenu(true);
			setTitle(R.string.my_badges);
			setMyBadges();
		}
	}
	
	private void setMyBadges(){
		List<Badge> badges = new ArrayList<>();
		badges.clear();
		// Reads the badges cached on the current user; reload refreshes that cache before calling
		// this again.
		badges = UserManager.getCurrentUser().myBadges;
		Log.d("VRV","badges.size()   "+badges.size());
		// With no badges the empty text is shown and the total reads $0.
		if (badges.size() == 0) {
			bindText(R.id.text_empty_list).setText("No Badges found");
			mTotalLayout.setVisibility(View.VISIBLE);
			mTotal.setText("$" + 0);
		} else {
			mTotalLayout.setVisibility(View.VISIBLE);
			// Points are summed as floats; if any value contains a dot the float total is
			// formatted, otherwise it is cut to an int. For example, 10 and 2.5 give 12.5 with
			// decimals, while 10 and 5 give 15.
			float total = 0;
			boolean isDecimal = false;
			for (Badge badge : badges) {
				Log.d("VRV","badges!!!!!!!!!1111    "+badge.points);
				total += Utils.parseFloat(badge.points);
				if (badge.points.contains(".")){
					if(!isDecimal) {
						isDecimal = true;
					}
				}
			}
			String displayTotal = "";
			if (isDecimal) {
				displayTotal = Utils.formatWithCurrency(total);
			} else {
				displayTotal = Utils.formatWithCurrency((int) total);
			}
			mTotal.setText(displayTotal);

			setGridAdapter(badges, 2);
		}
	}
	
	@Override
	protected BadgeAdapter newAdapter() {
		return new BadgeAdapter();
	}

	@Override
	protected int getRecyclerViewId() {
		return R.id.recycler_view;
	}

	@Override
	public void onItemClick(final Badge badge) {
		if (isStartedForResult()) {
			String title = "Do you want to award " + badge.badgeType + " to " + user.name + " with " + badge.points + " points?";
			showOptionAlert(title, new String[]{"Yes, Award", "Badge Details"}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Option 0 returns the badge to the caller; option 1 only opens the details
					// and leaves the picker open.
					switch (which) {
						case 0:
							Intent intent = new Intent();
                            intent.putExtra(Badge.class.getSimpleName(), badge);
                            setResult(RESULT_OK, intent);
                            finish();
							break;
						case 1:
							startActivity(BadgeDetailActivity.class, badge);
							break;
					}
				}
			});
		} else {
            // Own badges open details for a result with code 5, which onActivityResult answers
            // with reload.
            Intent intent = new Intent(BadgesActivity.this, BadgeDetailActivity.class);
            String key = badge.getClass().getSimpleName();
            intent.putExtra(key, badge);
            startActivityForResult(intent,5);
		}
	}
	
	private void getBadges(){
		// The badges offered for awarding are those of the user's salon.
		BaseRequest baseRequest = new BaseRequest(UserManager.getMySalon().salonId);
		new RequestManager(this).getBadges(baseRequest, new OnResponse<BadgesResponse>() {
			@Override
			public void onResponse(BadgesResponse badges) {
				setGridAdapter(badges.badges, 2);
			}
		});
	}

	@Override
	protected void reload() {
		// A user who is not switched logs in again with the stored request; the new login response
		// is stored and passed to MyProfile, and the list is redrawn from the refreshed user. A
		// switched user goes through the staff switch login instead, which does not call
		// setMyBadges here.
		if (!UserManager.getCurrentUser().isSwitched()) {
			new RequestManager(this).login(UserPreferences.loginRequest(), new OnResponse<LoginResponse>() {
				@Override
				public void onResponse(LoginResponse loginResponse) {
					UserManager.setLoginResponse(loginResponse, !UserManager.getCurrentUser().isSwitched());
					try {
						MyProfile.handleLoginResponse(BadgesActivity.this, loginResponse.toJsonObject());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					setMyBadges();
				}
			});
		} else {
			SwitchStaffDirectory.switchLogin(BadgesActivity.this, UserManager.getMySalon().salonId, UserManager.getCurrentUser().staffId, true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code is checked, so coming back from details after a delete or by going
		// back both trigger a reload.
		if (requestCode == 5){
			reload();
		}
	}
}
