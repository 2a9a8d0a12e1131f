/*
 * Shows a before and an after image in two zoomable views; ImageLoader loads each one from the
 * name passed as an intent extra. The same names look up cached files through FileCache. The
 * static fromScreen picks the mode. When it is 0, the two cached files are decoded at small size,
 * joined by combineImages into BeforeAfterMerge.merge_image, and the button opens BeforeAfterMerge
 * for result. Any other value makes the button share both cached files through a send-multiple
 * chooser. A RESULT_OK coming back from BeforeAfterMerge closes this screen with RESULT_OK too.
 */
package com.fenvarix.imagegallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.cybetor.utils.Globals;
import com.fenvarix.BaseActivity;
import com.fenvarix.R;
import com.fenvarix.cache.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class ImageMatch extends BaseActivity {
	private Context context;
	Button back, share;

	String before, after;
	public static final String berforeT = "berfore";
	public static final String afterT = "after";
	/**
	 * Static, so callers set it before starting this activity, and the value carries over to later
	 * instances until it is changed.
	 */
	public static int fromScreen = 0;
	private ImageZoom berforeImg, afterImg;
	Bitmap before_bitmap, after_bitmap;
	private MemoryCache memoryCache = new MemoryCache();
	/**
	 * Passed as both the requested width and height to calculateInSampleSize in decodeFile, so the
	 * merged picture is built from downsampled bitmaps.
	 */
	private final int REQUIRED_SIZE = 70;
	File beforeFile, afterFile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarTitle("Before & After");
		context = this;
		// Both extras are required: getExtras() returns null when the intent carries none, and
		// this line would then throw.
		before = getIntent().getExtras().getString(berforeT);
		after = getIntent().getExtras().getString(afterT);
		berforeImg = (ImageZoom) findViewById(R.id.mBefore_iv);
		afterImg = (ImageZoom) findViewById(R.id.mAfter_iv);
		FileCache cache = new FileCache(this);
		beforeFile = cache.getFile(before);
		afterFile = cache.getFile(after);

		Log.d("ImageAlbum", "Match Before : " + before);
		Log.d("ImageAlbum", "Match After : " + after);

		back = (Button) findViewById(R.id.back);
		share = (Button) findViewById(R.id.share);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		// The merge runs on the main thread before the button listener exists, so merge_image is
		// ready before BeforeAfterMerge can be started.
		if (fromScreen == 0) {

			before_bitmap = getBitmap(beforeFile);
			after_bitmap = getBitmap(afterFile);
			BeforeAfterMerge.merge_image = combineImages(before_bitmap,
					after_bitmap);
			share.setText("Continue");
		}

		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (fromScreen == 0) {
					share.setText("Continue");
					startActivityForResult(new Intent(ImageMatch.this,
							BeforeAfterMerge.class), 3);
				} else {
					Intent emailIntent = new Intent(
							Intent.ACTION_SEND_MULTIPLE);
					emailIntent
							.putExtra(
									Intent.EXTRA_SUBJECT,
									"My Before and After images from "
											+ Globals.appName() + " App");
					emailIntent.setType("text/plain");
					emailIntent
							.putExtra(
									Intent.EXTRA_TEXT,
									"Hi,\n\nCheck out my before and after images from the "
											+ Globals.appName() + " App");
					// Both cached files are attached; the later setType call replaces text/plain,
					// so the intent goes out as image/jpeg.
					ArrayList<Uri> uris = new ArrayList<Uri>();
					Uri u = Uri.fromFile(beforeFile);
					uris.add(u);
					u = Uri.fromFile(afterFile);
					uris.add(u);
					emailIntent.setType("image/jpeg");
					emailIntent.putParcelableArrayListExtra(
							Intent.EXTRA_STREAM, uris);
					context.startActivity(Intent.createChooser(emailIntent,
							"Send mail..."));
				}
			}
		});

		ImageLoader beforeImgLoader = new ImageLoader(context);
		ImageLoader afterImgLoader = new ImageLoader(context);
		beforeImgLoader.DisplayImage(before, null, berforeImg);
		afterImgLoader.DisplayImage(after, null, afterImg);
	}

	/**
	 * Falls back to the no_image_available drawable when the cached file can't be decoded, so
	 * combineImages gets a bitmap unless that resource also fails.
	 */
	public Bitmap getBitmap(File f) {
		Bitmap b = decodeFile(f);
		if (b == null) {
			try {
				b = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.no_image_available);
			} catch (Exception ex) {
				b = null;
				ex.printStackTrace();
			}
		}
		return b;
	}

	// decodes image and scales it to reduce memory consumption
	private Bitmap decodeFile(File f) {
		try {
			System.gc();
		} catch (Exception e) {
		}

		// Two passes: the first reads only the bounds into o, the second decodes with a sample
		// size computed from them. A fresh stream is opened because the first one is consumed. A
		// missing file returns null.
		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream in = new FileInputStream(f);
			try {
				BitmapFactory.decodeStream(in, null, o);
			} finally {
				closeQuietly(in);
			}
			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = ImageLoader.calculateInSampleSize(o, REQUIRED_SIZE,
					REQUIRED_SIZE);
			in = new FileInputStream(f);
			Bitmap bitmap;
			try {
				bitmap = BitmapFactory.decodeStream(in, null, o2);
			} finally {
				closeQuietly(in);
			}
			return bitmap;
		} catch (FileNotFoundException e) {
		}
		return null;
	}

	/**
	 * Ignores a null stream and any error on close, so the finally blocks never throw.
	 */
	private static void closeQuietly(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Opens the URL twice, once for bounds and once to decode. A null or empty path, or any
	 * exception, yields null.
	 */
	public static Drawable getDrawableImage(Context context, String path) {
		Drawable d = null;
		if (path != null && !path.isEmpty() && path.length() != 0) {
			try {
				InputStream is = (InputStream) new URL(path).getContent();
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				try {
					BitmapFactory.decodeStream(is, null, options);
				} finally {
					closeQuietly(is);
				}
				int width_tmp = options.outWidth, height_tmp = options.outHeight;
				WindowManager wm = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);
				Display display = wm.getDefaultDisplay();
				// Integer ratios of image size to screen size, and the larger one is used only if
				// one exceeds 1. Example: a 2400x1600 image on a 1080x1920 display gives
				// heightRatio 0 and widthRatio 2, so s = 2.
				int heightRatio = height_tmp / display.getHeight();
				int widthRatio = width_tmp / display.getWidth();
				int s = 1;
				if (heightRatio > 1 || widthRatio > 1) {
					if (heightRatio > widthRatio) {
						s = heightRatio;
					} else {
						s = widthRatio;
					}
				}
				BitmapFactory.Options o2 = new BitmapFactory.Options();
				o2.inSampleSize = s;
				InputStream is2 = (InputStream) new URL(path).getContent();
				Bitmap bitmap1;
				try {
					bitmap1 = BitmapFactory.decodeStream(is2, null, o2);
				} finally {
					closeQuietly(is2);
				}
				d = new BitmapDrawable(bitmap1);
			} catch (Exception e) {
				d = null;
			}
		}
		return d;
	}

	// places the two images side by side in one bitmap
	public Bitmap combineImages(Bitmap c, Bitmap s) {
		Bitmap cs = null;
		int width, height = 0;

		// Either branch gives width = sum of both widths and height = c's height. Example: 70x90
		// and 60x100 give 130x90, so rows of s below 90 fall outside the bitmap.
		if (c.getWidth() > s.getWidth()) {
			width = c.getWidth() + s.getWidth();
			height = c.getHeight();
		} else {
			width = c.getWidth() + s.getWidth();
			height = c.getHeight();
		}
		cs = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas comboImage = new Canvas(cs);
		comboImage.drawBitmap(c, 0, 0, null);
		// s starts right where c ends, at x = c's width.
		comboImage.drawBitmap(s, c.getWidth(), 0, null);

		return cs;
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.image_match;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // Any request code is accepted; only RESULT_OK closes this screen, so a cancelled upload
		 // leaves the user here.
		 if (resultCode == RESULT_OK) {
			Intent returnIntent = new Intent();
            setResult(RESULT_OK, returnIntent);
			finish();
		 }
	}

}
