/*
 * Lets the user attach a photo and a name to one of four product slots held in static MyProfile
 * fields, the slot chosen by the "whichprod" extra. Tapping the preview opens a camera-or-gallery
 * dialog, and the chosen image goes through an external crop activity. The returned 200x200 bitmap
 * is written as a JPEG to a per-slot file whose File is stored in MyProfile.mProdNPath. The add
 * button then requires that path and a non-empty name, stores the name in MyProfile.prodnameN, and
 * finishes with the slot number in the "result" extra.
 */
package com.fenvarix.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.cybetor.utils.Globals;
import com.fenvarix.BaseActivity;
import com.fenvarix.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

@Deprecated
public class AddProduct extends BaseActivity {
	
	ImageView mPreviewImage;
	Button mAddImage;
	EditText mProdName;
	
	/**
	 * Request codes that onActivityResult uses to tell the camera, gallery and crop replies apart.
	 */
	int REQUEST_CAMERA = 11;	
	int SELECT_FILE = 22;		
	int CROP_IMAGE = 55;
	/**
	 * Kept in a field because the camera writes to the EXTRA_OUTPUT file and its reply need not
	 * carry the image uri, so onActivityResult crops from this saved uri.
	 */
	Uri captureUri;
	/**
	 * One file name per slot, so each slot's photo overwrites only its own earlier file.
	 */
	public static final String TEMP_PHOTO_FILE_NAME_1 = "prod1.jpg";
	public static final String TEMP_PHOTO_FILE_NAME_2 = "prod2.jpg";
	public static final String TEMP_PHOTO_FILE_NAME_3 = "prod3.jpg";
	public static final String TEMP_PHOTO_FILE_NAME_4 = "prod4.jpg";
	
	@Override
	protected int getLayoutResource() {
		return R.layout.add_product;
	}
	
	/**
	 * Slots run from 1 to 4. Any other value matches no case in the add handler or in
	 * getFileFromBitmap, so nothing is saved.
	 */
	int productId = 1;
	String product_name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setActionBarTitle("Add Product");
		
		mPreviewImage = (ImageView)findViewById(R.id.upload_prodimage);
		mAddImage = (Button)findViewById(R.id.product_image);
		mProdName = (EditText)findViewById(R.id.product_name);
		productId = getIntent().getIntExtra("whichprod", 1);
		
		// The tint marks an empty preview and is removed once a cropped image is shown.
		mPreviewImage.setColorFilter(getResources().getColor(R.color.inverse_color));
				
		// Pick an image from the camera or the gallery
		mPreviewImage.setOnClickListener(new OnClickListener() {					
			@Override
			public void onClick(View arg0) {
				selectImage();				
			}
		});
		
