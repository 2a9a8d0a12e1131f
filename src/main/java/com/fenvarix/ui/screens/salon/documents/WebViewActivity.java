package com.fenvarix.ui.screens.salon.documents;

import android.os.Bundle;
import android.webkit.WebView;

import com.cybetor.base.BaseActivity;
import com.fenvarix.R;

public class WebViewActivity extends BaseActivity {

    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        showBackArrow();
        // The title is blanked, leaving only the back arrow above the page.
        setTitle("");
        mWebView = (WebView) findViewById(R.id.activity_web_view);
        if (getIntent() != null) {
            // Loads whatever the "Url" extra holds; it must be present when the activity starts.
            String url = getIntent().getStringExtra("Url");
            mWebView.loadUrl(url);
        }
    }
}
