/*
 * Lets staff add a note, edit or delete an existing one, and attach a cropped photo, sending each
 * change to the server. The static add and edit helpers fill the intent extras, and onCreate
 * copies them into fields that set the mode: fromStatus is "" for add or "update" for edit, and
 * the delete confirmation switches it to "delete". The photo passes through selectImage, the
 * camera or gallery, onActivityResult, doCrop and the crop result, and getFileFromBitmap then
 * writes it to mImagePath, which SubmitNote uploads. Picking a client runs getClients, opens
 * MyClients for a result, and then stores the returned clientId and slcId.
 */
package com.fenvarix.ui.screens.notes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.cybetor.models.clients.Client;
import com.cybetor.models.notes.Note;
import com.cybetor.utils.Globals;
import com.fenvarix.BaseActivity;
import com.fenvarix.R;
import com.fenvarix.ServerMethod;
import com.fenvarix.cache.ImageLoader;
import com.fenvarix.mysalon.MyClients;
import com.fenvarix.prescription.PrescObj;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddEditNoteActivity extends BaseActivity {

	Button mSubmit;
	Button mDelete;
	Button mSelectClient;
	EditText note_title;
	EditText note_desc;
	String note;
	String clientId;
	String slcId;
	String noteId;
	String desc;
	String fromStatus;
	boolean fromClient;
	boolean showSelectClient;
	Context ctx;
	/**
	 * Request codes that onActivityResult uses to tell results apart, so they must stay distinct
	 * from each other.
	 */
	int REQUEST_CAMERA = 11,
			SELECT_FILE = 22,
			CROP_IMAGE = 55,
			GET_CLIENT_DATA=345;
	ImageView mPreviewImage;
	/**
	 * Stays null until getFileFromBitmap writes a bitmap, and SubmitNote passes whatever is here,
	 * including null when no photo was set.
	 */
	File mImagePath = null;
	public static final String TEMP_PHOTO_FILE_NAME = "gal.jpg";
	/**
	 * Holds the file handed to the camera as EXTRA_OUTPUT, because the camera writes its photo
	 * there rather than into the result data, and the REQUEST_CAMERA branch reads it back from
	 * this field.
	 */
	Uri captureUri;
	ImageLoader displayImage;

	/**
	 * A new note about the given client (from an appointment), so no client is picked here. The
	 * caller gets RESULT_OK under requestCode once the note is saved.
	 */
	public static void add(Activity activity, Client client, int requestCode) {
		// An empty status puts SubmitNote in add mode, and hiding the client button skips the
		// "Please select client" check because the client is already known.
		Intent i = new Intent(activity, AddEditNoteActivity.class);
		i.putExtra("status", "");
		i.putExtra("fromAppt", true);
		i.putExtra("showSelectClient", false);
		i.putExtra("client_id", client.clientId);
		i.putExtra("slc_id", client.slcId);
		activity.startActivityForResult(i, requestCode);
	}

	/**
	 * Changes or deletes the note; a client note shows its client. RESULT_OK under requestCode
	 * once done.
	 */
	public static void edit(Activity activity, Note note, boolean isClientNote, int requestCode) {
		// isClientNote sets both fromAppt and showSelectClient, so only client notes show the
		// client button, and it is locked to the note's client name.
		Intent i = new Intent(activity, AddEditNoteActivity.class);
		i.putExtra("status", "update");
		i.putExtra("note_id", note.noteId);
		i.putExtra("note_title", note.noteName);
		i.putExtra("note_desc", note.note);
		i.putExtra("note_image", note.image);
		i.putExtra("fromAppt", isClientNote);
		i.putExtra("showSelectClient", isClientNote);
		i.putExtra("client_name", note.clientName);
		i.putExtra("client_id", note.clientId);
		i.putExtra("slc_id", note.slcId);
		activity.startActivityForResult(i, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ctx = this;
		setActionBarTitle("Add New Note");

		
		displayImage = new ImageLoader(ctx);
		mSubmit = (Button) findViewById(R.id.submit);
		mDelete = (Button) findViewById(R.id.delete);
		mSelectClient=(Button)findViewById(R.id.selectclient);
		note_title = (EditText) findViewById(R.id.note_title);
		note_desc = (EditText) findViewById(R.id.note_description);
		mPreviewImage = (ImageView)findViewById(R.id.pick_image);
		
		// The image is loaded only for a non-empty URL, so a new note starts with the layout's
		// default preview.
		if(getIntent().getStringExtra("note_image")!=null && getIntent().getStringExtra("note_image").length()>0)
		displayImage.DisplayImage(getIntent().getStringExtra("note_image"), mPreviewImage);
		note_title.setText(getIntent().getStringExtra("note_title"));
		note_desc.setText(getIntent().getStringExtra("note_desc"));
		// Every launcher must put a "status" extra, because equals is called on this value below
		// and in SubmitNote.
		fromStatus=getIntent().getStringExtra("status");
		// When the extra is missing, both flags default to true.
		fromClient=getIntent().getBooleanExtra("fromAppt", true);
		showSelectClient=getIntent().getBooleanExtra("showSelectClient", true);
		clientId=getIntent().getStringExtra("client_id");
		slcId=getIntent().getStringExtra("slc_id");
		noteId = getIntent().getStringExtra("note_id");
		
		if(!showSelectClient)
			mSelectClient.setVisibility(View.GONE);
		
		// In update mode the client cannot be changed: the button only shows the name and gets no
		// click listener.
		if(fromStatus.equals("update")){
			mSelectClient.setClickable(false);
			mSelectClient.setText(getIntent().getStringExtra("client_name"));
			mSubmit.setText("Update");
		}else
		mSelectClient.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new getClients().execute();
			}
		});
		
		
		// The button text was set to "Update" just above only in update mode, so Delete shows only
		// when editing.
		if (mSubmit.getText().toString().equalsIgnoreCase("update")) {
			mDelete.setVisibility(View.VISIBLE);
		}else{
			mDelete.setVisibility(View.GONE);
		}
		
		mDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(AddEditNoteActivity.this,
						AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
				dialog.setTitle("Delete Note");
				dialog.setMessage("Are you sure you want to delete this note?");
				dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						
						// Switching the mode makes SubmitNote call the delete URL, and
						// onPostExecute sets it back to "update" so a failed delete leaves the
						// screen editing.
						fromStatus="delete";
						new SubmitNote().execute();
					}
				});

				
				// Any failure to show the dialog is ignored, so nothing happens on that tap.
				try {
					dialog.create().show();
				} catch (Exception e) {
				}
				
				
			}
		});
		

		mSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// When editing, the bitmap shown in the preview is written to the file again, so
				// the update sends the current image even if it was not changed. If the drawable
				// is not a BitmapDrawable, the exception is caught and mImagePath stays as it was.
				if (fromStatus.equals("update")) {
					try {
						BitmapDrawable b = (BitmapDrawable) mPreviewImage
								.getDrawable();
						Bitmap bitmap = b.getBitmap();
						getFileFromBitmap(bitmap);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				// An unchosen client is detected by the button still reading "Select Client" (case
				// ignored), so a client name with exactly that text would also be refused.
				if (showSelectClient && mSelectClient.getText().toString().equalsIgnoreCase("Select Client")) {
					Globals.showAlert(ctx, "", "Please select client");
				}else {
					note = note_title.getText().toString();
					desc = note_desc.getText().toString();

					// A blank or whitespace-only title or description blocks the submit.
					if (note.trim().length() == 0 || desc.trim().length() == 0) {
						Toast.makeText(getApplicationContext(), "Please enter all fields",
								Toast.LENGTH_SHORT).show();
					} else {
						new SubmitNote().execute();
					}
				}
			}
		});

		
		mPreviewImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				selectImage();
			}
		});
		
	}

	private void selectImage() {

		final CharSequence[] items = { "Selfie", "Our Gallery", "Cancel" };

		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setTitle("Pick Photo!");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				// The choice is matched by its label, so the labels in items and these comparisons
				// must change together.
				if (items[item].equals("Selfie")) {
					Intent intent = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					File f = new File(Environment
							.getExternalStorageDirectory(), "temp.jpg");
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(f));
					captureUri=Uri
							.fromFile(f);
					startActivityForResult(intent, REQUEST_CAMERA);
				} else if (items[item].equals("Our Gallery")) {
					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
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

		// Any exception in handling a result, such as null data, is printed and the result is
		// dropped.
		try {

			if (resultCode == RESULT_OK) {
				Uri selectedImageUri;
				// Both camera and gallery images go to the crop step, and only the CROP_IMAGE
				// result sets the preview and writes the file.
				if (requestCode == REQUEST_CAMERA) {
					selectedImageUri = captureUri;
					doCrop(CROP_IMAGE, selectedImageUri);
				} else if (requestCode == SELECT_FILE) {
					selectedImageUri = data.getData();
					doCrop(CROP_IMAGE, selectedImageUri);
				} else if (requestCode == CROP_IMAGE) {

					// With return-data set, a crop app returns the bitmap in the "data" extra;
					// when there are no extras, the image is loaded from the returned URI instead.
					Bundle extras2 = data.getExtras();
					if (extras2 != null) {
						Bitmap bmp = extras2.getParcelable("data");
						mPreviewImage.setImageBitmap(bmp);
						if (bmp != null)
							getFileFromBitmap(bmp);
					} else {
						Uri tempFile = data.getData();
						if (tempFile != null) {
							Bitmap bmp;
							try {
								bmp = MediaStore.Images.Media.getBitmap(
										getContentResolver(), tempFile);
								mPreviewImage.setImageBitmap(bmp);
								if (bmp != null)
									getFileFromBitmap(bmp);
							} catch (IOException e) {
								Globals.Log(e.getStackTrace() + "");
							}
						}
					}
				}
				
				else if(requestCode==GET_CLIENT_DATA){
					// The client picked in MyClients replaces clientId and slcId, and its name
					// becomes the button text, which clears the "Select Client" check.
					clientId=data.getStringExtra("client_id");
					slcId=data.getStringExtra("slc_id");
					
					mSelectClient.setText(data.getStringExtra("client_name"));
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void doCrop(int fromCrop, Uri mImageCaptureUri) {
		// Uses the implicit crop action and always launches the first matching activity. fromCrop
		// is the request code the result comes back under, and if no crop app exists the preview
		// stays unchanged.
		Intent cropIntent = new Intent("com.android.camera.action.CROP");

		cropIntent.setType("image/*");

		List<ResolveInfo> list = getPackageManager().queryIntentActivities(
				cropIntent, 0);

		int size = list.size();

		if (size == 0) {
			Toast.makeText(this, "Can not find image crop app",
					Toast.LENGTH_SHORT).show();

			return;
		} else {
			cropIntent.setData(mImageCaptureUri);

			// Asks for a square 200 by 200 result with a 1:1 aspect ratio.
			cropIntent.putExtra("outputX", 200);
			cropIntent.putExtra("outputY", 200);
			cropIntent.putExtra("aspectX", 1);
			cropIntent.putExtra("aspectY", 1);
			cropIntent.putExtra("scale", true);
			cropIntent.putExtra("return-data", true);

			// Always true here, since size 0 returned above.
			if (size >= 1) {
				Intent i = new Intent(cropIntent);
				ResolveInfo res = list.get(0);

				i.setComponent(new ComponentName(res.activityInfo.packageName,
						res.activityInfo.name));

				startActivityForResult(i, fromCrop);
			}

		}

	}

	/**
	 * Each call overwrites the same gal.jpg, on external storage when it is mounted or in the
	 * app's files directory otherwise, as a JPEG at quality 70, and points mImagePath at it for
	 * SubmitNote.
	 */
	private void getFileFromBitmap(Bitmap bm) {

		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mImagePath = new File(Environment.getExternalStorageDirectory(),
					TEMP_PHOTO_FILE_NAME);
		} else {
			mImagePath = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}

		try {
			mImagePath.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 70, bos);
		byte[] bitmapdata = bos.toByteArray();

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(mImagePath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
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

	/* To get real path from image URI */
	public String getPath(Uri uri, Activity activity) {
		// Returns the DATA column of the first row the content resolver gives for the URI.
		String[] projection = { MediaStore.MediaColumns.DATA };
		Cursor cursor = activity
				.managedQuery(uri, projection, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/* Adds, updates or deletes the note depending on fromStatus */
	class SubmitNote extends AsyncTask<Void, Integer, String> {

		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = Globals.createProgressDialog(AddEditNoteActivity.this.ctx);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			String res = "";
			// Update posts to the note's URL without client data; delete is a plain GET on the
			// note id; add posts under the stored staff_id with fromClient, clientId and slcId.
			if(fromStatus.equals("update"))
				res = ServerMethod.postNote(Globals.STAFF_UPDATE_NOTE + noteId,
						note, desc, mImagePath,false,"","");
			else if(fromStatus.equals("delete"))
				res = ServerMethod
						.getSourceCode(Globals.STAFF_DELETE_NOTE + noteId);
			else
				res = ServerMethod.postNote(Globals.STAFF_ADD_NOTE + Globals.loadPreferences(ctx, "staff_id"),
					note, desc, mImagePath,fromClient,clientId,slcId);

			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.cancel();
			JSONObject jObj, obj;
			// A failed delete leaves the screen updating the note again.
			boolean deleting = fromStatus.equals("delete");
			if (deleting)
				fromStatus = "update";
			// Only a response containing "Note" is parsed. Add and update read status from the
			// nested "Note" object, while delete reads it at the top level; for example
			// {"Note":{"status":"true"}} on an update finishes with RESULT_OK.
			if (result.contains("Note")) {
				try {
					jObj = new JSONObject(result);
					if(deleting)
						obj=jObj;
					else
						obj=jObj.getJSONObject("Note");

					// status is compared as text, ignoring case, so only the string "true" counts
					// as success, and any other value shows the server's message.
					if (obj.getString("status").equalsIgnoreCase("true")) {

						Intent returnIntent = new Intent();
						setResult(RESULT_OK, returnIntent);
						finish();

					} else {
						Globals.showAlert(ctx, Globals.appName(),
								obj.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Globals.showAlert(ctx, "", "");
				}
			} else {
				Globals.showAlert(ctx, "Error",
						"Please try again Later");

			}

		}

	}

	@Override
	protected int getLayoutResource() {
		// Layout that must contain every view id looked up in onCreate.
		return R.layout.add_note;
	}
	
	/**
	 * Fetches the staff member's clients into the static MyClients.client_list, then opens
	 * MyClients for a result under GET_CLIENT_DATA.
	 */
	class getClients extends AsyncTask<Void, String, String> {
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pd = Globals.createProgressDialog(AddEditNoteActivity.this.ctx);
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			String res= ServerMethod.getSourceCode(Globals.CLIENT_LIST+Globals.loadPreferences(ctx, "staff_id"));
			
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.cancel();
			
			try {
				JSONObject obj=new JSONObject(result);
				// "msg" false shows a generic error, and no client screen opens.
				Boolean message=obj.getBoolean("msg");
				
				if(message){
					JSONArray array=obj.getJSONArray("clients");
					// The shared list is cleared only when new clients arrived; an empty array
					// shows the server message and leaves the old list in place.
					if(array.length()>0){
						MyClients.client_list.clear();
						for(int i=0;i<array.length();i++){
							JSONObject jobj=array.getJSONObject(i);
							PrescObj ob=new PrescObj();
							ob.setClient_cl_id(jobj.getString("client_id"));
							ob.setClient_slc_id(jobj.getString("slc_id"));
							ob.setName(jobj.getString("name"));
							ob.setEmail(jobj.getString("email"));
							// Each entry starts with send_click false.
							ob.setSend_click(false);
							ob.setPhone(jobj.getString("phone"));
							ob.setZip(jobj.getString("zipcode"));
							MyClients.client_list.add(ob);
						}
						
						Intent intent2 = new Intent(AddEditNoteActivity.this, MyClients.class);
						intent2.putExtra("fromMyClients", false);
						startActivityForResult(intent2, GET_CLIENT_DATA);
					}else
						Globals.showAlert(ctx, Globals.appName(), obj.getString("message"));
				}else
					Globals.showAlert(ctx, "Error", "Error occured. Please try again later");
				
			} catch (JSONException e) {
				
				// A JSON error is only printed, with no alert, and no client screen opens.
				e.printStackTrace();
			}
					

		}
	}
}
