// Stand-in for Android-Image-Cropper 2.x (not served by Maven Central): the crop screen. It crops
// nothing: it returns the image it was given (RESULT_OK) at once, or an error result
// (CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) when it was given none.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
        CropImage.ActivityResult result = source != null ? new CropImage.ActivityResult(source, null)
                : new CropImage.ActivityResult(null, new IllegalArgumentException("No image to crop"));
        setResult(source != null ? RESULT_OK : CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE,
                new Intent().putExtra(CropImage.EXTRA_RESULT, result));
        finish();
    }
}
