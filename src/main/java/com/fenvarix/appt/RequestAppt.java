/*
 * Runs an appointment request form. The user fills in contact and service fields, picks a date and
 * time in a custom picker dialog, and can attach a downscaled photo (from the camera or gallery)
 * and a short video. All of it is then posted as one multipart request, and the numeric reply is
 * turned into a message. Shared state links the steps: the calendar `c` feeds the picker and the
 * button label, `onActivityResult` sets `mImagePath` and `mVideoPath` for the upload task, and
 * `onPreExecute` splits the button text into `date_time` for `doInBackground`. The static
 * `apptObj` being null marks a new request; `onDestroy` resets it.
 */
package com.fenvarix.appt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cybetor.models.appointments.legacy.ApptObj;
import com.cybetor.utils.Globals;
import com.fenvarix.R;
import com.fenvarix.pickerwidget.DateTimePicker;
import com.network.Request;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class RequestAppt extends Activity{

	EditText name,email,phone,req,info;
	
	/**
	 * Trimmed copies of the form fields, captured when Send is tapped.
	 */
	String emaild,phoned,named,reqd,infod;
	Button dateTime,clear,send;
	
	/**
	 * Name of the compressed JPEG written by getFileFromBitmap, which is later uploaded as the
	 * image part.
	 */
	public final static String TEMP_PHOTO_FILE_NAME = "reqappt.jpg";
	
	DateTimePicker mDateTimePicker;
	 RelativeLayout mDateTimeDialogView;
	 
	 EditText providers;
	 String provid;
	/**
	 * Request codes that onActivityResult uses to tell camera, gallery and video results apart.
	 */
	int REQUEST_CAMERA=1,SELECT_FILE=2;
	static final int REQUEST_VIDEO_CAPTURE = 4;
	ImageView mPreviewImage,mRecordVideo;
	/**
	 * Both stay null until an attachment is chosen, and a null path means that part is left out of
	 * the upload.
	 */
	File mImagePath,mVideoPath;
	/**
	 * The selected date and time: it starts as the current moment in onCreate and is replaced by
	 * the picker's calendar when Set is pressed.
	 */
	Calendar c;
	   static final int DATE_DIALOG_ID = 1;
	    static final int TIME_DIALOG_ID = 0;
	Context ctx;

	
	 TextView tv;
	    /**
	     * Date button text split on spaces; it is expected to hold the three tokens date, time and
	     * AM/PM produced by getDateTimeStr.
	     */
	    String[] date_time;
	    /**
	     * Class-wide state: a null value makes onCreate treat the screen as a new request, and
	     * onDestroy sets it back to null.
	     */
	    public static ApptObj apptObj=null;
	    
	    public  static  int statusInt;
	    /**
	     * appt_moduleid is appended to the add endpoint path, and pushId is sent as the udid
	     * field.
	     */
	    public static String appt_moduleid="",pushId="push";
	    static int actionCurrent;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.request_appt);
		
		ctx=this;
		name=(EditText) findViewById(R.id.name);
		email=(EditText) findViewById(R.id.email);
		phone=(EditText) findViewById(R.id.phone);
		req=(EditText) findViewById(R.id.request);
		info=(EditText) findViewById(R.id.info);
		providers=(EditText) findViewById(R.id.providers);
		dateTime=(Button) findViewById(R.id.dateTime);
		clear=(Button) findViewById(R.id.clear);
		send=(Button) findViewById(R.id.send);
		 mPreviewImage=(ImageView) findViewById(R.id.pick_image);
		 mRecordVideo=(ImageView) findViewById(R.id.video_capture);
		 this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		 
		 mPreviewImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				selectImage();
				
			}
		});
		 
		 mRecordVideo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dispatchTakeVideoIntent();
			}
		});
        
        dateTime.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				showDateTimeDialog();
					
			}
		});
        
		
		// New request only: statusInt 1 is what lets the Clear button work, and the contact fields
		// are prefilled from values stored by an earlier send.
		if(apptObj==null){
			statusInt=1;
			actionCurrent=1;
			
			name.setText(Globals.loadPreferences(ctx,"reviewName"));
			email.setText(Globals.loadPreferences(ctx,"reviewEmail"));
			phone.setText(Globals.loadPreferences(ctx,"reviewPhone"));
			
			Globals.showAlert(this,Globals.appName(),"Please note, Once you have submitted the Appointment request form, a representative will contact you within 1 business day to confirm your appointment.");
		
		}
		
	
		send.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			named=name.getText().toString().trim();
			emaild=email.getText().toString().trim();
			phoned=phone.getText().toString().trim();
			reqd=req.getText().toString().trim();
			infod=info.getText().toString().trim();
			provid=providers.getText().toString().trim();
			
			
			// Preferences are written before validation, so even a rejected attempt keeps the
			// entered name, email and phone for next time.
			Globals.savePreferences(ctx,"reviewEmail",emaild);
			Globals.savePreferences(ctx,"reviewName",named);
			Globals.savePreferences(ctx,"reviewPhone",phoned);
			// Name, email, phone and service must be non-empty, and any date button text
			// containing "Select" counts as no date chosen; info and providers are optional.
			if(!named.equals("") && !emaild.equals("") && !phoned.equals("") && !reqd.equals("") && !dateTime.getText().toString().contains("Select") ){
			
			// Argument order fixes the indices data[0] through data[5] read in doInBackground.
			new SubmitRequestTask().execute(named,emaild,phoned,reqd,infod,provid);

			}else{
				Toast.makeText(RequestAppt.this, "Please enter the name, email,"
						+ " phone, date and requested service fields to continue", Toast.LENGTH_LONG).show();
			}
			
			}
		});
		
		
		clear.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing only happens when statusInt is 1 and only empties the text fields; the
				// chosen date, photo and video are kept.
				if(statusInt==1){
				name.setText("");
				email.setText("");
				phone.setText("");
				req.setText("");
				info.setText("");
				providers.setText("");
				}
			}
		});
	
			// Must be set before the picker dialog opens, since showDateTimeDialog seeds the
			// picker from c.
			c = Calendar.getInstance();

		
	}
	   
    //Video Capturing
    
    private void dispatchTakeVideoIntent() {
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // EXTRA_DURATION_LIMIT is in seconds, so the camera app is asked to stop after 10 seconds.
        takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);

        // The capture is only started if some installed app can handle it; otherwise the tap does
        // nothing.
        if (takeVideoIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takeVideoIntent, REQUEST_VIDEO_CAPTURE);
        }
      
    }
    
    
    
	 @Override
		protected void onPrepareDialog(int id, Dialog dialog) {
		  // Keeps the picker in step with c when the framework prepares a managed dialog.
		  mDateTimePicker.updateDateTime(c);
		}


	   private void showDateTimeDialog() {
	        // Create the dialog
	        final Dialog mDateTimeDialog = new Dialog(this);
	     
	        // A fresh view and picker are inflated on every open and seeded from c, so reopening
	        // shows the last confirmed choice.
	        mDateTimeDialogView = (RelativeLayout)this.getLayoutInflater().inflate(R.layout.date_time_dialog, null);
	        mDateTimePicker = (DateTimePicker)mDateTimeDialogView.findViewById(R.id.DateTimePicker);
	        mDateTimePicker.updateDateTime(c);
	     
	        Button setBtn = (Button)mDateTimeDialogView.findViewById(R.id.SetDateTime);
	        setBtn.setOnClickListener(new OnClickListener(){
	     
	            @Override
	            public void onClick(View v) {
	            	mDateTimePicker.clearFocus();
			   		// c now refers to the picker's own calendar, and the button label is rebuilt
			   		// from it.
			   		c=mDateTimePicker.mCalendar;
			   		dateTime.setText(getDateTimeStr(c));
	                mDateTimeDialog.dismiss();
	            }
	        }
	        );
	     
	        Button cancelBtn = (Button)mDateTimeDialogView.findViewById(R.id.CancelDialog);
	        cancelBtn.setOnClickListener(new OnClickListener(){
	     
	            @Override
	            public void onClick(View v) {
	                mDateTimeDialog.cancel();
	            }
	        });
	     
	        Button resetBtn = (Button)mDateTimeDialogView.findViewById(R.id.ResetDateTime);
	        resetBtn.setOnClickListener(new OnClickListener(){
	     
	            @Override
	            public void onClick(View v) {
	                mDateTimePicker.reset();
	            }
	        });
	     
	        // The picker shows 12-hour time, matching the AM/PM format of the button label.
	        mDateTimePicker.setIs24HourView(false);
	     
	        // Remove dialog's title
	        mDateTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	     
	        // Set the dialog's view
	        mDateTimeDialog.setContentView(mDateTimeDialogView);
	     
	        // Show the DateTime picker dialog
	        mDateTimeDialog.show();
	    }
	    
	    
		/**
		 * Builds "MM/dd/yyyy h:m AM" with zero-padded month and day. For example, month index 2
		 * (March), day 7, HOUR_OF_DAY 14 and MINUTE 5 give "03/07/", then the year, then " 2:5
		 * PM"; minutes are not padded.
		 */
		static String getDateTimeStr(Calendar c) {
			int mYear = c.get(Calendar.YEAR);
		    // Calendar.MONTH is zero-based, so 1 is added.
		    int mMonth = c.get(Calendar.MONTH)+1;
		    int mDay = c.get(Calendar.DAY_OF_MONTH);
		    int mHour=c.get(Calendar.HOUR_OF_DAY);
		    int mMinute=c.get(Calendar.MINUTE);
		    
		    
		    String mnth=String.valueOf(mMonth);
		    String day=String.valueOf(mDay);
		    
		    if(mnth.length()==1)
		    	mnth="0"+mnth;
		    
		    if(day.length()==1)
		        day="0"+day;
		    
		    String dateStr=mnth+"/"+day+"/"+mYear;
		    
		    //Time
		    
		    if(mHour>12){
		    	mHour=mHour-12;
		    }else if(mHour==0){
		    	mHour=12;
		    }
		    
		    // The AM/PM marker comes straight from the calendar field and is independent of the
		    // hour conversion above.
		    String m=c.get(Calendar.AM_PM)==Calendar.AM?"AM":"PM";
		    
		    // Exactly two spaces here and one above yield the three tokens that onPreExecute
		    // splits apart.
		    String timeStr=mHour+":"+mMinute+" "+m;
		    
		    return dateStr+" "+timeStr;
		}
	    
		@Override
	    protected void onDestroy() {
	    	super.onDestroy();
	    	// Clears the class-wide object so the next launch is handled as a new request.
	    	apptObj=null;
	    }
	    
	   
	
	private void selectImage(){
		

        // Choices are matched by their label text in the click handler, so the labels and the
        // comparisons must stay identical.
        final CharSequence[] items = {"Selfie","Our Gallery", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Pick Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
              
                if (items[item].equals("Selfie")) {
                	Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                	// The camera writes the full-size photo to temp.jpg in the external storage
                	// root, where onActivityResult looks for it.
                	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                	        Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
                    startActivityForResult(cameraIntent, REQUEST_CAMERA);
                	
                } else if (items[item].equals("Our Gallery")) {
                    Intent intent = new Intent(
                            Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
		
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
   

    	super.onActivityResult(requestCode, resultCode, data);
    	// Cancelled or failed results are ignored, so any earlier attachment stays in place.
    	if(resultCode == RESULT_OK) {
    		
    		if (requestCode == REQUEST_CAMERA) {
    			
    			// Scans the external storage root for temp.jpg; if the file is not found, f
    			// remains the directory, opening it as a stream throws, and the handler returns.
    			File f = new File(Environment.getExternalStorageDirectory().toString());
    			for (File temp : f.listFiles()) {
    				if (temp.getName().equals("temp.jpg")) {
    					f = temp;
    					break;
    				}
    			}
    			Bitmap bm=null;
    			try {
    				int scale = 1;
    		        BitmapFactory.Options o = new BitmapFactory.Options();
    		        // A bounds-only decode reads the width and height without allocating pixels.
    		        o.inJustDecodeBounds = true;
    		        FileInputStream in = new FileInputStream(f);
    		        BitmapFactory.decodeStream(in, null, o);
    		        in.close();
    		        // Doubles the scale while both halved dimensions stay at least 70. For a
    		        // 3264x2448 photo, scale goes 1, 2, 4, 8, 16, 32 and stops when 3264/32/2 =
    		        // 51, so it decodes at about 102x76.
    		        while (o.outWidth / scale / 2 >= 70
    		                && o.outHeight / scale / 2 >= 70) {
    		            scale *= 2;
    		        }
    		        BitmapFactory.Options o2 = new BitmapFactory.Options();
    		        // inSampleSize makes the decoder skip pixels, so the full-size image is never
    		        // loaded into memory.
    		        o2.inSampleSize = scale;
    		        in = new FileInputStream(f);
    		        bm = BitmapFactory.decodeStream(in, null, o2);
    		        in.close();
    			
    			}catch(FileNotFoundException e){
    				e.printStackTrace();
    				return;
    			}catch (Exception e) {
    				e.printStackTrace();
    				return;
    			}
    			try {
    				mPreviewImage.setImageBitmap(bm);
    				// The preview is shown first, then the bitmap is recompressed into mImagePath;
    				// failures are only logged.
    				getFileFromBitmap(bm);
    			}catch (Exception e) {
    				e.printStackTrace();
    			}
    			
    		}else if (requestCode == SELECT_FILE) {
    			
    			 Uri selectedImageUri = data.getData();
    			 // The gallery URI is resolved to a file path through the MediaStore DATA column,
    			 // so the image is read as a plain file.
    			 String tempPath = getPath(selectedImageUri, RequestAppt.this);
    			 Bitmap bm=null;
    			 
    			 int scale = 1;
     		        BitmapFactory.Options o = new BitmapFactory.Options();
     		        o.inJustDecodeBounds = true;
     		        // An IOException during the bounds pass is swallowed, and the scale loop then
     		        // runs on whatever bounds the options hold.
     		        try {
						FileInputStream in = new FileInputStream(new File(tempPath));
						BitmapFactory.decodeStream(in, null, o);
						in.close();
					} catch (IOException e) {
					}
     		        while (o.outWidth / scale / 2 >= 70
     		                && o.outHeight / scale / 2 >= 70) {
     		            scale *= 2;
     		        }
     		        BitmapFactory.Options o2 = new BitmapFactory.Options();
     		        o2.inSampleSize = scale;
     		        try {
						FileInputStream in = new FileInputStream(new File(tempPath));
						bm = BitmapFactory.decodeStream(in, null, o2);
						in.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						return;
					} catch (IOException e) {
						e.printStackTrace();
					}
    			   	   	             
    			 mPreviewImage.setImageBitmap(bm);
    			 getFileFromBitmap(bm);
    		}else if(requestCode ==REQUEST_VIDEO_CAPTURE ){
    			// The video's file path is read through the DATA column; the thumbnail is only for
    			// display, and the video file itself is uploaded later.
    			mVideoPath=new File(getPath(data.getData()));
    			Log.v("apptdebug", "video path:"+getPath(data.getData()));
    			Bitmap bitmap=ThumbnailUtils.createVideoThumbnail(mVideoPath.getAbsolutePath(), MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
    			mRecordVideo.setImageBitmap(bitmap);
    		}
    			
             		
    		}
    	}
    
	
	  /**
	   * Queries the content URI for the DATA column and returns the first row; if there is no row,
	   * getString on the unpositioned cursor throws. managedQuery ties the cursor to this
	   * activity's lifecycle.
	   */
	  private String getPath(Uri contentUri) {
	        String[] projection = { MediaStore.Images.Media.DATA };
	        Cursor cursor = managedQuery(contentUri, projection, null, null, null);
	        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	        cursor.moveToFirst();
	        return cursor.getString(column_index);
	    }  


	/**
	 * Uses external storage if it is mounted and the app files directory otherwise. The same file
	 * name is overwritten each time, so only the latest photo is uploaded.
	 */
	private void getFileFromBitmap(Bitmap bm){

		String state = Environment.getExternalStorageState();
		
		
		if(Environment.MEDIA_MOUNTED.equals(state)){
		    mImagePath= new File(Environment.getExternalStorageDirectory(),TEMP_PHOTO_FILE_NAME);
		}else{
		    mImagePath= new File(getFilesDir(),TEMP_PHOTO_FILE_NAME);
		}
		            
		        
			try {
				mImagePath.createNewFile();
			} catch (IOException e1) {
				
				e1.printStackTrace();
			}
		 
		//Convert bitmap to byte array
		 	ByteArrayOutputStream bos = new ByteArrayOutputStream();
		 	// JPEG quality 70 keeps the upload smaller than the decoded bitmap.
		 	bm.compress(CompressFormat.JPEG, 70, bos); 
		 	byte[] bitmapdata = bos.toByteArray();
	
		 		//write the bytes in file
		 		FileOutputStream fos=null;
				// If the stream cannot be opened, the method returns, but mImagePath is already
				// set, so the task will still try to attach that file.
				try {
					fos = new FileOutputStream(mImagePath);
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
					return;
				}
		 		try {
					fos.write(bitmapdata);
					fos.flush();
					fos.close();
				} catch (IOException e) {
					
					e.printStackTrace();
				}
		 
		

	}
	
	
	@SuppressWarnings("deprecation")
	public String getPath(Uri uri, Activity activity) {
    String[] projection = { MediaStore.MediaColumns.DATA };
    Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
    int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
    cursor.moveToFirst();
    return cursor.getString(column_index);
	}	
	
	/**
	 * Runs the submission: onPreExecute (UI thread) reads the date label and shows progress,
	 * doInBackground posts the form, and onPostExecute dismisses progress and reports the server
	 * code.
	 */
	private class SubmitRequestTask extends AsyncTask<String, Integer, String> {
		ProgressDialog pd;
		public SubmitRequestTask() {
			super();
		}

		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			
			pd.cancel();
			
			AlertDialog.Builder builder = new AlertDialog.Builder(
					RequestAppt.this);
			
			
			String msg="Error occured. Please try again.";
			// Maps reply codes 1 to 5 to messages. Anything else, including the empty string
			// returned after a failed request, shows the generic error.
			if(result.trim().equals("1"))
				msg="We will reach you on our next available business day";
			else if(result.trim().equals("2"))
				msg="No Post Action Parameter";
			else if(result.trim().equals("3"))
				msg="Module Missing or Salon is inactive mode";
			else if(result.trim().equals("4"))
				msg="No Post Staff Parameter";
			else if(result.trim().equals("5"))
				msg="No Module Id or Salon Id";

			builder.setMessage(msg)
					.setTitle(Globals.appName())
					.setCancelable(false)
					.setNegativeButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
									// Only a successful reply of "1" closes the form once OK is
									// pressed; on errors the user stays on the form and can retry.
									if(result.trim().equals("1"))
										finish();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// The label is split on the UI thread before the background work starts, so
			// doInBackground never touches the view.
			date_time=dateTime.getText().toString().trim().split(" ");
			
			pd = new ProgressDialog(RequestAppt.this);
			pd.setMessage("Loading..");
			
			pd.show();
			
		}

		
		@Override
		protected String doInBackground(String... data) {
			
			String appt_date=date_time[0];
			// Assumes at least three tokens, as produced by getDateTimeStr; the time and its AM/PM
			// marker are sent together as one field.
			String appt_time=date_time[1]+" "+date_time[2];
			
			Log.v("apptdebug", "date :" + appt_date);
			Log.v("apptdebug", "time :" + appt_time);
			

			Log.v("apptdebug", "Req Appt Device Push:" + pushId);


			Log.v("apptdebug", "Req Appt Device Push:" + pushId);


	        // Create a new HttpClient and Post Header
			HttpResponse response=null;
			String responseString="";
			

			DefaultHttpClient httpClient = new DefaultHttpClient();
			// The endpoint is the add path with appt_moduleid appended, passed through
			// Request.serverUrl.
			HttpPost httpPost = new HttpPost(Request.serverUrl(Globals.STAFF_APPT_ADD+appt_moduleid));

			Log.v("apptdebug", "request url:"+Globals.STAFF_APPT_ADD+appt_moduleid);

			// Browser-compatible multipart mode is used for all text and file parts.
			MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		
			
		
			try {

				
				// Form field names sent to the server; name, email, phone, service, info and
				// service_providers come from data[0] to data[5] in Send's argument order.
				multipartEntity.addPart("action", new StringBody("Add"));
				multipartEntity.addPart("name",  new StringBody(data[0]));
				multipartEntity.addPart("email", new StringBody(data[1]));
				multipartEntity.addPart("phone",  new StringBody(data[2]));
		
				multipartEntity.addPart("service", new StringBody(data[3]));
				
				multipartEntity.addPart("appdate",  new StringBody(appt_date));

				multipartEntity.addPart("apptime",  new StringBody(appt_time));
			
				multipartEntity.addPart("info",  new StringBody(data[4]));
				
				multipartEntity.addPart("status_reservation", new StringBody("New"));
				
				multipartEntity.addPart("user_device_type", new StringBody("Android"));
				
				multipartEntity.addPart("service_providers", new StringBody(data[5]));

				// staff_id is read from preferences at send time rather than from the form.
				multipartEntity.addPart("staff_id", new StringBody(Globals.loadPreferences(ctx, "staff_id")));
				
				
				multipartEntity.addPart("udid",	new StringBody(pushId));
				
				// The photo and video parts are each added only when a file was attached.
				if (mImagePath != null) {
					multipartEntity.addPart("image", new FileBody(mImagePath));
				} else {
					Log.v("apptdebug", "Image Null");
				}
				if (mVideoPath != null) {
					multipartEntity.addPart("file", new FileBody(mVideoPath));
				} else {
					Log.v("apptdebug", "Video Null");
				}
				httpPost.setEntity(multipartEntity);
				try {
					// Network failures are logged and leave response null, which produces the
					// empty result.
					response = httpClient.execute(httpPost);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				// No response when the request failed; keep the empty result
				if (response != null) {
					try {
						responseString = EntityUtils.toString(response.getEntity());
					} catch (ParseException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return "";
			}
		
			Log.v("apptdebug", "req appt response:"+responseString);
			return responseString;
			
		}


		
	}
}
