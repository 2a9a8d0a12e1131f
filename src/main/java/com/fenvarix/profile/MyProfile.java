/*
 * Shows a staff profile screen (name, designation, description, photo, four product slots, days
 * and hours) filled from values kept through Globals preferences, and lets the user edit and
 * upload it. A toggle button switches modes through init. Leaving edit mode runs SubmitData, which
 * posts the text, product names and files, and the profile image file, then writes the returned
 * fields back to preferences. Product slots open MyProductsActivity with the slot number as
 * request code, and delete buttons run DeleteProduct. A new photo goes through camera or gallery,
 * then a crop activity, and is written to mFileTemp, the same file a background thread fills from
 * the stored image URL at start.
 */
package com.fenvarix.profile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cybetor.models.LoginResponse;
import com.cybetor.models.reports.OnResponse;
import com.cybetor.network.ImageUtils;
import com.cybetor.network.RequestManager;
import com.cybetor.ui.components.CircleImageView;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.ui.managers.UserPreferences;
import com.cybetor.utils.Globals;
import com.fenvarix.BaseActivity;
import com.fenvarix.R;
import com.fenvarix.ServerMethod;
import com.fenvarix.cache.ImageLoader;
import com.fenvarix.ui.profile.MyHoursActivity;
import com.fenvarix.ui.profile.MyProductsActivity;
import com.network.Request;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity behind the profile screen; keeps the edit-mode flag, the four product slots' URLs and
 * names, and the local profile image file shared by the click handlers and the two background
 * tasks.
 */
@Deprecated
public class MyProfile extends BaseActivity implements View.OnClickListener {
	ImageView _profileImage;
	EditText _staffName, _staffDesignation, _staffDescription;
	ImageView _addService, _addHours;
	public static TextView _staffServices;
	/**
	 * Edit-mode flag. It decides whether a photo tap picks a new image or views the current one,
	 * whether the toggle submits or enters edit mode, and what init unlocks.
	 */
	boolean isEdit = false;
	ImageView _editInfo;
	/**
	 * Static, so they can be reached without an instance; updateHoursDays writes both from
	 * preferences.
	 */
	public static TextView _staffDays, _staffHours;
	ImageLoader imageLoader;
	ImageView _refresh, _prodImage1, _prodImage2, _prodImage3, _prodImage4;
	TextView mProd1, mProd2, mProd3, mProd4;
	/**
	 * Static slot names, loaded from preferences in onCreate. onActivityResult shows them,
	 * SubmitData sends them, and DeleteProduct empties one after a successful delete.
	 */
	public static String prodname1, prodname2, prodname3, prodname4;

    public static int profilepic_height = 400;
    public static int profilepic_width = 400;

	/**
	 * Static product image files passed to SubmitData and shown when a slot result arrives; this
	 * class only reads them, so they stay null unless assigned from outside.
	 */
	static File mProd1Path = null;
	static File mProd2Path = null;
	static File mProd3Path = null;
	static File mProd4Path = null;
	Context ct;
	/**
	 * Local copy of the profile image. UrlToFile fills it from the server at start,
	 * getFileFromBitmap overwrites it after a crop, viewImage shows it, and SubmitData uploads it.
	 */
	private File mFileTemp;

	/**
	 * These request codes must stay different from 1 to 4, which onActivityResult treats as
	 * product slot numbers.
	 */
	public static final int REQUEST_CAMERA = 11;
	public static final int SELECT_FILE = 22;
	public static final int CROP_IMAGE = 55;
	public static final String TEMP_PHOTO_FILE_NAME = "staffprofile.jpg";

	/**
	 * Newline-separated lists set by updateHoursDays; add_hours splits them on "\n" before passing
	 * them on.
	 */
	String days, hours;
	RelativeLayout mItemLayout;
	RelativeLayout productsLayout;
	LinearLayout mProductsLayout, hoursLayout, bioLayout;
	ImageView del_prod1, del_prod2, del_prod3, del_prod4;
	/**
	 * Slot image URLs from preferences, where an empty string means an empty slot; init also
	 * checks them for a host substring to decide whether a slot holds a product.
	 */
	String prod_url1, prod_url2, prod_url3, prod_url4;
	SegmentedGroup segmentedGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ct = this;
		setActionBarTitle("My Profile");
		setRightSideElement(3);
		
