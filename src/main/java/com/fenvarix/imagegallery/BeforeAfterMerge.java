/*
 * Shows the side-by-side picture that ImageMatch leaves in the static merge_image, writes it to
 * external storage as a JPEG, and uploads that file when submit is pressed. onCreate saves the
 * file once, before any click. The click handler does not start the upload if saving failed.
 * BeforeAfterTask shows a progress dialog, posts the file in the background to a URL tied to the
 * stored staff id, and reads a JSON reply. A true status sets RESULT_OK, which lets the calling
 * ImageMatch finish as well.
 */
package com.fenvarix.imagegallery;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cybetor.utils.Globals;
import com.fenvarix.BaseActivity;
import com.fenvarix.R;
import com.fenvarix.ServerMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class BeforeAfterMerge extends BaseActivity {
	Button submit;
	ImageView mergeImage;
	/**
	 * Static handoff from ImageMatch; it must be non-null before onCreate runs, because savebitmap
	 * calls compress on it directly.
	 */
	public static Bitmap merge_image = null;
	File beforAfter = null;
	Context ctx = this;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarTitle("Before & After");
		mergeImage = (ImageView) findViewById(R.id.mergeimage);
		submit = (Button) findViewById(R.id.submit_mergeimage);
		mergeImage.setImageBitmap(merge_image);
		// Saved at creation so the upload has a file ready; null here marks a failed save, and the
		// submit handler checks for it.
		beforAfter = savebitmap("beforeafter");

		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (beforAfter == null) {
					Globals.showAlertAndGoBack(ctx, "Error", "The image could not be saved.");
					return;
				}
				new BeforeAfterTask().execute();
			}
		});
	}

	/**
	 * Compresses merge_image at JPEG quality 100 into memory, then writes the bytes to <external
	 * storage>/<filename>.jpg. The name is fixed, so each call replaces the previous file, since
	 * FileOutputStream truncates it. Returns null if the file cannot be opened or written.
	 */
	private File savebitmap(String filename) {

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		merge_image.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		File f = null;
		try {
			f = new File(Environment.getExternalStorageDirectory()
					+ File.separator + filename + ".jpg");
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
			// A failed write returns null instead of a path to a missing or partial file.
			e.printStackTrace();
			f = null;
		}
		return f;
	}

	class  BeforeAfterTask extends AsyncTask<Void, Integer, String>{
		ProgressDialog pd;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = Globals.createProgressDialog(ctx);
			pd.show();
		}
		
		@Override
		protected String doInBackground(Void... params) {
			// The upload URL is Globals.STAFF_BEFORE_AFTER with the saved staff_id preference
			// appended, so the request targets that staff member.
			String res = ServerMethod.postBeforeAfter(
					Globals.STAFF_BEFORE_AFTER
							+ Globals.loadPreferences(ctx, "staff_id"),
					beforAfter);
			Log.v("BeforeAfterMerge", "before after res:::"+res);
			return res;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is dismissed before parsing so it closes even when the reply is not JSON;
			// such a reply is logged and reported in an error alert.
			pd.cancel();
			try {
				JSONObject jObj = new JSONObject(result);
				// status is read as a string and compared ignoring case; a missing status or msg
				// key throws JSONException and ends in the generic error alert.
				if (jObj.getString("status").equalsIgnoreCase("true")) {
					Intent returnIntent = new Intent();
	                // ImageMatch started this activity for result, and its onActivityResult
	                // finishes itself on RESULT_OK.
	                setResult(RESULT_OK, returnIntent);    
					Globals.showAlertAndGoBack(ctx, "Before & After", jObj.getString("msg"));
				} else {
					Globals.showAlertAndGoBack(ctx, "Error", jObj.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Globals.showAlertAndGoBack(ctx, "Error", "The upload failed.");
			}
		}
		
	}
	

	@Override
	protected int getLayoutResource() {
		return R.layout.beforenaftermerging;
	}

}
