/*
 * Lets a stylist attach one image or video, preview it, write a description and upload it as a
 * social media post. Tapping the add button or thumbnail opens an image-or-video choice,
 * ImagePicker launches the gallery or camera, and onActivityResult stores the chosen file in
 * imageOrVideo and shows a thumbnail. The Done menu item runs uploadFile, which checks the
 * description, the file and socialModuleId before sending an SMURequest. socialModuleId comes from
 * UserManager or, when empty, is filled in once the salon modules are fetched.
 */
package com.fenvarix.ui.screens.smu;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.cybetor.base.BaseFragment;
import com.cybetor.models.ModulesResponse;
import com.cybetor.models.reports.OnResponse;
import com.cybetor.network.ImagePicker;
import com.cybetor.network.ImageUtils;
import com.cybetor.network.RequestManager;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.utils.Config;
import com.cybetor.utils.FileUtils;
import com.cybetor.utils.Utils;
import com.fenvarix.R;
import com.fenvarix.ui.screens.HomeActivity;

import java.io.File;

public class SocialMediaUploadFragment extends BaseFragment {
    /**
     * Passed to the video recorder and shown in the too-long message; the duration check itself
     * uses 16000 ms.
     */
    private static final int DURATION_LIMIT = 15;
    EditText mDescription;
    ImageView mAddImage;
    ImageView mThumbnail;
    /**
     * Selected media; null means nothing is picked, and it is cleared after a successful upload or
     * when a video is too long.
     */
    File imageOrVideo;
    ImagePicker imagePicker;
    /**
     * Empty until a module id is known; uploadFile refuses to send while it stays empty.
     */
    String socialModuleId = "";
    @Override
    protected int onCreateViewId() {
        return R.layout.fragment_social_media_upload;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.social_media_upload);
        mDescription = (EditText) view.findViewById(R.id.edit_description);
        mAddImage = bindImage(R.id.add_image);
        // Both the add button and the thumbnail route to onClick, which ignores which view was
        // tapped and opens the same image/video menu.
        mAddImage.setOnClickListener(this);
        mThumbnail = bindImage(R.id.image_thumbnail);
        mThumbnail.setOnClickListener(this);
        setHasOptionsMenu(true);
        imagePicker = new ImagePicker(activity);


