/*
 * Lists staff notifications from the static `notifications_list`, which must be filled before the
 * activity starts, and shows unread ones in bold. On creation it sorts entries into past and
 * future lists by comparing each send date with the current minute. Typing in the search box
 * replaces `notifications_list` with the entries whose message contains the text, and the adapter
 * and `onActivityResult` both index that shared field. Tapping a row opens the description screen
 * for a result, and a successful result marks that row read and redraws the list.
 */
package com.fenvarix.mysalon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.fenvarix.BaseActivity;
import com.fenvarix.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class StaffNotifications extends BaseActivity {
	ListView notoifications_ListView;
	Button mPast, mFuture, mAll;
	NotificationsAdapter adapter;
	public static ArrayList<MySalonObj> notifications_list;
	ArrayList<MySalonObj> past_notifications = new ArrayList<MySalonObj>();
	ArrayList<MySalonObj> future_notifications = new ArrayList<MySalonObj>();
	ArrayList<MySalonObj> all_notifications = new ArrayList<MySalonObj>();
	ArrayList<MySalonObj> notifications;
	EditText search_notifications;
	ArrayList<MySalonObj> notifications_s = new ArrayList<MySalonObj>();
	Context ctx = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarTitle("Salon Notifications");
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		notoifications_ListView = (ListView) findViewById(R.id.notifications_listview);
		search_notifications = (EditText) findViewById(R.id.notification_search);
		mPast = (Button) findViewById(R.id.past);
		mFuture = (Button) findViewById(R.id.future);
		mAll = (Button) findViewById(R.id.all);
		adapter = new NotificationsAdapter(ctx);
		notoifications_ListView.setAdapter(adapter);
		// Keeps a reference to the unfiltered list so that clearing the search can restore it.
		notifications_s = notifications_list;
		search_notifications.addTextChangedListener(textWatcher);

		all_notifications = notifications_list;

		// Split notifications into past and future relative to now
		for (int i = 0; i < notifications_list.size(); i++) {
			// Send dates must match this pattern; parsing uses the device's default locale for the
			// month name.
			SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy HH:mm a");
			Date date1, date2 = new Date();
			try {
				date1 = sdf.parse(notifications_list.get(i).getSend_date());
				// Formatting now and parsing it back drops seconds, so the comparison works per
				// minute; a notification sent in the current minute is neither before nor after
				// and goes into neither list.
				String currentDate = sdf.format(date2);
				date2 = sdf.parse(currentDate);
				if (date1.before(date2)) {
					past_notifications.add(notifications_list.get(i));
				} else if (date1.after(date2)) {
					future_notifications.add(notifications_list.get(i));
				}
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches the one used when a row is tapped; RESULT_OK arrives only after
		// the server confirmed the read.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				// The position indexes the current `notifications_list`, which may be a filtered
				// list; a missing extra falls back to 0.
				int pos = data.getIntExtra("position", 0);
				notifications_list.get(pos).setReadStatus("1");
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.staff_notifications;
	}

	class NotificationsAdapter extends BaseAdapter {

		LayoutInflater li;
		Context ct;

		public NotificationsAdapter(Context c) {
			ct = c;
			li = (LayoutInflater) ct
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return notifications_list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		TextView message, date;

		@Override
		public View getView(final int position, View arg1, ViewGroup arg2) {
			View view = li.inflate(R.layout.staff_notification_listitem, null);
			message = (TextView) view.findViewById(R.id.name);
			date = (TextView) view.findViewById(R.id.message);
			message.setText(notifications_list.get(position).getMessage());
			date.setText(notifications_list.get(position).getSend_date());
			
			// Read status "0" means unread; other values keep the default typeface.
			if (notifications_list.get(position).getReadStatus().equals("0")) {
				message.setTypeface(Typeface.DEFAULT_BOLD);
			}

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Builds the full text shown on the description screen, because that screen
					// receives text only, not the notification object.
					String description = "Message : "
							+ notifications_list.get(position).getMessage()
							+ "\n\nSend Date : "
							+ notifications_list.get(position).getSend_date();
					Intent intent = new Intent(StaffNotifications.this,
							StaffNotifications_Description.class);
					intent.putExtra("desc", description);
					intent.putExtra("message_id", notifications_list
							.get(position).getMessage_id());
					// The position goes out as "pos" and comes back as "position" in the result.
					intent.putExtra("pos", position);
					startActivityForResult(intent, 1);
				}
			});
			return view;
		}
	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Matching is case-sensitive and uses the untrimmed text, while the length check and
			// the empty test use the trimmed length; "sale" matches "Flash sale today" but not
			// "Sale today".
			notifications = new ArrayList<MySalonObj>();
			String searchString = search_notifications.getText().toString();
			int textLength = searchString.trim().length();
			for (int i = 0; i < notifications_s.size(); i++) {
				String playerName = notifications_s.get(i).getMessage();
				if (textLength <= playerName.length()) {
					if (playerName.contains(searchString)) {
						notifications.add(notifications_s.get(i));
					}
				}
			}
			// A query of only spaces has trimmed length 0, so the full list comes back.
			if (textLength != 0)
				notifications_list = notifications;
			else
				notifications_list = notifications_s;

			adapter.notifyDataSetChanged();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
}
