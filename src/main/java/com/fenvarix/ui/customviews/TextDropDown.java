/*
 * Labelled selector row holding a type label and a selected-value text; the label comes from XML,
 * and the host sets and reads the selected value.
 */
package com.fenvarix.ui.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvarix.R;

public class TextDropDown extends LinearLayout {
    TextView mTextType, mTextSelected;

    /**
     * Only this XML constructor exists, so the view is created from a layout with attributes.
     */
    public TextDropDown(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private TextView bindText(int id) {
        return (TextView) findViewById(id);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.view_text_drop_down, this);
        mTextType = bindText(R.id.text_type);
        mTextSelected = bindText(R.id.text_selected_value);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextDropDown);
        // Index 0 is read as a string resource id with -1 as the fallback; only a positive id, as
        // every real resource has, sets the label.
        int resourceId = a.getResourceId(0, -1);
        if (resourceId > 0) {
            String str = getResources().getString(resourceId);
            mTextType.setText(str);
        }
        a.recycle();
    }

    public void setSelectedText(String str) {
        mTextSelected.setText(str);
    }

    public String getSelectedText() {
        return mTextSelected.getText().toString();
    }
}
