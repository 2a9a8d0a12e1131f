/*
 * Keeps an album of before/after photo pairs, one row per pair, and stores the whole album as a
 * single delimited string in SharedPreferences. Taps on a row's left or right slot record the row
 * in selectedCellPos and the side in isBeforeImg, then either open the camera or gallery, open
 * ImageMatch for comparison, or clear one slot. onActivityResult reads those two static fields to
 * decide which ImageInfo receives the decoded, labelled picture, which FileCache saves under a
 * timestamp name. After every change, ImageAlbumAdapter.refresh reshapes the list so a blank entry
 * row sits on top when needed, then rewrites the preference string. When launched with the
 * ImageGridFragment extra, a toolbar button merges each pair side by side into a JPEG and uploads
 * each one with BeforeAfterTask.
 */
package com.fenvarix.imagegallery;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybetor.network.ImagePicker;
import com.cybetor.utils.Globals;
import com.cybetor.utils.Utils;
import com.fenvarix.BaseActivity;
import com.fenvarix.R;
import com.fenvarix.ServerMethod;
import com.fenvarix.cache.ImageLoader;
import com.fenvarix.gallery.ImageGridFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageAlbum extends BaseActivity {

	/**
	 * Name of the preferences file for this screen; savePreferences and loadPreferences both open
	 * it, so every key here, IMAGE_SHARED_PREF included, lives in the same file.
	 */
	public static final String SHARED_PREF = "ImageAlbum";
	public static ListView listView;
	private static final String IMAGE_SHARED_PREF = "IMAGE_SHARED_PREF";
	/**
	 * Separates rows in the stored string, while spliterImage separates a row's before name from
	 * its after name; "aSIMAGEbSDATAcSIMAGEd" holds the rows (a, b) and (c, d). Both are plain
	 * letters, so String.split treats them literally.
	 */
	private static final String spliterData = "SDATA";
	private static final String spliterImage = "SIMAGE";

	/**
	 * Static, so the adapter, the click listeners and the upload task all work on this one list;
	 * index 0 is the top row shown in the list.
	 */
	public static ArrayList<ImageInfo> imageList = new ArrayList<ImageInfo>();
	/**
	 * Index of the row last tapped, or -1 until a tap; onActivityResult stores the new picture
	 * into imageList at this index, so it must still be valid when the picker returns.
	 */
	public static int selectedCellPos = -1;
	/**
	 * True when the tapped slot is the before (left) image and false for the after (right) image.
	 */
	public static boolean isBeforeImg = true;
	private ImageAlbumAdapter adapter;
	/**
	 * Marker name that getView swaps in for an empty slot on row 0 so the placeholder drawables
	 * are shown.
	 */
	private static final String defaultImg = "default";

	/**
	 * Also used as the request code for the camera permission request.
	 */
	private static final int PICK_FROM_CAMERA = 1;
	private static final int PICK_FROM_FILE = 2;
	/**
	 * Result code for the ImageMatch screen; an OK result deletes the compared row and closes this
	 * screen.
	 */
	private static final int REQUEST_BEFORE_AFTER_MATCH = 3;
	private static Uri mImageCaptureUri;
	private static final String JPEG_FILE_SUFFIX = ".jpg";
	private static final String JPEG_FILE_PREFIX = "IMG_";
	/**
	 * Absolute path of the file the camera writes into; onActivityResult decodes this file rather
	 * than any data in the returned intent.
	 */
	private static String mCurrentPhotoPath;
	private static final String CAMERA_DIR = "/dcim/";

	String path;
	private Context context;
	Context ctx;
	Toolbar toolbar;
	ImageView rightImage;
    String before,after;
	Bitmap before_bitmap,after_bitmap;
	/**
	 * beforAfter holds the merged file most recently written; each BeforeAfterTask copies it when
	 * it is constructed.
	 */
	File beforeFile,afterFile,beforAfter=null;
	private FileCache fileCache = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The camera or gallery may run while this activity is destroyed, so the pick state is
		// restored here before anything reads it; onActivityResult then targets the same row, side
		// and photo file.
		if (savedInstanceState != null) {
			mImageCaptureUri = savedInstanceState.getParcelable("mImageCaptureUri");
			mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
			selectedCellPos = savedInstanceState.getInt("selectedCellPos", selectedCellPos);
			isBeforeImg = savedInstanceState.getBoolean("isBeforeImg", isBeforeImg);
		}




		setActionBarTitle("Before & After");
		Log.d("VRV","beeeeeeeeeeeeeeeeeeeeeeeeeeeee");

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		rightImage = (ImageView)toolbar.findViewById(R.id.rightImage);

		context = this;
		// Created before setInitials and the adapter because getView and the delete paths need it.
		fileCache=new FileCache(context);
		ctx=this;

		// Must run before adapter.refresh: refresh rewrites the stored string from imageList, so
		// refreshing an empty list first would overwrite the saved album with an empty value.
		setInitials();

		// check if Permission is Granted or not
		if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA)
				== PackageManager.PERMISSION_DENIED) {

			// Asked at start-up with the same code as the camera request; addImage checks the
			// permission again before using the camera.
			ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA}, PICK_FROM_CAMERA);

		}




		listView = (ListView) findViewById(R.id.imageAlbum_lv);
		adapter = new ImageAlbumAdapter(context);
		listView.setAdapter(adapter);
		// Adds the blank entry row on top when needed and re-saves the list.
		adapter.refresh();




		// Usage help; shown on every creation, including after rotation, since it is not gated on
		// savedInstanceState.
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		String alertMsg = "Left column shows your before image, and the right column shows the after image.\n" +

				"Delete:\n" +
				"You must long press a row to delete a before and after image.\n" +

				"Compare:\n" +
				"Touch a row to compare your images\n"+
				"Share:\n" +
				"Touch a row and click the top share button to email your before " +
				"and after image.";


		alert.setMessage(alertMsg);



		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});


		alert.show();


		// Upload mode is on only when the launching intent carries true under the canonical class
		// name of ImageGridFragment.
		if(getIntent().getBooleanExtra(ImageGridFragment.class.getCanonicalName(), false))
			setUpUploadImages();
	}

	/**
	 * Turns the toolbar text view into a cloud icon button aligned right and centred vertically;
	 * its click merges and uploads every row except index 0.
	 */
	private void setUpUploadImages() {
		
		setRightTitleText("");
		android.widget.TextView textView = getTextView();
		Utils.log(this,"View.VISIBLE : "+ View.VISIBLE);
		Utils.log(this,"View.INVISIBLE : "+ View.INVISIBLE);
		Utils.log(this,"View.GONE : "+ View.GONE);
		Utils.log(this,"textView.getVisibility() : "+ textView.getVisibility());
		textView.setVisibility(View.VISIBLE);
		textView.setBackgroundResource(R.drawable.cloud_white);

		// Size is 30 by 24 in scaled dp units from dimension resources, with a 15 unit right
		// margin.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(int) getResources().getDimension(R.dimen._30sdp),
				(int) getResources().getDimension(R.dimen._24sdp) );

		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.setMargins(0, 0, (int) getResources().getDimension(R.dimen._15sdp), 0);
		textView.setLayoutParams(params);





		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Log.d("VRV","size    "+imageList.size());

				ArrayList<String> itemlist=new ArrayList<>();

				// Starts at 1 because index 0 is the top row, which refresh uses as the entry row.
				for(int i=0;i<imageList.size();i++){
					Log.d("VRV","item    "+i);

					if(i==0) {
						continue;
					}



					// Records each row index handled during this click; itemlist is new on every
					// click, so a later click processes all rows again.
					if(!itemlist.contains(String.valueOf(i))){
						itemlist.add(String.valueOf(i));
						Log.d("VRV","iiiiiiiiiiiiiiiiiiiiiiiiiiii   "+i);



						ImageInfo imageInfo = imageList.get(i);


						FileCache cache=new FileCache(ImageAlbum.this);
						// Both names are resolved through a fresh FileCache; an empty name still
						// yields a file, and getBitmap then supplies a placeholder.
						beforeFile = cache.getFile(imageInfo.getBefore_name());
						afterFile = cache.getFile(imageInfo.getAfter_name());


						Log.d("VRV","in album Before : "+imageInfo.getBefore_name());
						Log.d("VRV","in album After : "+imageInfo.getAfter_name());

						// getBitmap substitutes the no_image_available drawable when a file cannot
						// be decoded, so a row with one missing side still produces a merged
						// image.
						before_bitmap=getBitmap(beforeFile);
						after_bitmap=getBitmap(afterFile);


						// savebitmap reads BeforeAfterMerge.merge_image, so the merge must be
						// stored there before the save call.
						BeforeAfterMerge.merge_image = combineImages(before_bitmap, after_bitmap);
						beforAfter=null;
						// Row index makes the name unique per row, e.g. row 3 is written as
						// beforeafter3.jpg; a null result means the write failed and the row is
						// skipped without an upload.
						beforAfter=savebitmap("beforeafter"+i);
						if (beforAfter == null) {
							continue;
						}


						Log.d("VRV","beforeafter name    "+beforAfter.getName()+"     "+beforAfter.getAbsolutePath());


						// The task takes beforAfter when it is created, so each upload keeps its
						// own file.
						new BeforeAfterTask().execute();


					}

				}

			}
		});


	}
	
	/**
	 * Rebuilds imageList from the stored string: split into rows on spliterData, then each row
	 * into names on spliterImage. "SIMAGEb" gives ImageInfo("", "b") and "aSIMAGE" gives ["a"], so
	 * the after name defaults to "". With nothing stored the list starts empty.
	 */
	public void setInitials() {
		String sharedStr = loadPreferences(context, IMAGE_SHARED_PREF);
		
		Log.e("on load sharedpref", "" + sharedStr);
		if (sharedStr != null && sharedStr.length() > 0) {
			 imageList = new ArrayList<ImageInfo>();
			String[] imgDatas = sharedStr.split(spliterData);
			
			if (imgDatas != null && imgDatas.length > 0) {
				for (String s : imgDatas) {
					String name = s;
					String[] imgNames = name.split(spliterImage);
					
					if (imgNames != null && imgNames.length > 0) {
						for (int i = 0; i < imgNames.length; i++) {
							 name = imgNames[i];
							Log.e("Image name is", "^^^^^^^^^^^^^" + name);
						}
						// Only the first two pieces are used; a row with more separators keeps
						// just its first before and after names.
						imageList.add(new ImageInfo(imgNames[0], imgNames.length > 1 ? imgNames[1] : ""));
					}
					Log.e("image ingo size is","-^^^^^^^^^^^^^-" + imageList.size());
					
				}
			}
		}else
		imageList = new ArrayList<ImageInfo>();
			
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("mImageCaptureUri", mImageCaptureUri);
		outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
		outState.putInt("selectedCellPos", selectedCellPos);
		outState.putBoolean("isBeforeImg", isBeforeImg);
	}

	/**
	 * commit writes synchronously, so the value is on disk before the next loadPreferences.
	 */
	public static void savePreferences(Context mContext, String key, String value) {

		SharedPreferences sharedPreferences = mContext.getSharedPreferences(
				SHARED_PREF, 0); // 0 - for private mode
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Casts the context to Activity, so callers must pass an Activity; returns "" when the key is
	 * absent or reading it throws.
	 */
	public static String loadPreferences(Context mContext, String key) {
		SharedPreferences sharedPreferences = ((Activity) mContext)
				.getSharedPreferences(SHARED_PREF, 0); // 0 - for private mode
		String val = "";
		try {
			val = sharedPreferences.getString(key, "");
		} catch (Exception e) {
		}
		return val;
	}

	/**
	 * Opens ImageMatch for the selected row with both file names; the extra keys "berfore" and
	 * "after" must match the ones ImageMatch reads.
	 */
	private void showMatchImage() {
		ImageInfo imageInfo = imageList.get(selectedCellPos);
		Log.d("VRV", "selected pos      " + selectedCellPos);
		Intent intent = new Intent(this, ImageMatch.class);
		intent.putExtra("berfore", imageInfo.getBefore_name());
		intent.putExtra("after", imageInfo.getAfter_name());
		startActivityForResult(intent, REQUEST_BEFORE_AFTER_MATCH);
	}

	/**
	 * True only for rows other than index 0 that have at least one image name. For row 0 this is
	 * always false, so taps there never open the comparison screen.
	 */
	private boolean isMatchImg() {
		boolean isShow = false;
		if (selectedCellPos != 0) {
		ImageInfo imageInfo = imageList.get(selectedCellPos);
		if ((imageInfo.getBefore_name() != null && imageInfo.getBefore_name().length() > 0)
				|| (imageInfo.getAfter_name() != null && imageInfo.getAfter_name().length() > 0))
			isShow = true;
		}

		return isShow;
	}

	/**
	 * Long-press delete: row 0 is never removed here, and empty rows are ignored. After
	 * confirmation, both files are deleted, the entry is removed, and refresh re-saves the list.
	 */
	private void removeCell() {
		if (selectedCellPos != 0) {
			if (isMatchImg()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("Delete");
				builder.setMessage("Are you sure you want to remove this image?");
				builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ImageInfo imageInfo = imageList.get(selectedCellPos);
						fileCache.deleteFile(imageInfo.getBefore_name());
						fileCache.deleteFile(imageInfo.getAfter_name());
						imageList.remove(selectedCellPos);
						adapter.refresh();
					}
				});
				builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
				builder.setCancelable(true);
				AlertDialog alert = builder.create();
				alert.setCanceledOnTouchOutside(true);
				alert.show();
			}
		}
	}

	/**
	 * Clears a single slot: the file is deleted and the name set to "", so the row stays. refresh
	 * may then drop the blank top row if the row below it has no after image.
	 */
	private void removeImage() {
		ImageInfo imageInfo = imageList.get(selectedCellPos);
		if (isBeforeImg) {
			fileCache.deleteFile(imageInfo.getBefore_name());
			imageInfo.setBefore_name("");
		} else {
			fileCache.deleteFile(imageInfo.getAfter_name());
			imageInfo.setAfter_name("");
		}
		adapter.refresh();
	}

	/**
	 * Runs after ImageMatch returns OK. For row 0 only the after file is deleted. The entry is
	 * removed, the list re-saved, and this screen finished; any exception is printed and the
	 * screen stays open.
	 */
	private void removeCellImage() {
		try {
			if (selectedCellPos != 0) {
				fileCache.deleteFile(imageList.get(selectedCellPos).getBefore_name());
			}
			fileCache.deleteFile(imageList.get(selectedCellPos).getAfter_name());
			imageList.remove(selectedCellPos);
			adapter.refresh();
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void addImage() {

		String[] items = new String[] { "Take from camera", "Select from gallery" };
		// Local adapter for the two dialog items, separate from the list's adapter field.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, items);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Image");
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// Item 0 is the camera and item 1 is the gallery, matching the order of items.
				if (item == 0) {

					// check if Permission is Granted or not
					if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
							== PackageManager.PERMISSION_DENIED) {

						ActivityCompat.requestPermissions(ImageAlbum.this, new String[] {Manifest.permission.CAMERA}, PICK_FROM_CAMERA);

					}else {

						// From Camera
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						File f = null;
						try {
							// setUpPhotoFile also records mCurrentPhotoPath. The path must be set
							// before launching because the camera returns the image only through
							// the file.
							f = setUpPhotoFile();
							mCurrentPhotoPath = f.getAbsolutePath();
							Log.e("item 0", "^^^^^^^---" + mCurrentPhotoPath);
						} catch (IOException e) {
							e.printStackTrace();
							f = null;
							mCurrentPhotoPath = null;
						}
						// Passing this file URI as EXTRA_OUTPUT makes the camera write a full-size
						// photo there.
						mImageCaptureUri = Uri.fromFile(f);
						Log.e("upper imgeURI", "" + String.valueOf(mImageCaptureUri));
						intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
						try {
							intent.putExtra("return-data", true);
							startActivityForResult(intent, PICK_FROM_CAMERA);
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
					}




				} else if (item == 1) {
					// From Gallery
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_PICK);
					startActivityForResult(Intent.createChooser(intent, "Complete action using"),PICK_FROM_FILE);

				}

			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Reads the MediaStore DATA column of the first row for the URI through managedQuery, whose
	 * cursor the activity manages.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results are handled; a cancelled pick leaves the row and the stored list
		// unchanged.
		if (resultCode == RESULT_OK) {
			Bitmap bmp = null;
			switch (requestCode) {
			case PICK_FROM_CAMERA:

				mImageCaptureUri.toString();
				if (resultCode == RESULT_OK) {
					Log.e("imageuri is", "---" + mImageCaptureUri);
					if (mImageCaptureUri != null) {
						String path = mImageCaptureUri.toString();
						Log.e("camera path iss--", "--" + path);
						Log.e("mcurrentpath--", "--" + mCurrentPhotoPath);
						
						File f = new File(mCurrentPhotoPath);
						
						bmp = decodeFile(f);
						
						if (bmp == null) {
							break;
						}
						int w = bmp.getWidth();
						int h = bmp.getHeight();
						Matrix mat = new Matrix();
						// Rotates by the angle Globals.getFileOrientation reports for the photo
						// file, so the saved image is upright; the gallery path below applies no
						// rotation.
						mat.postRotate(Globals.getFileOrientation(mCurrentPhotoPath));
						bmp = Bitmap.createBitmap(bmp, 0, 0, w, h, mat, true);
						// Names are timestamps in yyyyMMdd_HHmmss form, one per second.
						String imgName = getRandomFileName();
						Log.e("camera name is,", "----" + imgName);
						Bitmap newbmp = null;
						// The picture goes into the row chosen before the camera opened;
						// isBeforeImg picks the slot and its label.
						ImageInfo imageInfo = imageList.get(selectedCellPos);
						if (isBeforeImg) {
							
							newbmp = writeTextBitmap(bmp, "Before");
							
							fileCache.saveImageFile(newbmp,imgName);
							imageInfo.setBefore_name(imgName);
						} else {
							newbmp = writeTextBitmap(bmp, "After");
							fileCache.saveImageFile(newbmp,imgName);
							imageInfo.setAfter_name(imgName);
						}

						Log.e("camera pos", "----" + selectedCellPos);
						Log.e("camera before iamge", "----" + isBeforeImg);

						// refresh re-saves the stored string, so the new name is persisted
						// together with the saved file.
						adapter.refresh();
						adapter.notifyDataSetChanged();
						if (mImageCaptureUri != null) {
						}
					}
				}

				break;
			case PICK_FROM_FILE:
				mImageCaptureUri = data.getData();
				// First tries the MediaStore path; the ImagePicker fallback below handles URIs for
				// which that query gives no path.
				path = getRealPathFromURI(mImageCaptureUri);

				// fall back to the image picker when the media store gives no path
				if (path == null) {
					path = ImagePicker.getImagePath(getApplicationContext(), mImageCaptureUri);
				}

				if (path != null) {
					Log.e("real path iss--", "--" + path);
					File f = new File(path);
					bmp = decodeFile(f);
					if (bmp == null) {
						break;
					}

					String imgName = getRandomFileName();
					// Same flow as the camera case without rotation: decode downsampled, label,
					// save, and record the name in the selected row.
					ImageInfo imageInfo = imageList.get(selectedCellPos);

					Log.e("selectedCellPos", "----" + selectedCellPos);
					Log.e("isbefore iamge", "----" + isBeforeImg);
					Bitmap newbmp = null;
					if (isBeforeImg) {
						imageInfo.setBefore_name(imgName);
						Log.e("image name is,", "----" + imgName);
						newbmp = writeTextBitmap(bmp, "Before");
						fileCache.saveImageFile(newbmp,imgName);
					} else {
						newbmp = writeTextBitmap(bmp, "After");
						fileCache.saveImageFile(newbmp,imgName);
						imageInfo.setAfter_name(imgName);
					}
					adapter.refresh();
					adapter.notifyDataSetChanged();
					if (mImageCaptureUri != null) {
					}

				}

				break;
			
			case REQUEST_BEFORE_AFTER_MATCH:
				// Removes the compared row and finishes this screen.
				removeCellImage();
				break;

			}
		}
	}
	
	/**
	 * Two-pass decode. The first pass reads only the bounds; the loop then doubles inSampleSize
	 * while both halved sides stay at least 200. For 1600x1200: 800x600 gives scale 2, 400x300
	 * gives scale 4, and 200x150 fails, so decoding gives about 400x300. Returns null on
	 * IOException, including a missing file.
	 */
	private Bitmap decodeFile(File f){
	    Bitmap b = null;
	    try {
	        //Decode image size	   
	        BitmapFactory.Options o = new BitmapFactory.Options();
	        o.inJustDecodeBounds = true;
			o.inMutable = true;
	        FileInputStream fis = new FileInputStream(f);
	        BitmapFactory.decodeStream(fis, null, o);
	        fis.close();
	        
	        int width_tmp = o.outWidth;
	        int height_tmp = o.outHeight;
	        int scale = 1;
	        // halve the size while both sides stay at least 200 pixels
	        while (width_tmp / 2 >= 200 && height_tmp / 2 >= 200) {
	            width_tmp /= 2;
	            height_tmp /= 2;
	            scale *= 2;
	        }

	        //Decode with inSampleSize
	        BitmapFactory.Options o2 = new BitmapFactory.Options();
	        o2.inSampleSize = scale;
			// A mutable result is required because writeTextBitmap draws on the returned bitmap
			// through a Canvas.
			o2.inMutable = true;
			
	        fis = new FileInputStream(f);
	        b = BitmapFactory.decodeStream(fis, null, o2);
	        fis.close();
	    } catch (IOException e) {}
	    return b;
	}


	
	/**
	 * Draws the label onto the given bitmap in place and returns that same object. The text is
	 * bold, white, size 30 with a yellow glow, and its baseline is at (10, 30). Size drops to 10
	 * when the size 30 text is at least as wide as the bitmap minus 4 pixels. The bitmap must be
	 * mutable for the Canvas.
	 */
	private Bitmap writeTextBitmap(Bitmap bitmap, String text) {		
		
		Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);

		Paint paint = new Paint();
		paint.setStyle(Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setTypeface(tf);
		paint.setTextAlign(Align.LEFT);
		paint.setTextSize(30);

		Rect textRect = new Rect();
		paint.getTextBounds(text, 0, text.length(), textRect);

		Canvas canvas = new Canvas(bitmap);
		if (textRect.width() >= (canvas.getWidth() - 4))
			paint.setTextSize(10);
		paint.setShadowLayer(12, 0, 0, Color.YELLOW);
		int x = canvas.getWidth() / 4 - 2;
		int y = (int) (canvas.getHeight() / 2 - ((paint.descent() + paint
				.ascent()) / 2));

		canvas.drawText(text, 10, 30, paint);

		return bitmap;
	}
	
	private File setUpPhotoFile() throws IOException {

		File f = createImageFile();
		mCurrentPhotoPath = f.getAbsolutePath();

		return f;
	}

	/**
	 * Returns the SampleAlbum folder under the public Pictures directory, or under /dcim/ before
	 * API 8. Returns null when external storage is not mounted or the folder can't be created.
	 * mkdirs also returns false for an existing folder, hence the exists check.
	 */
	private File getAlbumDir() {

		File storageDir = null;

		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

			if (Build.VERSION.SDK_INT >= 8) {

				storageDir = new File(Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES ), getAlbumName());

			} else {

				storageDir = new File(Environment.getExternalStorageDirectory() + CAMERA_DIR + getAlbumName());

			}

			if (storageDir != null) {
				if (! storageDir.mkdirs()) {

					if (! storageDir.exists()){

						Log.d("CameraSample", "********************failed to create directory");

						return null;

					}

				}
			}

		} else {

			storageDir = null;

		}

		return storageDir;

	}

	private String getAlbumName() {
		Log.e("direcrty name--", "----2131623997");
		return  "SampleAlbum";
	}

	private File createImageFile() throws IOException {
		// Create an image file name

		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format( new Date() );
		// createTempFile places random digits between this prefix and the .jpg suffix, so each
		// capture gets its own file.
		String imageFileName = JPEG_FILE_PREFIX + timeStamp + "_";

		File albumF = getAlbumDir();

		// If getAlbumDir returned null, createTempFile falls back to the default temporary
		// directory.
		File imageF = File.createTempFile(imageFileName, JPEG_FILE_SUFFIX, albumF);

		return imageF;
	} 
	
	/**
	 * Resolves the DATA path for the URI and only logs it; every path returns null.
	 */
	public Drawable getDrawableImage(Context context, Uri src) {

		try {

			Activity a = (Activity) context;
			String[] projection = { MediaStore.Images.Media.DATA };

			Cursor cur = context.getContentResolver().query(src, projection,
					null, null, null);
			a.startManagingCursor(cur);

			if (cur != null) {
				int column_index = cur
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cur.moveToFirst();
				String path = "file://" + cur.getString(column_index);

				Log.e("drablle result", "----" + path);
				Log.e("cursor result", "----" + cur.getString(column_index));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	private String getRandomFileName() {
		SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd_HHmmss");
		return s.format(new Date());
	}
	
	/**
	 * getView inflates a new row for each position instead of reusing the given view, and decodes
	 * both bitmaps synchronously.
	 */
	public class ImageAlbumAdapter extends BaseAdapter {

		// Declare Variables

		private ImageLoader beforeImgLoader;
		private ImageLoader afterImgLoader;
		private LayoutInflater mInflater;

		private Context context;

		public ImageAlbumAdapter(Context context) {
			this.context = context;
			mInflater = LayoutInflater.from(this.context);

		}
		
		/**
		 * Reverses so the top row is last, then: when the second row from the top has no after
		 * name, drops the top row; when the top row has both names, adds a blank row above it; an
		 * empty list gets one blank row. Examples: [A full] becomes [blank, A]; [blank, B with
		 * before only] becomes [B]. It reverses back and re-saves every row with at least one
		 * name.
		 */
		public void refresh() {
			Log.e("trfresh called--", "---");
			Collections.reverse(imageList);
			int len = imageList.size();
			Log.e("trfresh list size--", "---" + len);
			if (len > 0) {
			if ((len - 2) != -1) {	
			ImageInfo oldData = imageList.get(len - 2);
				if (oldData.getAfter_name() == null
						|| oldData.getAfter_name().length() == 0) {
					imageList.remove(len - 1);
				}
			}	
			len = imageList.size();
			if (len > 0) {
			ImageInfo lastInfo = imageList.get(len - 1);
			if ((lastInfo.getBefore_name() != null && lastInfo
					.getBefore_name().length() > 0)
					&& (lastInfo.getAfter_name() != null && lastInfo
							.getAfter_name().length() > 0)) {
				ImageInfo data = new ImageInfo("", "");
				imageList.add(data);
			}
			}
			} else {
				ImageInfo data = new ImageInfo("", "");
				imageList.add(data);
			}
			
			Collections.reverse(imageList);
			ArrayList<ImageInfo> arrList = new ArrayList<ImageInfo>();
			// Cleared first because saveStandardUserDefaults is skipped for an empty list; without
			// this, deleting the last pair would leave it in storage.
			savePreferences(context, IMAGE_SHARED_PREF, "");
			for (ImageInfo info : imageList) {
				if (((info.getBefore_name() != null && info.getBefore_name()
						.length() > 0)
						|| (info.getAfter_name() != null && info
								.getAfter_name().length() > 0))) {
					arrList.add(info);
				}
			}

			if (arrList.size() > 0) {
				saveStandardUserDefaults(arrList);
			}
			Log.e("arr SIZE", "---" + arrList.size());
			Log.e("imgaelist SIZE", "---" + imageList.size());
			this.notifyDataSetChanged();
			adapter.notifyDataSetChanged();
		}
		
		/**
		 * Joins rows with spliterData and names with spliterImage. A single row ends in a trailing
		 * spliterData ("aSIMAGEbSDATA"), which split drops when reading. Three rows give
		 * "aSIMAGEbSDATAcSIMAGEdSDATAeSIMAGEf".
		 */
		public void saveStandardUserDefaults(ArrayList<ImageInfo> arrList) {
			String val = "";
			int i = 0;
			for (ImageInfo imageInfo : arrList) {
				if (i == 0) {
					val = imageInfo.getBefore_name() + spliterImage
							+ imageInfo.getAfter_name() + spliterData;
				} else if (i == arrList.size() - 1) {
					val += imageInfo.getBefore_name() + spliterImage
							+ imageInfo.getAfter_name();
					
				} else {
					val += imageInfo.getBefore_name() + spliterImage
							+ imageInfo.getAfter_name() + spliterData;
				}
				i++;
			}
			Log.e("pref val is--", "" + val);
			savePreferences(context, IMAGE_SHARED_PREF, val);
		}

		public int getCount() {
			return imageList.size();
		}

		public Object getItem(int position) {
			// Returns the position, not the ImageInfo.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Gets the row index from the tag on the image view's grandparent, the cell layout tagged
		 * in getView, so that nesting must be kept. Returning false leaves the long press
		 * unconsumed, so Android also performs the click when the finger lifts.
		 */
		private OnLongClickListener onLongClickListener = new OnLongClickListener() {

			public boolean onLongClick(View v) {
				View pView = (View) v.getParent().getParent();
				int index = (Integer) pView.getTag();
				selectedCellPos = index;
				if (selectedCellPos <= imageList.size()) {
					removeCell();
				}
				return false;
			}
		};

		class ViewHolder {
			private LinearLayout imageAlbumCellLayout;
			private ImageView before_iv,after_iv;
			private ImageButton before_ib,after_ib;
			
		}

		public View getView(int position, View  view, ViewGroup parent) {
			
			beforeImgLoader = new ImageLoader(context);
			afterImgLoader = new ImageLoader(context);
			view = mInflater.inflate(R.layout.image_album_cell, null);
			ViewHolder holder = new ViewHolder();
			
			holder.imageAlbumCellLayout = (LinearLayout) view.findViewById(R.id.imageAlbumCellLayout);
			
			holder.before_ib = (ImageButton) view.findViewById(R.id.before_ib);
			holder.after_ib = (ImageButton) view.findViewById(R.id.after_ib);

			holder.before_iv = (ImageView) view.findViewById(R.id.before_iv);
			holder.after_iv = (ImageView) view.findViewById(R.id.after_iv);
			
			// The listeners read this tag to learn which row was touched.
			holder.imageAlbumCellLayout.setTag(position);
			
			holder.before_iv.setOnLongClickListener(onLongClickListener);
			holder.after_iv.setOnLongClickListener(onLongClickListener);
			
			holder.before_iv.setOnClickListener(onClickListener);
			holder.after_iv.setOnClickListener(onClickListener);
			
			
			ImageInfo imageInfo = imageList.get(position);
			String beforeImgName=imageInfo.getBefore_name();
			String afterImgName=imageInfo.getAfter_name();
			
			Log.e("before image", "-()()()()()(-"+beforeImgName);
			Log.e("after image", "-()(()()()())(-"+afterImgName);
			// Remove buttons start hidden and are shown only for the cases below.
			holder.before_ib.setVisibility(View.GONE);
			holder.after_ib.setVisibility(View.GONE);
			
			// Row 0 shows placeholder icons for empty slots and a remove button for each filled
			// slot.
			if (position == 0) {
				if (beforeImgName == null || beforeImgName.length() == 0) {
					beforeImgName = defaultImg;
				} else {
					holder.before_ib.setVisibility(View.VISIBLE);
					holder.before_ib.setOnClickListener(onClickListener);
				}
			
				if (afterImgName == null || afterImgName.length() == 0) {
					afterImgName = defaultImg;
				} else {
					holder.after_ib.setVisibility(View.VISIBLE);
					holder.after_ib.setOnClickListener(onClickListener);
				}
			}
			
			// Other rows show a remove button for the after image only when row 0 has no names at
			// all.
			if (position != 0) {
				ImageInfo pervData = imageList.get(0);
				
				Log.e("pervData.getBefore_",""+pervData.getBefore_name());
				Log.e("pervData.after",""+pervData.getAfter_name());
				
				if (((pervData.getBefore_name() == null || pervData
						.getBefore_name().length() == 0)
						&& (pervData.getAfter_name() == null || pervData
								.getAfter_name().length() == 0))) {
					if ((afterImgName != null && afterImgName.length() > 0)) {
						holder.after_ib.setVisibility(View.VISIBLE);
						holder.after_ib.setOnClickListener(onClickListener);
					}

				}
			}

			if(beforeImgName.equalsIgnoreCase(defaultImg))
				holder.before_iv.setImageResource(R.drawable.before_icon);
			else{
				try {
					
					// Images are decoded through the same downsampling as new picks; a decode
					// failure leaves a null bitmap in the view.
					fileCache.getFile(beforeImgName);
					Bitmap bmp = decodeFile(fileCache.getFile(beforeImgName));
					holder.before_iv.setImageBitmap(bmp);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
				
			
			if(afterImgName.equalsIgnoreCase(defaultImg))
				holder.after_iv.setImageResource(R.drawable.after_icon);
			else{
				Log.e("in else ath is-","" + path);	
				fileCache.getFile(afterImgName);
				Bitmap bmp = decodeFile(fileCache.getFile(afterImgName));
				holder.after_iv.setImageBitmap(bmp);
			}
			
			return view;
		}
	}
	private OnClickListener onClickListener = new OnClickListener() {
		
		public void onClick(View v) {
			// Same tag lookup as the long press. It sets selectedCellPos and isBeforeImg before
			// anything else, because addImage's result is applied through them in
			// onActivityResult.
			View pView = (View) v.getParent().getParent();
			int index = (Integer) pView.getTag();
			selectedCellPos = index;
			if (selectedCellPos <= imageList.size()) {
				switch (v.getId()) {
				case R.id.before_iv:
					isBeforeImg = true;
					Log.e("in before swt", "" + isBeforeImg);
					// Filled rows below the top open the comparison. Otherwise an empty slot opens
					// the add dialog, and a filled slot on row 0 does nothing.
					if (isMatchImg()) {
						showMatchImage();
					} else {
						ImageInfo imageInfo = imageList.get(selectedCellPos);
						String berfore = imageInfo.getBefore_name();
						if (berfore == null || berfore.length() == 0) {
							addImage();
						}
					}
					break;
				case R.id.after_iv:
					isBeforeImg = false;
					Log.e("in after swt", "" + isBeforeImg);
					if (isMatchImg()) {
						showMatchImage();
					} else {
						ImageInfo imageInfo = imageList.get(selectedCellPos);
						String after = imageInfo.getAfter_name();
						if (after == null || after.length() == 0) {
							addImage();
						}
					}
					break;
				// The small buttons set the side first because removeImage reads isBeforeImg.
				case R.id.before_ib:
					isBeforeImg = true;
					removeImage();
					break;
				case R.id.after_ib:
					isBeforeImg = false;
					removeImage();
					break;
				}
			}
		}
	};


	@Override
	protected int getLayoutResource() {
		return R.layout.image_album;
	}


	/**
	 * Decodes with decodeFile and falls back to the no_image_available drawable; it returns null
	 * only if that fallback also fails.
	 */
	public Bitmap getBitmap(File f) {
		Bitmap b = decodeFile(f);
		if (b == null) {
			try {
				b = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.no_image_available);
			} catch (Exception ex) {
				ex.printStackTrace();
				b = null;
			}
		}
		return b;
	}
	//Merge Two images to one bitmap
	public Bitmap combineImages(Bitmap first, Bitmap second) {
		// Output width is the sum of both widths and height is the first image's height, with the
		// second drawn at x equal to the first width. For 400x300 and 300x400 the result is
		// 700x300, and only the top 300 rows of the second image are kept.
		Bitmap combined = null; // Initially null

		// Get the dimensions to create a bitmap of
		int width;
		int height;
		if(first.getWidth()>second.getWidth()){
         width= first.getWidth() + second.getWidth();
			 height = first.getHeight();
		}else {
			 width = first.getWidth() + second.getWidth();
			 height = first.getHeight();
		}

		// Create a bitmap with above dimentions.
		combined = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		// Now to draw the image in to bitmap create a dummy canvas
		// Bitmap created earlier should be used to create the canvas,
		// else nothing will be drawn.
		Canvas comboImage = new Canvas(combined);

		// Draw the images side by side on to the canvas
		comboImage.drawBitmap(first, 0, 0, null);
		comboImage.drawBitmap(second, first.getWidth(), 0, null);

		return combined;
	}
	class BeforeAfterTask extends AsyncTask<Void, Integer, String> {
		ProgressDialog pd;
		/**
		 * Captured when the task is constructed, so a later merge that reassigns beforAfter does
		 * not change which file this task uploads.
		 */
		private final File file = beforAfter;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Each task shows its own progress dialog, so an upload of several rows opens several
			// dialogs.
			pd = Globals.createProgressDialog(ctx);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			// Posts the file to Globals.STAFF_BEFORE_AFTER followed by the stored staff_id, off
			// the main thread.
			String res = ServerMethod.postBeforeAfter(
					Globals.STAFF_BEFORE_AFTER
							+ Globals.loadPreferences(ctx, "staff_id"), file);
			Log.v("jdoe", "before after res:::" + res);
			return res;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.cancel();
			try {
				JSONObject jObj = new JSONObject(result);
				// Success means "status" equals "true", ignoring case. Success sets RESULT_OK,
				// shows the server's msg through showAlertAndGoBack, and empties the in-memory
				// list without touching the stored string.
				if (jObj.getString("status").equalsIgnoreCase("true")) {
					Intent returnIntent = new Intent();
					setResult(RESULT_OK, returnIntent);
					Globals.showAlertAndGoBack(ctx, "Before & After", jObj.getString("msg"));
					imageList.clear();


				} else {
					Globals.showAlertAndGoBack(ctx, "Error", jObj.getString("msg"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
				Globals.showAlertAndGoBack(ctx, "Error", "The upload failed.");
			}
		}
	}
	/**
	 * Writes merge_image as JPEG at quality 100 to the root of external storage, overwriting any
	 * file of the same name. Returns null when the write fails.
	 */
	private File savebitmap(String filename) {

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The JPEG is compressed into memory first, and the file is written in one call below.
		BeforeAfterMerge.merge_image.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		File f = null;
		try {

			f = new File(Environment.getExternalStorageDirectory() + File.separator + filename+".jpg");
			f.createNewFile();
			FileOutputStream fo = new FileOutputStream(f);
			try {
				fo.write(bytes.toByteArray());
			} finally {
				fo.close();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			f = null;
		} catch (IOException e) {
			e.printStackTrace();
			f = null;
		}
		return f;
	}
}