        // If the cached salon has no social module id, the modules are fetched, stored on the
        // salon and saved, then the id is read again; an upload tapped before this returns shows
        // the not-found alert.
        socialModuleId = UserManager.getSocialMedialModuleId();
        if (TextUtils.isEmpty(socialModuleId)) {
            RequestManager manager = new RequestManager(activity);
            manager.getSalonModules(UserManager.getMySalon().salonId, new OnResponse<ModulesResponse>() {
                @Override
                public void onResponse(ModulesResponse modulesResponse) {
                    Utils.log(this, "modulesResponse.toString() : " + modulesResponse.toString());
                    UserManager.getMySalon().setModules(modulesResponse.modules);
                    socialModuleId = UserManager.getSocialMedialModuleId();
                    UserManager.saveMySalon();
                }
            });
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_upload, menu);
        ((HomeActivity) activity).hideMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_done:
                uploadFile();
                break;
        }
        return false;
    }

    private void uploadFile() {
        activity.hideKeyboard(mDescription);
        String description = mDescription.getText().toString();
        // Checks run in the order description, file, module id, so only the first missing item is
        // reported.
        if (TextUtils.isEmpty(description)) {
            showAlert("Please Enter Description");
        } else if (imageOrVideo == null) {
            showAlert("Please Add Image or Video");
        } else {
            String salonId = UserManager.getMySalon().salonId;
            String stylistId = UserManager.getCurrentUser().staffId;
            Utils.log(this, "socialModuleId : " + socialModuleId);
            if (TextUtils.isEmpty(socialModuleId)) {
                showAlert("Social Module Not Found.");
            } else {
                SMURequest request = new SMURequest(salonId, stylistId, socialModuleId, description);

                RequestManager manager = new RequestManager(activity);
                // On success the selection, thumbnail and description are reset so the same file
                // is not sent again.
                manager.uploadSocialMediaFile(request.toRequest(Config.urlSMU(), imageOrVideo), baseResponse -> {
                    imageOrVideo = null;
                    mThumbnail.setImageBitmap(null);
                    mDescription.setText("");
                    activity.showSnackBar(R.string.uploaded_successfully);
                });
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // An empty or null path, for example from a cancelled pick, leaves the current selection
        // unchanged.
        String path = imagePicker.onActivityResult(getContext(), requestCode, resultCode, data);
        if (!TextUtils.isEmpty(path)) {
            // The file is kept before the type check, so a path that is neither image nor video
            // stays selected with the old thumbnail.
            imageOrVideo = new File(path);
            if (FileUtils.isImage(path)) {
                ImageUtils.loadFileImage(getContext(), path, mThumbnail);
            } else if (FileUtils.isVideo(path)) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(getContext(), Uri.fromFile(imageOrVideo));
                // Duration comes back in milliseconds as a string; the retriever is released right
                // after, and any error on release is ignored.
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
                // Videos up to 16000 ms are accepted: 15800 gets a full-screen thumbnail, while
                // 20000 clears the selection and shows the limit message with DURATION_LIMIT.
                if (Utils.parseLong(time) <= 16000) {
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
                    mThumbnail.setImageBitmap(bitmap);
                } else {
                    imageOrVideo = null;
                    activity.showSnackBar(getString(R.string.allowed_video_size_is_s, DURATION_LIMIT));
                }
            }
        }
    }

    public void onImageClick() {
        activity.hideKeyboard(mDescription);
        // Storage read, storage write and camera permissions are all required; otherwise they are
        // requested and onImageClick runs again once the grant callback fires.
        if (activity.isReadStoragePermissionGranted() && activity.isWriteStoragePermissionGranted() && activity.isCameraPermissionGranted()) {
            activity.showAlert(getString(R.string.choose_options), getResources().getStringArray(R.array.image_options), (dialog, which) -> {
                // Indexes follow the order of R.array.image_options: 0 is gallery, 1 is camera.
                switch (which) {
                    case 0:
                        onImageGalleryClick();
                        break;
                    case 1:
                        onImageCameraClick();
                        break;
                }
            });
        } else {
            activity.requestStorageAndCameraPermission();
            activity.setOnPermissionGrantAction(permissions -> onImageClick());
        }
    }

    public void onImageGalleryClick() {
        imagePicker.openGallery(this);
    }

    public void onImageCameraClick() {
        // The millisecond timestamp gives each capture its own smu_<time>.jpg file in the camera
        // directory.
        File file = new File(FileUtils.getCameraDirectory(),
                "smu" + "_" + System.currentTimeMillis() + ".jpg");
        imagePicker.openCamera(this, file);
    }

    public void onVideoClick() {
        activity.showAlert(getString(R.string.choose_options), getResources().getStringArray(R.array.video_options),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // 0 opens the video gallery; 1 records into a new smu_<time>.mp4 with
                        // DURATION_LIMIT passed to ImagePicker.
                        switch (which) {
                            case 0:
                                imagePicker.openVideoGallery(SocialMediaUploadFragment.this);
                                break;
                            case 1:
                                File file = new File(FileUtils.getCameraDirectory() + "/" + "smu" + "_" +
                                        System.currentTimeMillis() + ".mp4");
                                imagePicker.openVideoCamera(SocialMediaUploadFragment.this, file, DURATION_LIMIT);
                                break;
                        }
                    }
                });

    }


    @Override
    public void onClick(View v) {
        // Index 0 goes to the image options, with their permission check, and 1 to the video
        // options.
        activity.showAlert(getString(R.string.choose_options), getResources().getStringArray(R.array.social_media_options),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        switch (which) {
                            case 0:
                                onImageClick();
                                break;
                            case 1:
                                onVideoClick();
                                break;
                        }
                    }
                });
    }

}