		mAddImage.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				product_name = mProdName.getText().toString().trim();
				// Each case checks in the same order: a missing image path stops first, then an
				// empty trimmed name, and only then is the name stored and the activity closed.
				switch (productId) {
				case 1:
					if(MyProfile.mProd1Path==null)
						showSelectImage();
					else{
						if(product_name.length()!=0){
							MyProfile.prodname1 = product_name;
							setResultAndFinish();
						}
						else{
							showEnterName();
						}
					}
					break;
				case 2:
					if(MyProfile.mProd2Path==null)
						showSelectImage();
					else{
						if(product_name.length()!=0){
							MyProfile.prodname2 = product_name;
							setResultAndFinish();
						}
						else{
							showEnterName();
						}
					}
					break;
				case 3:
					if(MyProfile.mProd3Path==null)
						showSelectImage();
					else{
						if(product_name.length()!=0){
							MyProfile.prodname3 = product_name;
							setResultAndFinish();
						}
						else{
							showEnterName();
						}
					}
					break;
				case 4:
					if(MyProfile.mProd4Path==null)
						showSelectImage();
					else{
						if(product_name.length()!=0){
							MyProfile.prodname4 = product_name;
							setResultAndFinish();
						}
						else{
							showEnterName();
						}
					}
					break;
				default:
					break;
				}
				
			}
		});
	}
	private void showEnterName() {
		Toast.makeText(getApplicationContext(), "Please enter product name.", Toast.LENGTH_SHORT).show();
	}
	private void showSelectImage() {
		Toast.makeText(getApplicationContext(), "Please select image", Toast.LENGTH_SHORT).show();
	}
	private void setResultAndFinish() {
		Intent returnIntent = new Intent();
		// Returns the slot number so the caller knows which MyProfile fields changed.
		returnIntent.putExtra("result",productId);
		setResult(RESULT_OK,returnIntent);
		finish();
	}
	private void selectImage() {

		final CharSequence[] items = { "Camera", "Our Gallery", "Cancel" };

		AlertDialog.Builder builder = new AlertDialog.Builder(this,5);

		builder.setTitle("Pick Photo!");
		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int item) {

				if (items[item].equals("Camera")) {
					Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					
					// The camera writes its full-size photo to this fixed file on external
					// storage, shared by all slots, before cropping.
					File f = new File(Environment.getExternalStorageDirectory(),
							"temp.jpg");
					it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
					captureUri = Uri.fromFile(f);
					startActivityForResult(it, REQUEST_CAMERA);
					
				} else if (items[item].equals("Our Gallery")) {
					
					Intent intent = new Intent(

					Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, SELECT_FILE);

				} else if (items[item].equals("Cancel")) {
					dialog.dismiss();
				}
			}
		});

		builder.show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed replies are ignored, leaving the current image and path as they
		// were.
		if (resultCode == RESULT_OK) {
			
			Globals.Log("Request Code: "+requestCode);
			
			if (requestCode == REQUEST_CAMERA) {
				
				doCrop(CROP_IMAGE, captureUri);									
			}
			else if (requestCode == SELECT_FILE) {
				
				// The gallery returns the picked image's content uri in the reply intent, which
				// goes straight to cropping.
				final Uri selectedImageUri = data.getData();
				
				doCrop(CROP_IMAGE, selectedImageUri);
				
			}
			else if(requestCode == CROP_IMAGE){
				
				// With return-data set, the crop activity hands back the bitmap in the "data"
				// extra rather than as a file.
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap bmp = extras.getParcelable("data");
					// The preview is set even when bmp is null, which clears it; only a non-null
					// bitmap is saved.
					mPreviewImage.setColorFilter(null);
					mPreviewImage.setImageBitmap(bmp);
					if(bmp!=null)
						getFileFromBitmap(bmp);
					else
						Toast.makeText(getApplicationContext(), "Unable to get captured image, please try to capture with default camera app", Toast.LENGTH_LONG).show();
				}
			}					
			
		}
	}
	
	private void doCrop(int CROP_IMAGE_CODE,Uri mImageCaptureUri) {

		Intent intent = new Intent("com.android.camera.action.CROP");

		intent.setType("image/*");

		// Asks the package manager which activities answer the crop action. With none, the user
		// gets a toast and the flow stops with no image saved.
		List<ResolveInfo> list = getPackageManager().queryIntentActivities(
				intent, 0);

		int size = list.size();

		if (size == 0) {

			Toast.makeText(this, "Can not find image crop app",
					Toast.LENGTH_SHORT).show();

			return;
		} else {
			intent.setData(mImageCaptureUri);

			// Requests a square 1:1 crop scaled to 200 by 200 pixels.
			intent.putExtra("outputX", 200);
			intent.putExtra("outputY", 200);
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("scale", true);
			intent.putExtra("return-data", true);

			// The first matching crop activity is targeted explicitly, so no chooser appears when
			// several are installed.
			if (size >= 1) {
				Intent i = new Intent(intent);				
				ResolveInfo res = list.get(0);

				i.setComponent(new ComponentName(
						res.activityInfo.packageName, res.activityInfo.name));

				startActivityForResult(i, CROP_IMAGE_CODE);
			}
		}

	}
	
	private void getFileFromBitmap(Bitmap bm) {
		String state = Environment.getExternalStorageState();
		// External storage is used when mounted; otherwise the file goes to the app's private
		// files directory.
		if (Environment.MEDIA_MOUNTED.equals(state)) 
		{
			if(productId == 1){
				MyProfile.mProd1Path = new File(
					Environment.getExternalStorageDirectory(),TEMP_PHOTO_FILE_NAME_1);
			}else if(productId == 2){
				MyProfile.mProd2Path = new File(
						Environment.getExternalStorageDirectory(),TEMP_PHOTO_FILE_NAME_2);
			}else if(productId == 3){
				MyProfile.mProd3Path = new File(
						Environment.getExternalStorageDirectory(),TEMP_PHOTO_FILE_NAME_3);
			}else if(productId == 4){
				MyProfile.mProd4Path = new File(
						Environment.getExternalStorageDirectory(),TEMP_PHOTO_FILE_NAME_4);
			}
		}
		else 
		{
			if(productId == 1){
				MyProfile.mProd1Path = new File(getFilesDir(),TEMP_PHOTO_FILE_NAME_1);
			}else if(productId == 2){
				MyProfile.mProd2Path = new File(getFilesDir(),TEMP_PHOTO_FILE_NAME_2);
			}else if(productId == 3){
				MyProfile.mProd3Path = new File(getFilesDir(),TEMP_PHOTO_FILE_NAME_3);
			}else if(productId == 4){
				MyProfile.mProd4Path = new File(getFilesDir(),TEMP_PHOTO_FILE_NAME_4);
			}
		}			
		
		// A failure in createNewFile is only logged; opening the FileOutputStream below decides
		// whether the write can go ahead.
		try {
			if(productId == 1){
				MyProfile.mProd1Path.createNewFile();
			}else if(productId == 2){
				MyProfile.mProd2Path.createNewFile();
			}else if(productId == 3){
				MyProfile.mProd3Path.createNewFile();
			}else if(productId == 4){
				MyProfile.mProd4Path.createNewFile();
			}
		
		} catch (IOException e) {
			e.printStackTrace();
		}
						
	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    // The whole image is compressed into memory at JPEG quality 100 before any of it is
	    // written to the file.
	    bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
	    byte[] bitmapdata = bos.toByteArray();
	
	    FileOutputStream fos = null;
	    try {
	    	if(productId == 1){
				fos = new FileOutputStream(MyProfile.mProd1Path);
			}else if(productId == 2){
				fos = new FileOutputStream(MyProfile.mProd2Path);
			}else if(productId == 3){
				fos = new FileOutputStream(MyProfile.mProd3Path);
			}else if(productId == 4){
				fos = new FileOutputStream(MyProfile.mProd4Path);
			}
	    } catch (FileNotFoundException e) {
	    	e.printStackTrace();
	    	// Nulling the slot's path makes the add button ask for an image again instead of
	    	// accepting a file that was never written.
	    	clearProductPath();
	    }
	    // The stream stays null when the file could not be opened
	    if (fos == null) {
	    	return;
	    }
	    try {
	       fos.write(bitmapdata);
	       fos.flush();
	    } catch (IOException e) {
	    	e.printStackTrace();
	    	// A failed write also clears the path, so a partly written file is not taken as the
	    	// slot's image.
	    	clearProductPath();
	    } finally {
	    	try {
	    		fos.close();
	    	} catch (IOException e) {
	    		e.printStackTrace();
	    	}
	    }
	}
	
	/**
	 * Resets only the path for the current slot and leaves the slot's name unchanged.
	 */
	private void clearProductPath() {
		if(productId == 1){
			MyProfile.mProd1Path = null;
		}else if(productId == 2){
			MyProfile.mProd2Path = null;
		}else if(productId == 3){
			MyProfile.mProd3Path = null;
		}else if(productId == 4){
			MyProfile.mProd4Path = null;
		}
	}
	
	/**
	 * Reads the DATA column of the first row the uri resolves to, giving the media item's file
	 * path. managedQuery ties the cursor to this activity's lifecycle.
	 */
	public String getPath(Uri uri, Activity activity) {
		String[] projection = { MediaStore.MediaColumns.DATA };
		Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}	
}
