/*
 * Opens one page in a WebView under a back arrow, with the action-bar title taken from the "title"
 * extra.
 */
package com.fenvarix.webview;

import android.os.Bundle;
import android.webkit.WebView;

import com.cybetor.base.BaseActivity;
import com.fenvarix.R;
import com.network.Request;

public class WebviewLoad extends BaseActivity {

    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        showBackArrow();
        setTitle(getIntent().getStringExtra("title"));
        mWebView = (WebView) findViewById(R.id.activity_web_view);
        if (getIntent() != null) {
            // Loads whatever the "url" extra holds; it must be present when the activity starts.
            String url = getIntent().getStringExtra("url");
            mWebView.loadUrl(Request.serverUrl(url));
        }
    }
}