		mItemLayout = (RelativeLayout) findViewById(R.id.layoutitem);
		mProductsLayout = (LinearLayout) findViewById(R.id.layout_products);

		productsLayout = (RelativeLayout) findViewById(R.id.products_layout);
		hoursLayout = (LinearLayout) findViewById(R.id.hours_layout);
		bioLayout = (LinearLayout) findViewById(R.id.bio_layout);

		_staffName = (EditText) findViewById(R.id.staff_name);
		_staffDesignation = (EditText) findViewById(R.id.staff_designation);
		_staffDescription = (EditText) findViewById(R.id.staff_description);
		_staffServices = (TextView) findViewById(R.id.staff_services);

        // loading images from web(cache memory)
		imageLoader = new ImageLoader(ct);

		_staffDays = (TextView) findViewById(R.id.staff_days);
		_staffHours = (TextView) findViewById(R.id.staff_hours);

		_profileImage = (CircleImageView) findViewById(R.id.profile_pic);

		_addService = (ImageView) findViewById(R.id.add_service);
		_addHours = (ImageView) findViewById(R.id.add_hours);

		_refresh = getImageView2();
		_editInfo = getImageView();
		
		_editInfo.setImageResource(R.drawable.edit_btn);

        // To edit profile
		if(Globals.loadPreferences(ct, "staff_edit").equalsIgnoreCase("No")){
			_editInfo.setVisibility(View.INVISIBLE);
		}
		_profileImage.setOnClickListener(this);
		_addService.setOnClickListener(this);
		_addHours.setOnClickListener(this);
		_refresh.setOnClickListener(this);
		_editInfo.setOnClickListener(this);

		del_prod1 = (ImageView) findViewById(R.id.prod_delete1);
		del_prod2 = (ImageView) findViewById(R.id.prod_delete2);
		del_prod3 = (ImageView) findViewById(R.id.prod_delete3);
		del_prod4 = (ImageView) findViewById(R.id.prod_delete4);

		mProd1 = (TextView) findViewById(R.id.prod1_name);
		mProd2 = (TextView) findViewById(R.id.prod2_name);
		mProd3 = (TextView) findViewById(R.id.prod3_name);
		mProd4 = (TextView) findViewById(R.id.prod4_name);

		prodname1 = Globals.loadPreferences(ct, "product1_name");
		prodname2 = Globals.loadPreferences(ct, "product2_name");
		prodname3 = Globals.loadPreferences(ct, "product3_name");
		prodname4 = Globals.loadPreferences(ct, "product4_name");

		mProd1.setText(prodname1);
		mProd2.setText(prodname2);
		mProd3.setText(prodname3);
		mProd4.setText(prodname4);

		_prodImage1 = (ImageView) findViewById(R.id.prod_image1);
		_prodImage2 = (ImageView) findViewById(R.id.prod_image2);
		_prodImage3 = (ImageView) findViewById(R.id.prod_image3);
		_prodImage4 = (ImageView) findViewById(R.id.prod_image4);

        // when on click product image, let user to add the product
		_prodImage1.setOnClickListener(this);
		_prodImage2.setOnClickListener(this);
		_prodImage3.setOnClickListener(this);
		_prodImage4.setOnClickListener(this);

		prod_url1 = Globals.loadPreferences(ct, "product1");
		prod_url2 = Globals.loadPreferences(ct, "product2");
		prod_url3 = Globals.loadPreferences(ct, "product3");
		prod_url4 = Globals.loadPreferences(ct, "product4");
		
