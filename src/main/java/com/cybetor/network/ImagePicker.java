/*
 * Launches camera, gallery, video and crop activities for a host screen and turns their results
 * into local file paths. Launch methods record the target or chosen file in capturedPath. The
 * matching onActivityResult variant must later be called on the same instance with the request
 * code, result code and intent that come back. That variant may rewrite the image in place through
 * ImageUtils.scaleOrRotate, start a crop, or resolve a content URI to a path through the media
 * store DATA column. openMediaSelector and openGalleryOnly show a chooser dialog built from the
 * apps that handle each intent, while the static helpers resolve paths, rotate bitmaps by EXIF
 * orientation and ask the media scanner to index a file.
 */
package com.cybetor.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybetor.base.BaseActivity;
import com.cybetor.base.BaseRecycledAdapter;
import com.cybetor.utils.FileUtils;
import com.cybetor.utils.Utils;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ImagePicker {

    /**
     * Same string as MediaStore.ACTION_IMAGE_CAPTURE; the openCamera overloads build their intents
     * from this constant.
     */
    public static final String ACTION_IMAGE_CAPTURE = "android.media.action.IMAGE_CAPTURE";

    /**
     * Request codes passed to startActivityForResult. The onActivityResult variants compare the
     * incoming requestCode against these, and openDialog launches with the capture and gallery
     * codes.
     */
    public static int REQUEST_IMAGE_CAPTURE = 1;

    public static int REQUEST_IMAGE_GALLERY = 2;
    public static int REQUEST_VIDEO_GALLERY = 3;
    public static int REQUEST_CROP_IMAGE = 4;
    public static int REQUEST_VIDEO_CAPTURE = 5;

    /**
     * Set only by openMediaSelector(BaseActivity, File). The openCamera overloads use a local of
     * the same name and leave this field unchanged. onActivityResultWithCrop crops capturedPath.
     */
    private Uri outputFileUri;
    /**
     * Path of the file a camera was told to write to, or of the image or video last resolved from
     * a result. Launch methods set it and result handlers read or replace it, so the instance that
     * launched must also handle the result.
     */
    private String capturedPath = "";
    /**
     * Host screen bound in the constructor. It is used by the no-argument openMediaSelector
     * overloads, by crop launches, by path lookup in onActivityResultWithCrop and by compress for
     * its snackbar.
     */
    BaseActivity activity;
    /**
     * Crop size defaults of 200; setCropWidth and setCropHeight change these two values.
     */
    int cropWidth = 200;
    int cropHeight = 200;

    int aspectX = 1;
    int aspectY = 1;

    public ImagePicker(BaseActivity context) {
        activity = context;
        // Rejecting null here lets every method that relies on the activity field use it without
        // checking.
        if (activity == null) {
            throw new NullPointerException("activity context required!");
        }
    }

    private Uri uriFromFile(File file) {
        return Build.VERSION.SDK_INT >= 24 ?
                FileProvider.getUriForFile(activity, "com.cybetor.provider", file)
                : Uri.fromFile(file);
    }

    /**
     * Shows one chooser listing every camera app plus the image pickers that pass the package
     * filter. A null fileToSave gets a new file from createImageFile. The activity argument, not
     * the field, supplies the package manager and hosts the dialog. If creating the file throws
     * IOException, the exception is swallowed and no dialog appears.
     */
    public void openMediaSelector(BaseActivity activity, File fileToSave) {
        //Open chooser for selecting image
        try {
            File imageFile = null == fileToSave ? createImageFile() : fileToSave;
            outputFileUri = uriFromFile(imageFile);
            Intent camIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT set, camera apps write the full-size photo to this URI instead of
            // only returning a thumbnail.
            camIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

            Intent gallIntent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.INTERNAL_CONTENT_URI);
            gallIntent.setType("image/*");
            // EXTRA_LOCAL_ONLY asks pickers to offer only items already on the device.
            gallIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

            // info and yourIntentsList are filled in the same order, so the row tapped in the
            // dialog indexes the matching intent.
            List<ResolveInfo> info = new ArrayList<ResolveInfo>();
            List<Intent> yourIntentsList = new ArrayList<Intent>();

            PackageManager packageManager = activity.getPackageManager();
            List<ResolveInfo> listCam = packageManager.queryIntentActivities(camIntent, 0);
            // Each resolving activity gets its own explicit copy of the intent, so tapping a row
            // launches that exact app rather than a system chooser.
            for (ResolveInfo res : listCam) {
                Intent finalIntent = new Intent(camIntent);
                finalIntent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                yourIntentsList.add(finalIntent);
                info.add(res);
            }

            List<ResolveInfo> listGall = packageManager.queryIntentActivities(gallIntent, 0);
            for (ResolveInfo res : listGall) {
                // Gallery handlers whose package name contains this string are left out of the
                // list.
                if (!res.activityInfo.packageName.contains("com.google.android.apps.plus")) {
                    Intent finalIntent = new Intent(gallIntent);
                    finalIntent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                    yourIntentsList.add(finalIntent);
                    info.add(res);
                }
            }
            // Recorded before the dialog shows so that a later camera result is read from this
            // file. If a gallery item is picked instead, the gallery branch of the result handler
            // replaces it.
            capturedPath = imageFile.getAbsolutePath();
            openDialog(activity, yourIntentsList, info);

        } catch (IOException e) {

        }
    }

    /**
     * Rebinds the activity field to the given activity before delegating, so later crop launches
     * and compress use it. A failing createImageFile only prints the stack trace.
     */
    @Deprecated
    public void openMediaSelector(BaseActivity activity) {
        //Open chooser for selecting image
        try {
            this.activity = activity;
            openMediaSelector(activity, createImageFile());

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the activity given to the constructor, or the one last set by the deprecated overload.
     */
    public void openMediaSelector() {
        //Open chooser for selecting image
        try {
            openMediaSelector(activity, createImageFile());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Behaves like openMediaSelector(): it creates a new image file and opens the chooser for the
     * bound activity.
     */
    public void openMediaSelector(List<String> otherOptions, BaseRecycledAdapter.OnItemClickListener<String> onExtraOptionClick) {
        //Open chooser for selecting image
        try {
            openMediaSelector(activity, createImageFile());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates an empty .jpg in the shared Pictures directory. Its prefix is JPEG_, then the
     * current time in yyyyMMdd_HHmmss form, then an underscore. createTempFile adds random digits
     * before the suffix, so two calls in the same second still get different files.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        // mkdirs returns false when the directory already exists, so its result is not checked. If
        // the directory cannot be made or written, createTempFile throws IOException to the
        // caller.
        storageDir.mkdirs();
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        return image;
    }

    /**
     * Picks from videos on external storage. The result returns under REQUEST_VIDEO_GALLERY, which
     * onActivityResult resolves to a path through getImagePath.
     */
    public void openVideoGallery(Activity activity) {
        // Create intent to Open Image applications like Gallery, Google Photos
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        galleryIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

        // Start the Intent
        activity.startActivityForResult(galleryIntent, REQUEST_VIDEO_GALLERY);
    }

    /**
     * Fragment version: the result is delivered to that fragment's onActivityResult rather than
     * the activity's.
     */
    public void openVideoGallery(Fragment activity) {
        // Create intent to Open Image applications like Gallery, Google Photos
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        galleryIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

        // Start the Intent
        activity.startActivityForResult(galleryIntent, REQUEST_VIDEO_GALLERY);
    }

    /**
     * Unlike the chooser dialogs, this sets no MIME type and targets external-storage images. The
     * system resolves the pick intent itself, and the result returns under REQUEST_IMAGE_GALLERY.
     */
    public void openGallery(Fragment activity) {
        // Create intent to Open Image applications like Gallery, Google Photos
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

        // Start the Intent
        activity.startActivityForResult(galleryIntent, REQUEST_IMAGE_GALLERY);
    }

    public void openGallery(Activity activity) {
        // Create intent to Open Image applications like Gallery, Google Photos
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

        // Start the Intent
        activity.startActivityForResult(galleryIntent, REQUEST_IMAGE_GALLERY);
    }

    /**
     * Gallery half of openMediaSelector, with no camera entry. It does not touch capturedPath, so
     * the path comes from the handler's gallery branch, which resolves it from the returned URI.
     */
    public void openGalleryOnly(BaseActivity activity) {
        List<Intent> yourIntentsList = new ArrayList<Intent>();
        Intent gallIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        gallIntent.setType("image/*");
        gallIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        List<ResolveInfo> info = new ArrayList<ResolveInfo>();
        PackageManager packageManager = activity.getPackageManager();
        List<ResolveInfo> listGall = packageManager.queryIntentActivities(gallIntent, 0);
        for (ResolveInfo res : listGall) {
            if (!res.activityInfo.packageName.contains("com.google.android.apps.plus")) {
                Intent finalIntent = new Intent(gallIntent);
                finalIntent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                yourIntentsList.add(finalIntent);
                info.add(res);
            }
        }
        openDialog(activity, yourIntentsList, info);
    }

    /**
     * capturedPath is assigned after the launch call but still before the result arrives, because
     * results are delivered only after this method has returned.
     */
    public void openCamera(Fragment activity, File fileToSaveImage) {
        Uri outputFileUri = uriFromFile(fileToSaveImage);
        Intent intent = new Intent(ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        activity.startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
        capturedPath = fileToSaveImage.getAbsolutePath();
    }

    public void openCamera(Activity activity, File fileToSaveImage) {
        Uri outputFileUri = uriFromFile(fileToSaveImage);
        Intent intent = new Intent(ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        activity.startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
        capturedPath = fileToSaveImage.getAbsolutePath();
    }

    /**
     * With a custom request code that equals none of the class's codes, onActivityResult still
     * returns capturedPath, unscaled. onActivityResultWithCrop and onActivityResultWithoutCrop
     * return an empty string for it.
     */
    public void openCamera(Fragment activity, File fileToSaveImage, int request) {
        Uri outputFileUri = uriFromFile(fileToSaveImage);
        Intent intent = new Intent(ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        activity.startActivityForResult(intent, request);
        capturedPath = fileToSaveImage.getAbsolutePath();
    }

    /**
     * Here the third argument is the request code and the duration limit is fixed at 120 seconds,
     * since EXTRA_DURATION_LIMIT is measured in seconds.
     */
    public void openVideoCamera(Activity context, File fileToSaveVideo,int requestCode) {
        Uri outputFileUri = uriFromFile(fileToSaveVideo);
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 120);
        takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        context.startActivityForResult(takeVideoIntent, requestCode);
        capturedPath = fileToSaveVideo.getAbsolutePath();
    }
    /**
     * Here the third argument is the duration limit in seconds, and the request code is always
     * REQUEST_VIDEO_CAPTURE. This is the reverse of the Activity overload above.
     */
    public void openVideoCamera(Fragment context, File fileToSaveVideo,int durationLimit) {
        Uri outputFileUri = uriFromFile(fileToSaveVideo);
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, durationLimit);
        takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        context.startActivityForResult(takeVideoIntent, ImagePicker.REQUEST_VIDEO_CAPTURE);
        capturedPath = fileToSaveVideo.getAbsolutePath();
    }
    /**
     * Fixed two-minute limit under REQUEST_VIDEO_CAPTURE. For that code, onActivityResult returns
     * the recorded capturedPath unchanged.
     */
    public void openVideoCamera(Activity context, File fileToSaveVideo) {
        Uri outputFileUri = uriFromFile(fileToSaveVideo);
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 120);
        takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        context.startActivityForResult(takeVideoIntent, ImagePicker.REQUEST_VIDEO_CAPTURE);
        capturedPath = fileToSaveVideo.getAbsolutePath();
    }

    /**
     * Shows a list dialog whose rows come from activitiesInfo, and the clicked position indexes
     * intents. Both lists must therefore have the same length and order. A pick intent starts
     * under REQUEST_IMAGE_GALLERY; any other action is launched as a capture under
     * REQUEST_IMAGE_CAPTURE.
     */
    private static void openDialog(final BaseActivity context, final List<Intent> intents, final List<ResolveInfo> activitiesInfo) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setAdapter(buildAdapter(context, activitiesInfo), (dialogInterface, id) -> {
            Intent intent = intents.get(id);
            if (intent.getAction().equals(Intent.ACTION_PICK)) {
                context.startActivityForResult(intent, REQUEST_IMAGE_GALLERY);
            } else if (intent.getAction().equals("Remove")) {
                // "Remove" option is ignored here
            } else {
                if (context.isCameraPermissionGranted())
                    context.startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
                else {
                    // Without the camera permission, the capture starts from the callback passed
                    // to requestCameraPermissions instead of right away.
                    context.requestCameraPermissions(permissions -> {
                        context.startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
                    });
                }
            }
        });

        // A null listener still dismisses the dialog. No activity is started, so no handler runs,
        // and capturedPath keeps the file created for the camera.
        dialog.setNegativeButton("Cancel", null);
        dialog.show();
    }

    /**
     * Builds a row for each resolving app, with its icon at index 0 and its label at index 1. Rows
     * are created fresh on every getView call.
     */
    private static android.widget.BaseAdapter buildAdapter(final Context context, final List<ResolveInfo> activitiesInfo) {
        return new android.widget.BaseAdapter() {
            @Override
            public int getCount() {
                return activitiesInfo.size();
            }

            @Override
            public Object getItem(int position) {
                return activitiesInfo.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The dialog's click listener receives the row position, not this id, so a
                // constant is enough for openDialog.
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setGravity(Gravity.CENTER_VERTICAL);
                TextView textView = new TextView(context);
                // A left padding of 50 pixels separates the label from the icon.
                textView.setPadding(50, 0, 0, 0);
                ImageView imageView = new ImageView(context);
                linearLayout.addView(imageView, 0);
                linearLayout.addView(textView, 1);

                ResolveInfo res = activitiesInfo.get(position);
                imageView.setImageDrawable(res.loadIcon(context.getPackageManager()));
                textView.setText(res.loadLabel(context.getPackageManager()).toString());

                return linearLayout;
            }
        };
    }

    public void setCropWidth(int width) {
        this.cropWidth = width;
    }

    public void setCropHeight(int height) {
        this.cropHeight = height;
    }

    /**
     * Starts the cropper for the image from the given activity, with no options set on the
     * builder. Its result returns to that activity under
     * CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE. Returns true once start has been called, so
     * callers return an empty string and wait for that result.
     */
    private boolean runCropImage(final Activity context, Uri imagePath) {
            CropImage.activity(imagePath).start(context);
            return true;
    }

    /**
     * Get the image path using intent
     * @return String
     */
    public static String getImagePath(Context context, Uri selectedImageUri) {
        String[] projection = {MediaStore.Images.Media.DATA};

        if (selectedImageUri.getScheme().compareTo(ContentResolver.SCHEME_CONTENT) == 0) {
            Cursor cursor = context.getContentResolver().query(selectedImageUri, projection, null, null,
                    null);
            if (cursor != null) {
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // The value is read from the first row only.
                cursor.moveToFirst();
                String path = cursor.getString(column_index);
                cursor.close();
                return path;
            }
        } else if (selectedImageUri.getScheme().compareTo(ContentResolver.SCHEME_FILE) == 0) {
            File file;
            try {
                file = new File(new URI(selectedImageUri.toString()));
                if (file != null) {
                    return file.getAbsolutePath();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Get the video path using intent
     * @return String
     */
    public static String getVideoPath(Context context, Uri selectedImageUri) {
        String path = "";
        String[] projection = {MediaStore.Video.Media.DATA};
        // The media store is queried whatever the scheme. Only when the resolver returns no cursor
        // is the URI converted as a file URI, and a failed conversion leaves the empty string.
        Cursor cursor = context.getContentResolver().query(selectedImageUri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column_index);
            cursor.close();
        } else {
            try {
                File file = new File(new URI(selectedImageUri.toString()));
                if (file != null) {
                    path = file.getAbsolutePath();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return path;
    }

    /**
     * Hands one path to the media scanner so media providers and gallery apps list the file. With
     * a null MIME type, the scanner infers it from the file extension, and onScanComplete is
     * called when the scan finishes.
     */
    public static void scanMedia(Context context, String mediaPath, MediaScannerConnection.OnScanCompletedListener onScanComplete) {
        MediaScannerConnection.scanFile(context, new String[]{mediaPath},
                null, onScanComplete);
    }

    /**
     * Handler that never starts a crop. On RESULT_OK, it adjusts capturedPath by request code and
     * returns it; a video capture or any unlisted code returns it as recorded. Any other result
     * code returns an empty string and leaves capturedPath as it was. data must be non-null for
     * the gallery codes, since its URI is read directly.
     */
    public String onActivityResult(Context result, int requestCode, int resultCode, Intent data) {
        Utils.log(this, "getClass().getCanonicalName() : " + getClass().getCanonicalName());
        Utils.log(this, "requestCode : " + requestCode);
        Utils.log(this, "resultCode : " + resultCode);
        Utils.log(this, "data : " + data);
        String path = "";
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_IMAGE_GALLERY) {
                capturedPath = ImagePicker.getImagePath(result, data.getData());
                // Writes scaleOrRotate's output for 800 to a copy of the same name in the cache and
                // returns that path; the picked file stays as it is. Resolving the path must happen
                // first.
                Bitmap scaled = ImageUtils.scaleOrRotate(capturedPath, 800);
                if (scaled != null) {
                    File scaledFile = new File(new File(result.getCacheDir(), "scaled"), new File(capturedPath).getName());
                    scaledFile.getParentFile().mkdirs();
                    FileUtils.saveBitmapToFile(scaledFile, scaled);
                    capturedPath = scaledFile.getAbsolutePath();
                }
            } else if (requestCode == REQUEST_IMAGE_CAPTURE) {
                // The capture target is overwritten in place with scaleOrRotate's output for 800,
                // so the returned path is the same file.
                FileUtils.saveBitmapToFile(new File(capturedPath), ImageUtils.scaleOrRotate(capturedPath, 800));
            } else if (requestCode == REQUEST_VIDEO_CAPTURE) {
            } else if (requestCode == REQUEST_VIDEO_GALLERY) {
                // A picked video's path is resolved by getImagePath, under the same scheme rules
                // as images.
                capturedPath = ImagePicker.getImagePath(result, data.getData());
            }
            Utils.log(this, "capturedPath : " + capturedPath);
            path = capturedPath;
        }
        return path;
    }

    /**
     * Crop-aware handler. A camera or gallery result does not return a path directly; it starts
     * the cropper and returns an empty string. The caller must pass the cropper's later result
     * back in, and only then is the cropped file's path returned. Path lookup and crop launch both
     * use the activity field, so that activity must be the one receiving results.
     */
    public String onActivityResultWithCrop(int requestCode, int resultCode, Intent data) {
        Utils.log(this, "getClass().getCanonicalName() : " + getClass().getCanonicalName());
        Utils.log(this, "requestCode : " + requestCode);
        Utils.log(this, "resultCode : " + resultCode);
        Utils.log(this, "data : " + data);

        // Each extra is logged with its value and class name under the tag SKP; the returned path
        // does not depend on this.
        if (data != null) {
            Utils.log(this, "data.toString() : " + data.toString());
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                Set<String> keys = bundle.keySet();
                Iterator<String> it = keys.iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    Object value = bundle.get(key);
                    Log.d("SKP",String.format("%s %s (%s)", key, value, value == null ? null : value.getClass().getName()));
                }
            }
        }
        String path = "";
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_IMAGE_CAPTURE) {
                // A valid capture file is rewritten with scaleOrRotate's output first, so the
                // cropper starts from that version.
                if (Utils.isValid(capturedPath)) {
                    FileUtils.saveBitmapToFile(new File(capturedPath), ImageUtils.scaleOrRotate(capturedPath, 800));
                    if (runCropImage(activity, uriFromFile(new File(capturedPath))))
                        return "";
                    path = capturedPath;
                } else {
                    // Without a valid capture path, the bitmap in the intent's data extra is read,
                    // and the method returns an empty string.
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                }
            } else if (requestCode == REQUEST_IMAGE_GALLERY) {
                Utils.log(this, "data.getData() : " + data.getData());
                // The lookup uses the activity field rather than a passed Context. An invalid
                // result skips the crop and returns an empty string.
                String imagePath = getImagePath(activity, data.getData());
                Utils.log(this, "imagePath : " + imagePath);
                if (Utils.isValid(imagePath)) {
                    boolean runCropImage = runCropImage(activity, uriFromFile(new File(imagePath)));
                    Utils.log(this, "runCropImage : " + runCropImage);
                    if (runCropImage)
                        return "";
                    path = imagePath;
                }
            } else if (requestCode == REQUEST_CROP_IMAGE) {
                Utils.log(this, "(requestCode == REQUEST_CROP_IMAGE)" + (requestCode == REQUEST_CROP_IMAGE));
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {
                    Uri resultUri = result.getUri();
                    return resultUri.getPath();
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                }
            }
        }
        return path;
    }

    /**
     * Handles the same request codes without the cropper. A capture rewrites capturedPath in place
     * and returns it. A gallery pick returns getImagePath's result, which is empty when
     * unresolved. A crop result with extras writes any data bitmap over capturedPath and returns
     * that path; with no extras, it returns the path of the intent's data URI. data must be
     * non-null for the gallery and crop codes.
     */
    public String onActivityResultWithoutCrop(Activity result, int requestCode, int resultCode, Intent data) {

        String path = "";
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_IMAGE_CAPTURE) {
                if (Utils.isValid(capturedPath)) {
                    FileUtils.saveBitmapToFile(new File(capturedPath), ImageUtils.scaleOrRotate(capturedPath, 800));
                    return capturedPath;
                } else {
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                }
            } else if (requestCode == REQUEST_IMAGE_GALLERY) {
                String imagePath = getImagePath(result, data.getData());
                if (imagePath != null) {
                    return imagePath;
                }
            } else if (requestCode == REQUEST_CROP_IMAGE) {
                Bundle extras2 = data.getExtras();
                if (extras2 != null) {
                    Bitmap bitmap = extras2.getParcelable("data");
                    if (bitmap != null) {
                        FileUtils.saveBitmapToFile(new File(capturedPath), bitmap);
                    }
                    return capturedPath;
                } else {
                    Uri fileUri = data.getData();
                    if (fileUri != null)
                        return fileUri.getPath();
                }
            }
        }
        return path;
    }

    /**
     * Reads the EXIF orientation of the file at path and applies it to thumb. The 90, 180 and 270
     * tags rotate it by that many degrees, so a 400x300 bitmap tagged ROTATE_90 comes back as
     * 300x400. All other tags keep an identity matrix, and an unreadable file returns thumb
     * unchanged.
     */
    public static Bitmap getRotatedImage(Bitmap thumb, String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            Matrix matrix = new Matrix();
            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    break;
            }
            return Bitmap.createBitmap(thumb, 0, 0, thumb.getWidth(), thumb.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
            return thumb;
        }
    }

    /**
     * Works like getImagePath's content branch, but with no scheme check, and it returns null
     * rather than the empty string when the resolver gives no cursor.
     */
    public static String getPath(Context context, Uri contentUri) {
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            res = cursor.getString(column_index);
            cursor.close();
        }
        return res;
    }

    /**
     * Writes a compressed copy next to the source with a compressed_ prefix, so /photos/a.jpg goes
     * to /photos/compressed_a.jpg. It returns the path that ImageUtils.compressImage reports. A
     * FileNotFoundException gives an empty string, and when its message mentions Permission
     * denied, the bound activity also shows a snackbar.
     */
    public String compress(String path) {
        File imageFile = new File(path);
        File destFile = new File(imageFile.getParent(), "compressed_" + imageFile.getName());
        String destPath = "";
        try {
            destPath = ImageUtils.compressImage(path, destFile.getAbsolutePath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (e.getLocalizedMessage().contains("Permission denied")) {
                activity.showSnackBarDefaultAction("Unable to access the selected image. Permission denied!");
            }
        }
        return destPath;
    }
}
