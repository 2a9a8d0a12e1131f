/*
 * Shows one image full screen in a TouchImageView, taken either from a remote URL under the "URL"
 * extra or from a local file under the "PATH" extra. The two static helpers start it with the
 * matching key. If both extras are present, both loads run and the file load runs last.
 */
package com.fenvarix.ui.profile;

import android.os.Bundle;
import android.text.TextUtils;

import com.cybetor.base.BaseActivity;
import com.cybetor.network.ImageUtils;
import com.cybetor.utils.Utils;
import com.fenvarix.R;
import com.fenvarix.cache.TouchImageView;

public class ViewImageActivity extends BaseActivity {

    TouchImageView mImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);

        mImage = (TouchImageView) findViewById(R.id.image);

        String url = getIntent().getStringExtra("URL");
        Utils.log(this, "url : " + url);

        // A missing or empty extra skips its load.
        if (!TextUtils.isEmpty(url)) {
            ImageUtils.load(this, url, mImage);
        }

        String path = getIntent().getStringExtra("PATH");
        Utils.log(this, "path : " + path);

        if (!TextUtils.isEmpty(path)) {
            ImageUtils.loadFileImage(this, path, mImage);
        }

    }

    public static void navigateWithUrl(BaseActivity activity, String url) {
        activity.startActivity(ViewImageActivity.class, "URL", url);
    }

    public static void navigateWithPath(BaseActivity activity, String path) {
        activity.startActivity(ViewImageActivity.class, "PATH", path);
    }
}