		// Empty slots get the inverse tint as a placeholder and filled slots load their image.
		// Only slot 1's filled branch reveals mProductsLayout.
		if (prod_url1.isEmpty()) {
            // if product image is empty, user can click the image and add the product
			_prodImage1.clearColorFilter();
			_prodImage1.setColorFilter(getResources().getColor(R.color.inverse_color));
		} else {
            mProductsLayout.setVisibility(View.VISIBLE);
			_prodImage1.clearColorFilter();
            ImageUtils.load(this, prod_url1, _prodImage1, R.drawable.loading_icon);
		}
		if (prod_url2.isEmpty()) {
            // if product image is empty, user can click the image and add the product
			_prodImage2.clearColorFilter();
			_prodImage2.setColorFilter(getResources().getColor(R.color.inverse_color));
		} else {
			_prodImage2.clearColorFilter();
            ImageUtils.load(this, prod_url2, _prodImage2, R.drawable.loading_icon);
		}
		if (prod_url3.isEmpty()) {
            // if product image is empty, user can click the image and add the product
			_prodImage3.setColorFilter(getResources().getColor(R.color.inverse_color));
		} else {
			_prodImage3.clearColorFilter();
            ImageUtils.load(this, prod_url3, _prodImage3, R.drawable.loading_icon);
		}

		if (prod_url4.isEmpty()) {
			_prodImage4.setColorFilter(getResources().getColor(R.color.inverse_color));
		} else {
			_prodImage4.clearColorFilter();
            ImageUtils.load(this, prod_url4, _prodImage4, R.drawable.loading_icon);

		}
		// Loading profile image
		_staffName.setText(Globals.loadPreferences(ct, "name"));
		_staffDesignation.setText(Globals.loadPreferences(ct, "designation"));
		// The description is stored as HTML and rendered with Html.fromHtml; SubmitData later
		// reads it back as plain text through getText().toString().
		_staffDescription.setText(Html.fromHtml(Globals.loadPreferences(ct, "description")));
		String url = Globals.loadPreferences(ct, "image");
        ImageUtils.load(this, url, _profileImage, R.drawable.logo);

		updateHoursDays();

