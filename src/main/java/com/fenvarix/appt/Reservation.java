/*
 * A screen for requesting a new appointment: it collects name, email, phone, requested service,
 * extra info, providers and a date and time, with an optional cropped photo, and posts them to the
 * server. onCreate starts getApptModule, which stores a module id in the static appt_moduleid, and
 * SubmitRequestTask later appends that id to the add URL. The photo path runs from selectImage
 * through onActivityResult (camera or gallery) to doCrop and back to onActivityResult with
 * CROP_IMAGE, which keeps the image as a string in imageStr for the next send. The static apptObj
 * chooses add mode when null and is cleared in onDestroy; statusInt and actionCurrent record the
 * mode for the clear button.
 */
package com.fenvarix.appt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cybetor.models.appointments.legacy.ApptObj;
import com.cybetor.ui.components.CircleImageView;
import com.cybetor.utils.Globals;
import com.fenvarix.BaseActivity;
import com.fenvarix.R;
import com.fenvarix.ServerMethod;
import com.fenvarix.getdeviceimage.CapturePhoto;
import com.fenvarix.pickerwidget.DateTimePicker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Reservation extends BaseActivity 
{
	EditText name, email, phone, req, info, providers;
	Button send, clear, dateTime;
	TextView tv;
	/**
	 * Snapshots of the fields taken on each send; apptDateStr is the date button's label and is
	 * split into date and time in SubmitRequestTask.
	 */
	String nameStr, emailStr, phoneStr, serviceStr, infoStr, apptDateStr, providerStr;
	Context ctx;
	RelativeLayout mDateTimeDialogView;
	DateTimePicker mDateTimePicker;
	/**
	 * The chosen date and time, shared by the picker dialog and onPrepareDialog; it starts at the
	 * current time and later points at the picker's own calendar.
	 */
	Calendar c;
	static final int TIME_DIALOG_ID = 0;
	static final int DATE_DIALOG_ID = 1;
	ImageView profilePic;
	Uri captureUri;
	String imageStr;
	/**
	 * Null means a new appointment is being added; onDestroy sets it back to null.
	 */
	public static ApptObj apptObj = null;

	private final int PICK_CAM = 3, PICK_GALLERY = 4;
	private final int REQ_CODE_SPEECH_INPUT = 100;
	/**
	 * These three codes are the ones onActivityResult tells apart.
	 */
	int REQUEST_CAMERA = 11, SELECT_FILE = 22, CROP_IMAGE = 55;

	public static double userLat = 0, userLon = 0;
	private CapturePhoto imageinfo;
	/**
	 * 1 means add mode; the clear button empties the fields only in that mode.
	 */
	public static int statusInt;
	/**
	 * Empty until getApptModule gets a true status; it is concatenated onto the add URL as is.
	 */
	public static String appt_moduleid = "";
	/**
	 * 1 in add mode; the clear button sets 3 in edit mode.
	 */
	static int actionCurrent;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setActionBarTitle("Request a new appt");
		ctx = this;
		imageinfo = new CapturePhoto(this);
		profilePic = (CircleImageView) findViewById(R.id.reservation_pic);
		name = (EditText) findViewById(R.id.name);
		email = (EditText) findViewById(R.id.email);
		phone = (EditText) findViewById(R.id.phone);
		req = (EditText) findViewById(R.id.request);
		info = (EditText) findViewById(R.id.info);
		providers = (EditText) findViewById(R.id.providers);
		dateTime = (Button) findViewById(R.id.dateTime);
		clear = (Button) findViewById(R.id.clear);
		send = (Button) findViewById(R.id.send);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dateTime.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showDateTimeDialog();
			}
		});

		// In add mode the contact fields are prefilled from the values the send button saved last
		// time.
		if (Reservation.apptObj == null) // add appt
		{
			statusInt = 1;
			actionCurrent = 1;
			name.setText(Globals.loadPreferences(ctx, "reviewName"));
			email.setText(Globals.loadPreferences(ctx, "reviewEmail"));
			phone.setText(Globals.loadPreferences(ctx, "reviewPhone"));
		}


		profilePic.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				selectImage();
			}
		});

		send.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				nameStr = name.getText().toString().trim();
				emailStr = email.getText().toString().trim();
				phoneStr = phone.getText().toString().trim();
				serviceStr = req.getText().toString().trim();
				infoStr = info.getText().toString().trim();
				providerStr = providers.getText().toString().trim();
				apptDateStr = dateTime.getText().toString();

				// Saved before validation, so the entries are remembered even when the form is
				// rejected below.
				Globals.savePreferences(ctx, "reviewEmail", emailStr);
				Globals.savePreferences(ctx, "reviewName", nameStr);
				Globals.savePreferences(ctx, "reviewPhone", phoneStr);

				// A label still containing "Select" counts as no date picked; once a date is set,
				// the label is getDateTimeStr output, whose only letters are AM or PM.
				if (nameStr.equals("") || emailStr.equals("") || phoneStr.equals("") || serviceStr.equals("") || dateTime.getText().toString().contains("Select"))
				{
					Toast.makeText(Reservation.this, "Please enter the name, email, phone, date and requested service fields to continue", Toast.LENGTH_LONG).show();
				}

				else
				{
					// Order matters: doInBackground reads name, email, phone, service, info and
					// providers as data[0] to data[5].
					new SubmitRequestTask().execute(nameStr, emailStr, phoneStr, serviceStr, infoStr, providerStr);
				}
			}
		});

		clear.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Add mode empties the text fields only; the date label and any chosen photo stay.
				if (Reservation.statusInt == 1) // Add
				{
					name.setText("");
					email.setText("");
					phone.setText("");
					req.setText("");
					info.setText("");
					providers.setText("");
				}
				else
				// edit
				{
					Reservation.actionCurrent = 3; // clear
				}
			}
		});

		// The calendar must exist before the first dialog opens, since showDateTimeDialog seeds
		// the picker from it.
		c = Calendar.getInstance();
		new getApptModule().execute();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		// Resets the picker to the last confirmed value; mDateTimePicker is only assigned in
		// showDateTimeDialog.
		mDateTimePicker.updateDateTime(c);
	}

	@Override
	protected int getLayoutResource()
	{
		return R.layout.reservation;
	}

	private void showDateTimeDialog()
	{
		// A new dialog and picker are built on each tap, seeded from c so they reopen at the last
		// chosen time.
		final Dialog mDateTimeDialog = new Dialog(this);
		mDateTimeDialogView = (RelativeLayout) getLayoutInflater().inflate(R.layout.date_time_dialog, null);
		mDateTimePicker = (DateTimePicker) mDateTimeDialogView.findViewById(R.id.DateTimePicker);
		mDateTimePicker.updateDateTime(c);
		Button setDateTime = (Button) mDateTimeDialogView.findViewById(R.id.SetDateTime);
		setDateTime.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mDateTimePicker.clearFocus();
				// c now refers to the picker's calendar object, so the next dialog starts from
				// this choice.
				c = mDateTimePicker.mCalendar;
				dateTime.setText(getDateTimeStr(c));
				mDateTimeDialog.dismiss();

			}
		});
		Button cancel = (Button) mDateTimeDialogView.findViewById(R.id.CancelDialog);
		cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mDateTimeDialog.cancel();

			}
		});
		Button resetDateTime = (Button) mDateTimeDialogView.findViewById(R.id.ResetDateTime);
		resetDateTime.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mDateTimePicker.reset();
			}
		});
		// A 12-hour picker matches the AM/PM text that getDateTimeStr writes.
		mDateTimePicker.setIs24HourView(false);
		mDateTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDateTimeDialog.setContentView(mDateTimeDialogView);
		mDateTimeDialog.show();
	}

	/**
	 * Builds "M/D/YYYY h:m AM|PM" with no zero padding. For example, HOUR_OF_DAY 14 and MINUTE 5
	 * give "2:5 PM". Noon and midnight both show as 12.
	 */
	static String getDateTimeStr(Calendar c)
	{
		int mYear = c.get(Calendar.YEAR);
		// Calendar months count from 0, so January becomes 1.
		int mMonth = c.get(Calendar.MONTH) + 1;
		int mDay = c.get(Calendar.DAY_OF_MONTH);
		int mHour = c.get(Calendar.HOUR_OF_DAY);
		int mMinute = c.get(Calendar.MINUTE);
		int AM_PM = c.get(Calendar.AM_PM);
		String dateStr = mMonth + "/" + mDay + "/" + mYear;
		// Hours 13 to 23 become 1 to 11, while 12 stays 12.
		if (mHour > 12)
		{
			mHour = mHour - 12;
		}
		else if (mHour == 0)
		{
			mHour = 12;
		}
		// The two single spaces make the label split into exactly three tokens, date, time and
		// AM/PM, which SubmitRequestTask relies on.
		String timeStr = mHour + ":" + mMinute + " " + (AM_PM == 0 ? "AM" : "PM");
		return dateStr + " " + timeStr;
	}

	/**
	 * Posts the form off the UI thread behind a progress dialog and turns the server's reply code
	 * into a message.
	 */
	private class SubmitRequestTask extends AsyncTask<String, String, String>
	{
		ProgressDialog pd;

		@Override
		protected void onPostExecute(final String result)
		{
			super.onPostExecute(result);
			pd.cancel();
			AlertDialog.Builder builder = new AlertDialog.Builder(Reservation.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			String msg = "Error occured. Please try again.";
			final String success = "We will reach you on our next available business day";
			// Replies "1" to "5" each have a message; any other reply keeps the generic error
			// text.
			if (result.trim().equals("1"))
			{
				msg = success;
			}
			else if (result.trim().equals("2"))
			{
				msg = "No Post Action Parameter";
			}
			else if (result.trim().equals("3"))
			{
				msg = "Module Missing or Salon is inactive mode";
			}
			else if (result.trim().equals("4"))
			{
				msg = "No Post Staff Parameter";
			}
			else if (result.trim().equals("5"))
			{
				msg = "No Module Id or Salon Id";
			}

			builder.setMessage(msg)
					.setTitle(Globals.appName())
					.setCancelable(false)
					.setNegativeButton("OK", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.cancel();
							// Only a successful reply closes the screen; on any other reply the
							// form stays for another try.
							if (result.trim().equals("1"))
							{
								finish();
							}
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			pd = Globals.createProgressDialog(ctx);
			pd.show();
		}

		@Override
		protected String doInBackground(String... data)
		{
			HashMap<String, String> values = new HashMap<String, String>();
			values.put("action", "Add");

			// An image is sent only after a crop has returned a bitmap.
			if (imageStr != null)
				values.put("image", imageStr);

			// split date and time
			String[] date_time = apptDateStr.split(" ");
			String appt_date = date_time[0];
			String appt_time = date_time[1] + " " + date_time[2];

			values.put("name", data[0]);
			values.put("email", data[1]);
			values.put("phone", data[2]);
			values.put("service", data[3]);
			values.put("appdate", appt_date);
			values.put("apptime", appt_time);
			values.put("info", data[4]);
			values.put("user_device_type", "Android");
			values.put("service_providers", data[5]);
			values.put("status_reservation", "New");
			// The staff id comes from preferences saved elsewhere under "staff_id".
			values.put("staff_id", Globals.loadPreferences(Reservation.this.ctx, "staff_id"));

			values.put("udid", Globals.RegistrationId);

			Globals.Log("Add appt request values : " + values.toString());
			// The module id fetched at start-up is appended to the add URL; it is still empty if
			// that fetch has not succeeded.
			String res = ServerMethod.postParams(Globals.STAFF_APPT_ADD + appt_moduleid, values);
			Globals.Log("Add appt res : " + res);
			return res;
		}
	}

	/**
	 * Offers camera, gallery or cancel; both image choices come back through onActivityResult.
	 */
	private void selectImage()
	{

		final CharSequence[] items =
		{ "Selfie", "Our Gallery", "Cancel" };

		AlertDialog.Builder builder = new AlertDialog.Builder(Reservation.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setTitle("Pick Photo!");
		builder.setItems(items, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int item)
			{
				if (items[item].equals("Selfie"))
				{
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					File f = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
					// The camera writes to temp.jpg, and this URI is kept because the camera
					// result is cropped from it without reading the returned intent.
					captureUri = Uri.fromFile(f);
					startActivityForResult(intent, REQUEST_CAMERA);
				}
				else if (items[item].equals("Our Gallery"))
				{
					Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, SELECT_FILE);

				}
				else if (items[item].equals("Cancel"))
				{
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Resets the static mode flag so the next launch starts in add mode.
		Reservation.apptObj = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Cancelled or failed results are ignored, so the previous photo and imageStr stay.
		if (resultCode == Activity.RESULT_OK)
		{
			Globals.Log("Request Code: " + requestCode);
			if (requestCode == REQUEST_CAMERA)
			{
				doCrop(CROP_IMAGE, captureUri);
			}
			else if (requestCode == SELECT_FILE)
			{
				// The gallery returns the picked image's URI, which is handed to the crop step.
				Uri selectedImageUri = data.getData();
				doCrop(CROP_IMAGE, selectedImageUri);
			}
			else if (requestCode == CROP_IMAGE)
			{
				// The crop result carries the bitmap inline under "data" because doCrop asks for
				// return-data.
				Bundle extras = data.getExtras();
				if (extras != null)
				{
					Bitmap bmp = (Bitmap) extras.getParcelable("data");
					profilePic.setImageBitmap(bmp);
					if (bmp != null)
					{
						// imageStr changes only when a bitmap came back; a null bitmap leaves the
						// previous string.
						imageStr = Globals.bitMapToString(bmp);
					}
				}
			}
		}

	}

	/**
	 * Returns null when the URI cannot be opened or decoding fails.
	 */
	public Bitmap readBitmap(Uri selectedImage)
	{

		if (selectedImage == null)
		{
			Globals.Log("selected image is null");
		}
		else
		{
			Globals.Log("selected image is " + selectedImage.toString());
		}
		Bitmap bm = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// BitmapFactory rounds a sample size down to a power of two, so 5 decodes at a quarter of
		// each side.
		options.inSampleSize = 5;

		AssetFileDescriptor fileDescriptor = null;
		try
		{
			fileDescriptor = this.getContentResolver().openAssetFileDescriptor(selectedImage, "r");
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// nothing to decode when the file could not be opened
			if (fileDescriptor != null)
			{
				try
				{
					bm = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);
					fileDescriptor.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return bm;
	}

	/**
	 * Fetches the module id needed by the add request once, when the screen opens.
	 */
	class getApptModule extends AsyncTask<Void, Integer, String>
	{
		ProgressDialog pd;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			pd = Globals.createProgressDialog(ctx);
		}

		@Override
		protected String doInBackground(Void... params)
		{
			return ServerMethod.getSourceCode(Globals.STAFF_APPT_MODULEID);
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			pd.cancel();
			try
			{
				// Non-JSON replies or a missing "status" raise JSONException, which leaves
				// appt_moduleid unchanged.
				JSONObject jObj = new JSONObject(result);
				boolean status = jObj.getBoolean("status");
				if (status)
				{
					appt_moduleid = jObj.getString("module_id");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

		}
	}

	/**
	 * Sends the image to the first activity that handles the crop action; if none exists, a toast
	 * appears and no result comes back.
	 */
	private void doCrop(int fromCrop, Uri mImageCaptureUri)
	{
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");

		List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);

		int size = list.size();

		if (size == 0)
		{
			Toast.makeText(this, "Can not find image crop app", Toast.LENGTH_SHORT).show();

			return;
		}
		else
		{
			intent.setData(mImageCaptureUri);

			// Requests a 200 by 200 square, scaled and returned inline rather than saved to a
			// file.
			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 200);
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", true);

			if (size >= 1)
			{
				Intent i = new Intent(intent);
				ResolveInfo res = list.get(0);
				// Naming the first match explicitly skips any app chooser.
				i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));

				// The result returns to onActivityResult with fromCrop as its request code,
				// CROP_IMAGE here.
				startActivityForResult(i, fromCrop);
			}
		}
	}

}
