/*
 * RichEditor subclass that drops javascript: URL loads while the WebView's current hit target is
 * an editable text field, and can reload the editor page from app assets.
 */
package com.fenvarix.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import jp.wasabeef.richeditor.RichEditor;

public class EnhancedRichEditor extends RichEditor {
    public EnhancedRichEditor(Context context) {
        super(context);

    }

    public EnhancedRichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void loadUrl(String url) {
        WebView.HitTestResult result = getHitTestResult();
        // skip matching script loads while an edit text is the current hit target
        if (!url.startsWith("javascript:") || result == null || result.getType() != WebView.HitTestResult.EDIT_TEXT_TYPE) {
            super.loadUrl(url);
        }
    }

    /**
     * The asset URL does not start with javascript:, so it always passes the filter in loadUrl.
     */
    public void reset() {
        loadUrl("file:///android_asset/editor.html");
    }
}