		// Uses external storage when it is mounted and falls back to the app's private files
		// directory otherwise, so mFileTemp always has a path.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(),
					TEMP_PHOTO_FILE_NAME);
		} else {
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}
		
		// Calling UrlToFile method by thread bcoz it is Network call
		new Thread(
				new Runnable() {
					@Override
					public void run() {
						UrlToFile(Globals
								.loadPreferences(ct, "image"));

					}
				}).start();

		segmentedGroup = (SegmentedGroup) findViewById(R.id.segmentedcontrol);
		segmentedGroup.setTintColor(
				getResources().getColor(R.color.inverse_color), getResources()
						.getColor(R.color.main_color));
		segmentedGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// All three panels are hidden first, so exactly one is visible after any
						// change to a known segment.
						productsLayout.setVisibility(View.GONE);
						hoursLayout.setVisibility(View.GONE);
						bioLayout.setVisibility(View.GONE);

						switch (checkedId) {
						case R.id.seg_product:
							productsLayout.setVisibility(View.VISIBLE);
							break;
						case R.id.seg_hours:
							hoursLayout.setVisibility(View.VISIBLE);
							break;
						case R.id.seg_bio:
							bioLayout.setVisibility(View.VISIBLE);
							break;
						}

					}
				});

		// This replaces the listener attached to this view earlier, so its clicks no longer reach
		// onClick(View).
		_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// refresh is asynchronous, so the init here runs at once with isEdit false and
				// locks the fields before the new data arrives.
				refresh();
				isEdit = false;
				_editInfo.setImageResource(R.drawable.edit_btn);
				init(isEdit);
			}
		});

		// Also replaces the earlier listener. isEdit is cleared before SubmitData starts, so the
		// init in onPostExecute locks the fields after a successful save.
		_editInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isEdit) {
					isEdit = false;
					_editInfo.setImageResource(R.drawable.edit_btn);
					new SubmitData().execute();
				} else {
					mProductsLayout.setVisibility(View.VISIBLE);
					isEdit = true;
					init(isEdit);
					_editInfo.setImageResource(R.drawable.cloud);
				}
			}
		});
		// Must run after the setOnClickListener calls, because attaching a click listener makes a
		// view clickable again. Running it last leaves the product images unclickable in view
		// mode.
		init(isEdit);
	}

	/**
	 * Logs in again with the stored request. On a response it stores the result in UserManager
	 * (second argument true unless the current user is switched), copies the fields to preferences
	 * through handleLoginResponse, and reapplies the current edit state. A JSONException is only
	 * printed.
	 */
	private void refresh() {
		new RequestManager(this).login(UserPreferences.loginRequest(), new OnResponse<LoginResponse>() {
			@Override public void onResponse(LoginResponse o) {
				UserManager.setLoginResponse(o, !UserManager.getCurrentUser().isSwitched());
				try {
					handleLoginResponse(ct, o.toJsonObject());
					init(isEdit);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Copies 17 string fields from the login JSON into preferences in order. getString throws on
	 * the first missing key, and any keys saved before that point stay saved.
	 */
	public static void handleLoginResponse(Context ct, JSONObject jObj) throws JSONException {
		Globals.savePreferences(ct, "staff_id", jObj.getString("staff_id"));
		Globals.savePreferences(ct, "name", jObj.getString("name"));
		Globals.savePreferences(ct, "designation", jObj.getString("designation"));
		Globals.savePreferences(ct, "image", jObj.getString("image"));
		Globals.savePreferences(ct, "description", jObj.getString("description"));
		Globals.savePreferences(ct, "product1_name", jObj.getString("product1_name"));
		Globals.savePreferences(ct, "product1", jObj.getString("product1"));
		Globals.savePreferences(ct, "product2_name", jObj.getString("product2_name"));
		Globals.savePreferences(ct, "product2", jObj.getString("product2"));
		Globals.savePreferences(ct, "product3_name", jObj.getString("product3_name"));
		Globals.savePreferences(ct, "product3", jObj.getString("product3"));
		Globals.savePreferences(ct, "product4_name", jObj.getString("product4_name"));
		Globals.savePreferences(ct, "product4", jObj.getString("product4"));
		Globals.savePreferences(ct, "email", jObj.getString("email"));
		Globals.savePreferences(ct, "timing_id", jObj.getString("timing_id"));
		Globals.savePreferences(ct, "days", jObj.getString("days"));
		Globals.savePreferences(ct, "hours", jObj.getString("hours"));
	}

	/**
	 * Runs in onCreate and onResume, so values stored while MyHoursActivity was open show on
	 * return. The item layout is only ever shown here, never hidden.
	 */
	void updateHoursDays() {
		days = Globals.loadPreferences(ct, "days");
		hours = Globals.loadPreferences(ct, "hours");
		if (!TextUtils.isEmpty(days)) {
			mItemLayout.setVisibility(View.VISIBLE);
		}
		_staffDays.setText(days);
		_staffHours.setText(hours);
	}

	/**
	 * Locks or unlocks the three text fields in four ways (focus in touch mode, cursor, focus,
	 * click) and sets whether the product images are clickable.
	 */
	void init(boolean editStatus) {

		_staffName.setFocusableInTouchMode(editStatus);
		_staffDesignation.setFocusableInTouchMode(editStatus);
		_staffDescription.setFocusableInTouchMode(editStatus);

		_staffName.setCursorVisible(editStatus);
		_staffDesignation.setCursorVisible(editStatus);
		_staffDescription.setCursorVisible(editStatus);

		_staffName.setFocusable(editStatus);
		_staffDesignation.setFocusable(editStatus);
		_staffDescription.setFocusable(editStatus);

		_staffName.setClickable(editStatus);
		_staffDesignation.setClickable(editStatus);
		_staffDescription.setClickable(editStatus);

		_prodImage1.setClickable(editStatus);
		_prodImage2.setClickable(editStatus);
		_prodImage3.setClickable(editStatus);
		_prodImage4.setClickable(editStatus);

		if (editStatus) {
			_staffName.setBackgroundResource(R.color.profile_edit_clor);
			_staffDesignation.setBackgroundResource(R.color.profile_edit_clor);
			_staffDescription.setBackgroundResource(R.color.profile_edit_clor);
			_addService.setVisibility(View.VISIBLE);
			_addHours.setVisibility(View.VISIBLE);
			// A slot counts as filled when its lowercased URL contains a fixed host substring. A
			// filled slot shows its delete button untinted; an empty URL "" fails the test and
			// shows the tinted add_product placeholder.
			if (prod_url1.toLowerCase().contains("saloncloudsplus")) {
				del_prod1.setVisibility(View.VISIBLE);
				_prodImage1.clearColorFilter();
			} else {
				_prodImage1.setImageResource(R.drawable.add_product);
				_prodImage1.setColorFilter(getResources().getColor(R.color.inverse_color));
			}

			if (prod_url2.toLowerCase().contains("saloncloudsplus")) {
				del_prod2.setVisibility(View.VISIBLE);
				_prodImage2.clearColorFilter();
			} else {
				_prodImage2.setImageResource(R.drawable.add_product);
				_prodImage2.setColorFilter(getResources().getColor(R.color.inverse_color));
			}

			if (prod_url3.toLowerCase().contains("saloncloudsplus")) {
				del_prod3.setVisibility(View.VISIBLE);
				_prodImage3.clearColorFilter();
			} else {
				_prodImage3.setImageResource(R.drawable.add_product);
				_prodImage3.setColorFilter(getResources().getColor(R.color.inverse_color));
			}

			if (prod_url4.toLowerCase().contains("saloncloudsplus")) {
				del_prod4.setVisibility(View.VISIBLE);
				_prodImage4.clearColorFilter();
			} else {
				_prodImage4.setImageResource(R.drawable.add_product);
				_prodImage4.setColorFilter(getResources().getColor(R.color.inverse_color));
			}

		} else {
			// View mode hides both add buttons and all four delete buttons. The product images
			// keep whatever was last drawn, including placeholders drawn in edit mode.
			_addService.setVisibility(View.GONE);
			_addHours.setVisibility(View.GONE);
			_staffName.setBackgroundResource(android.R.color.transparent);
			_staffDesignation.setBackgroundResource(android.R.color.transparent);
			_staffDescription.setBackgroundResource(android.R.color.transparent);
			del_prod1.setVisibility(View.GONE);
			del_prod2.setVisibility(View.GONE);
			del_prod3.setVisibility(View.GONE);
			del_prod4.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateHoursDays();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.profile_pic:
			if (isEdit) {
				selectImage();
			} else {
				// Outside edit mode the tap shows the local copy in mFileTemp, not the remote URL.
				viewImage(mFileTemp);
			}
			break;
		case R.id.add_hours:
			Intent hoursIntent = new Intent(MyProfile.this, MyHoursActivity.class);
			// Each line becomes one array entry, so "Mon\nTue" gives ["Mon", "Tue"]; an empty
			// string gives one empty entry.
			hoursIntent.putExtra("days", days.split("\n"));
			hoursIntent.putExtra("hours", hours.split("\n"));
			hoursIntent.putExtra("isAddorOther", "Add");
			startActivity(hoursIntent);
			break;
		case R.id.back:
			finish();
			break;
		case R.id.prod_image1:
			addProduct(1);
			break;

		case R.id.prod_image2:
			addProduct(2);
			break;

		case R.id.prod_image3:
			addProduct(3);
			break;

		case R.id.prod_image4:
			addProduct(4);
			break;

		// The slot is cleared on screen before the server answers. Saved preferences and the
		// in-memory URL and name are cleared only when DeleteProduct gets a "true" status.
		case R.id.prod_delete1:
			_prodImage1.setImageResource(R.drawable.add_product);
			mProd1.setText("");
			del_prod1.setVisibility(View.GONE);
			new DeleteProduct(prod_url1, 1).execute();

			break;
		case R.id.prod_delete2:
			_prodImage2.setImageResource(R.drawable.add_product);
			mProd2.setText("");
			del_prod2.setVisibility(View.GONE);
			new DeleteProduct(prod_url2, 2).execute();
			break;
		case R.id.prod_delete3:
			_prodImage3.setImageResource(R.drawable.add_product);
			mProd3.setText("");
			del_prod3.setVisibility(View.GONE);
			new DeleteProduct(prod_url3, 3).execute();
			break;
		case R.id.prod_delete4:
			_prodImage4.setImageResource(R.drawable.add_product);
			mProd4.setText("");
			del_prod4.setVisibility(View.GONE);
			new DeleteProduct(prod_url4, 4).execute();
			break;
		}
	}

	/**
	 * The request code is the slot number 1 to 4, which onActivityResult groups into the
	 * product-slot cases.
	 */
	void addProduct(int which_prod) {
		Intent i = new Intent(MyProfile.this, MyProductsActivity.class);
		i.putExtra("whichprod", which_prod);
		startActivityForResult(i, which_prod);

	}

	/**
	 * The dialog acts on the tapped label's text, so the labels in items must match the strings
	 * compared below.
	 */
	private void selectImage() {
		final CharSequence[] items = { "Camera", "Our Gallery", "Cancel" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setTitle("Pick Photo!");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (items[item].equals("Camera")) {
					Intent takePicture = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes straight to temp.jpg. Its Uri is also kept in captureUri
					// because a capture given EXTRA_OUTPUT may return no data Uri.
					File f = new File(Environment.getExternalStorageDirectory(),
							"temp.jpg");
					takePicture.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(f));
					captureUri = Uri.fromFile(f);
					startActivityForResult(takePicture, REQUEST_CAMERA);
				} else if (items[item].equals("Our Gallery")) {
					Intent pickPhoto = new Intent(
							Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(pickPhoto, SELECT_FILE);
				} else if (items[item].equals("Cancel")) {
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}

	/**
	 * Looks for activities answering the crop action. If none exist it shows a toast. Otherwise it
	 * asks for a 200 by 200, 1:1 crop with the bitmap returned in the "data" extra, and sends the
	 * request to the first match by explicit component, so no chooser appears.
	 */
	private void doCrop(int fromCrop, Uri mImageCaptureUri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");
		List<ResolveInfo> list = getPackageManager().queryIntentActivities(
				intent, 0);
		int size = list.size();
		if (size == 0) {
			Toast.makeText(this, "Can not find image crop app",
					Toast.LENGTH_SHORT).show();
		} else {
			intent.setData(mImageCaptureUri);
			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 200);
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", true);
			if (size >= 1) {
				Intent i = new Intent(intent);
				ResolveInfo res = list.get(0);
				i.setComponent(new ComponentName(res.activityInfo.packageName,
						res.activityInfo.name));
				startActivityForResult(i, fromCrop);
			}

		}

	}

	/**
	 * Set when the camera option is chosen and read when that capture's result arrives.
	 */
	Uri captureUri;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results fall through with nothing done, and super is called only for
		// RESULT_OK.
		if (resultCode == RESULT_OK) {
			Bitmap bmp = null;
			switch (requestCode) {
			case 1:
			case 2:
			case 3:
			case 4:
				if (resultCode == RESULT_OK) {
					// The slot is chosen by the "result" extra (default 1), not by the request
					// code. For example, request code 3 carrying result 2 updates slot 2 from
					// mProd2Path and prodname2.
					int result = data.getIntExtra("result", 1);
					if (result == 1) {
						_prodImage1.clearColorFilter();
						_prodImage1.setImageURI(Uri.fromFile(mProd1Path));
						mProd1.setText(prodname1);

					} else if (result == 2) {
						_prodImage2.clearColorFilter();
						_prodImage2.setImageURI(Uri.fromFile(mProd2Path));
						mProd2.setText(prodname2);
					} else if (result == 3) {
						_prodImage3.clearColorFilter();
						_prodImage3.setImageURI(Uri.fromFile(mProd3Path));
						mProd3.setText(prodname3);
					} else if (result == 4) {
						_prodImage4.clearColorFilter();
						_prodImage4.setImageURI(Uri.fromFile(mProd4Path));
						mProd4.setText(prodname4);
					}
				}
				break;
			// Both photo sources go through crop with the same CROP_IMAGE code, so one branch
			// handles the final bitmap.
			case REQUEST_CAMERA: // CAMERA
				doCrop(CROP_IMAGE, captureUri);
				break;
			case SELECT_FILE: // GALLERY
				Uri selectedImageUri = data.getData();
				doCrop(CROP_IMAGE, selectedImageUri);
				break;
			case CROP_IMAGE: // CROP
				// The cropped bitmap is shown at once and, when present, written over mFileTemp,
				// replacing the downloaded copy that SubmitData would otherwise upload.
				Bundle extras = data.getExtras();
				if (extras != null) {
					bmp = (Bitmap) extras.getParcelable("data");
					_profileImage.setImageBitmap(bmp);
					if (bmp != null) {
						getFileFromBitmap(bmp);
					}
				}
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Compresses the bitmap to JPEG at quality 100 in memory, then writes the bytes to mFileTemp.
	 * If the file cannot be opened it returns with nothing written; a failed write still closes
	 * the stream.
	 */
	private void getFileFromBitmap(Bitmap bm) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		byte[] bitmapdata = bos.toByteArray();
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(mFileTemp);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		try {
			fos.write(bitmapdata);
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// ------------------------SUBMIT DETAILS---------------------------//
	class SubmitData extends AsyncTask<Void, Integer, String> {
		ProgressDialog pd;
		String staffNameStr, desgStr, descStr;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The text is read here on the UI thread so doInBackground never touches views.
			staffNameStr = _staffName.getText().toString().trim();
			desgStr = _staffDesignation.getText().toString().trim();
			descStr = _staffDescription.getText().toString().trim();
			pd = Globals.createProgressDialog(ct);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			// The endpoint is STAFF_EDIT followed by the stored staff_id; email comes from
			// preferences rather than from a field on screen.
			String res = ServerMethod.postProfileData(Globals.STAFF_EDIT
					+ Globals.loadPreferences(ct, "staff_id"), staffNameStr,
					Globals.loadPreferences(ct, "email"), desgStr, descStr,
					prodname1, mProd1Path, prodname2, mProd2Path, prodname3,
					mProd3Path, prodname4, mProd4Path, mFileTemp);
			Log.v("devtag", "Staff Edit Response::::" + res);
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.cancel();
			// An empty reply or one without "status" gets the generic alert. A status other than
			// "true" or "false" does nothing, and parse errors get the generic alert.
			if (result.length() != 0 && result.contains("status")) {
				try {
					JSONObject jObj = new JSONObject(result);
					String status = jObj.getString("status");
					if (status.equalsIgnoreCase("false")) {
						Globals.showAlert(ct, "Error",
								jObj.getString("msg"));
					} else if (status.equalsIgnoreCase("true")) {
						// Saves 14 of the returned fields. timing_id, days and hours are not read
						// from this reply.
						Globals.savePreferences(ct, "staff_id", jObj.getString("staff_id"));
						Globals.savePreferences(ct, "name", jObj.getString("name"));
						Globals.savePreferences(ct, "designation", jObj.getString("designation"));
						Globals.savePreferences(ct, "image", jObj.getString("image"));
						Globals.savePreferences(ct, "description", jObj.getString("description"));
						Globals.savePreferences(ct, "product1_name", jObj.getString("product1_name"));
						Globals.savePreferences(ct, "product1", jObj.getString("product1"));
						Globals.savePreferences(ct, "product2_name", jObj.getString("product2_name"));
						Globals.savePreferences(ct, "product2", jObj.getString("product2"));
						Globals.savePreferences(ct, "product3_name", jObj.getString("product3_name"));
						Globals.savePreferences(ct, "product3", jObj.getString("product3"));
						Globals.savePreferences(ct, "product4_name", jObj.getString("product4_name"));
						Globals.savePreferences(ct, "product4", jObj.getString("product4"));
						Globals.savePreferences(ct, "email", jObj.getString("email"));

						// isEdit is already false here, so this locks the fields and hides the
						// edit controls.
						init(isEdit);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Globals.showAlert(ct, "Error",
							"Please try again later");
				}
			} else {
				Globals.showAlert(ct, "Error",
						"Please try again later");
			}
		}
	}

	// -----------------DELETING PRODUCTS--------------------------/
	class DeleteProduct extends AsyncTask<Void, String, String> {
		ProgressDialog pd;
		String prod_url;
		int prodpos;

		public DeleteProduct(String prod_url, int prodpos) {
			this.prod_url = prod_url;
			this.prodpos = prodpos;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = Globals.createProgressDialog(ct);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			// The request URL is DELETE_PRODUCT, then staff_id, then "?product=" and the slot's
			// image URL.
			String res = ServerMethod.getSourceCode(Globals.DELETE_PRODUCT
					+ Globals.loadPreferences(ct, "staff_id") + "?product="
					+ prod_url);
			Log.v("devtag", "prod url:" + Globals.DELETE_PRODUCT
					+ Globals.loadPreferences(ct, "staff_id") + "?product="
					+ prod_url);
			Log.v("devtag", "prod response:" + res);
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.cancel();
			try {
				JSONObject jObj = new JSONObject(result);
				String status = jObj.getString("status");
				// Unlike SubmitData, this status test is case-sensitive, so only "true" counts.
				// Any other status or a parse error shows a toast while the slot stays blank on
				// screen.
				if (status.equals("true")) {
					if (prodpos == 1) {
						Globals.savePreferences(ct, "product1_name", "");
						Globals.savePreferences(ct, "product1", "");
						prod_url1 = "";
						prodname1 = "";
					} else if (prodpos == 2) {
						Globals.savePreferences(ct, "product2_name", "");
						Globals.savePreferences(ct, "product2", "");
						prod_url2 = "";
						prodname2 = "";
					} else if (prodpos == 3) {
						Globals.savePreferences(ct, "product3_name", "");
						Globals.savePreferences(ct, "product3", "");
						prod_url3 = "";
						prodname3 = "";
					} else if (prodpos == 4) {
						Globals.savePreferences(ct, "product4_name", "");
						Globals.savePreferences(ct, "product4", "");
						prod_url4 = "";
						prodname4 = "";
					}
				} else {
					Toast.makeText(ct, "Product not deleted", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(ct, "Product not deleted", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Copies in 1024-byte chunks, writing exactly what each read returned until read gives -1; for
	 * example, 2500 bytes read in full chunks are written as 1024, 1024 and 452. Neither stream is
	 * closed here.
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {

		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	/**
	 * Downloads the stored image value (resolved through Request.serverUrl) into mFileTemp. Nested
	 * finally blocks close the output and then the input even if copying fails; failures are only
	 * printed, and the caller is not told.
	 */
	public void UrlToFile(String urlString) {
		try {
			URL url = new URL(Request.serverUrl(urlString));
			InputStream inputStream = url.openStream();
			try {
				OutputStream outputStream = new FileOutputStream(mFileTemp);
				try {
					copyStream(inputStream, outputStream);
				} finally {
					outputStream.close();
				}
			} finally {
				inputStream.close();
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Turns the EXIF orientation tag into degrees: 90, 180 or 270 for the matching rotate values.
	 * A missing tag, any other value, or any exception while reading gives 0.
	 */
	public static int getFileOrientation(String path) {
		int orientation = 0;
		try {
			ExifInterface exifReader = new ExifInterface(path);
			int angle = exifReader.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			if (angle == ExifInterface.ORIENTATION_ROTATE_90) {
				orientation = 90;
			} else if (angle == ExifInterface.ORIENTATION_ROTATE_180) {
				orientation = 180;
			} else if (angle == ExifInterface.ORIENTATION_ROTATE_270) {
				orientation = 270;
			}
		} catch (Exception e) {
		}

		return orientation;
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.staff_old_updated;
	}

}
