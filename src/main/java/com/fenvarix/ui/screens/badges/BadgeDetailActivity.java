/*
 * Shows one badge passed in the intent and, for owners, lets it be deleted. onCreate binds the
 * views, reads the Badge extra keyed by its class's simple name, fills the screen with bind and
 * sets up the delete text. Deleting sends a request built from the staff id and both badge ids; on
 * success the user confirms an alert and the activity finishes with result code 5, carrying the
 * badge back to the badge list, which then reloads.
 */
package com.fenvarix.ui.screens.badges;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybetor.base.BaseActivity;
import com.cybetor.constants.Constants;
import com.cybetor.models.badges.Badge;
import com.cybetor.models.booking.request.BookRequest;
import com.cybetor.models.booking.response.BookingResponse;
import com.cybetor.models.reports.OnResponse;
import com.cybetor.network.ImageUtils;
import com.cybetor.network.RequestManager;
import com.cybetor.ui.managers.ParseManager;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.utils.TimeUtils;
import com.fenvarix.R;

public class BadgeDetailActivity extends BaseActivity {
	
	ImageView		mBadgeIcon;
	TextView		mBadgeName;
	TextView		mBadgePoints;
	TextView		mBadgeDescription;
	TextView		mAwardedBy;
	TextView		mDate;
	TextView		textdelete;
	
	Badge	badge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_badge_detail);

		mBadgeIcon = 			bindImage(R.id.image_badge_icon);
		mBadgeName = 			bindText(R.id.text_badge_name);
		mBadgePoints = 			bindText(R.id.text_badge_points);
		mBadgeDescription = 	bindText(R.id.text_badge_description);
		mAwardedBy = 			bindText(R.id.text_awarded_by);
		mDate = 				bindText(R.id.text_date);

		textdelete = 				bindText(R.id.textdelete);
		
		// The extra key must match the one the sender uses: Badge's simple class name, as in
		// BadgesActivity.
		badge = getIntent().getParcelableExtra(Badge.class.getSimpleName());
		bind(badge);

		// The owner-only visibility rule applies only when the package is that salon's; in other
		// builds the delete text keeps the visibility set by the layout.
		if (this.getPackageName().equals(Constants.Salons.GOULDS.getSalonPackageName())) {
			if ((UserManager.getLoginResponse().designation.toLowerCase().contains("owner"))) {
				textdelete.setVisibility(View.VISIBLE);
			}
			else {
				textdelete.setVisibility(View.GONE);

			}
		}


		textdelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Log.d("VRV","logintype owner    "+UserManager.getLoginResponse().designation);
				Log.d("VRV","logintype stylist owner   "+UserManager.getCurrentUser().isStylistOwner());
				Log.d("VRV","SalonID    "+UserManager.getMySalon().salonId+"          "+badge.badgeId);

				// The designation is checked again on tap, so a non-owner who can see the text
				// still sends no request.
				if ((UserManager.getLoginResponse().designation.toLowerCase().contains("owner"))) {
					Log.d("VRV","staffId    "+UserManager.getCurrentUser().staffId);
					// The request carries the current staff id, the badge id and the id of this
					// badge's assignment.
					deletebadge(BookRequest.bookRequest
							(UserManager.getCurrentUser().staffId,badge.badgeId,badge.assigned_badge_id));
				}

			}
		});
	}

	public void bind(Badge badge) {
		mBadgePoints.setText(badge.points);
		// Empty or null name, awarded-by and date fields hide their views instead of showing blank
		// text.
		if (TextUtils.isEmpty(badge.badgeType)) {
			mBadgeName.setVisibility(View.GONE);
		} else {
			mBadgeName.setText(badge.badgeType);
		}
		if (TextUtils.isEmpty(badge.awardedBy)) {
			mAwardedBy.setVisibility(View.GONE);
		} else {
			mAwardedBy.setText(getString(R.string.awarded_by, badge.awardedBy));
		}
		if (TextUtils.isEmpty(badge.addedOn)) {
			mDate.setVisibility(View.GONE);
		} else {
			// Server time in yyyy-MM-dd HH:mm:ss form is reformatted to short month, day, year and
			// 12-hour time.
			mDate.setText(TimeUtils.formatDateStr(badge.addedOn, "yyyy-MM-dd HH:mm:ss", "MMM dd yyyy, hh:mm a"));
		}
		mBadgeDescription.setText(Html.fromHtml(badge.description));
		ImageUtils.load(getApplicationContext(), badge.image, mBadgeIcon);
	}

	private void deletebadge(BookRequest bookRequest) {


		new RequestManager(this).deletebadge(bookRequest, new OnResponse<String>() {
			@Override
			public void onResponse(String jsonString) {
				// The reply arrives as raw JSON and is parsed into a BookingResponse for its
				// success flag and message.
				BookingResponse bookingResponse = ParseManager.parse(jsonString, BookingResponse.class);
				if (bookingResponse.isSuccess()) {
					showAlert("Badge deleted successfully.", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int i) {
							Intent intent = new Intent();
							String key = badge.getClass().getSimpleName();
							intent.putExtra(key, badge);
							// Result code 5 is a custom value; BadgesActivity reloads on its
							// request code 5 whatever result comes back.
							setResult(5, intent);
							finish();
						}
					});
				}
				else {
					// On failure the server's message is shown and the screen stays open.
					showAlert(bookingResponse.message);
				}
			}
		});
	}

}
