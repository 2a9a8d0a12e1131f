/*
 * A labelled form field: it inflates a layout holding a label, an editable field and a divider
 * line, then forwards its setters and its click and editor-action listeners to the inner views.
 * The attribute constructor calls init before reading attributes, because the setters use the
 * views that init looks up.
 */
package com.fenvarix.ui.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvarix.R;

public class TextViewEditText extends LinearLayout {

    TextView mText;
    public EditText mEditText;
    View mLine;

    public TextViewEditText(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Passing true attaches the inflated children directly to this layout.
        LayoutInflater.from(context).inflate(R.layout.view_text_view_edit_text, this, true);
        mText = (TextView) findViewById(R.id.text);
        mEditText = (EditText) findViewById(R.id.edit_text);
        mLine = findViewById(R.id.line);
    }

    public TextViewEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        final TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.TextViewEditText);
        // Indexes into R.styleable.TextViewEditText
        String s = styledAttributes.getString(1);
        if (s != null)
            setText(s);
        s = styledAttributes.getString(4);
        if (s != null)
            setEditText(s);
        s = styledAttributes.getString(2);
        if (s != null)
            setHint(s);
        // The divider stays shown and the field stays focusable unless the attributes set false.
        showLine(styledAttributes.getBoolean(5, true));
        mEditText.setFocusable(styledAttributes.getBoolean(0, true));
        // A default of -1 plus the h > 0 check means a missing or zero value keeps the editor's
        // own IME options.
        int h = styledAttributes.getInt(3, -1);
        if (h > 0)
            mEditText.setImeOptions(h);
        styledAttributes.recycle();
    }

    /**
     * The listener is set on the inner editor rather than on this layout.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        mEditText.setOnClickListener(onClickListener);
    }

    public void showLine(boolean b) {
        // GONE also frees the line's space, unlike INVISIBLE.
        mLine.setVisibility(b ? VISIBLE : GONE);
    }

    public void setText(String s) {
        mText.setText(s);
    }

    public void setEditText(String s) {
        mEditText.setText(s);
    }

    public void setHint(String s) {
        mEditText.setHint(s);
    }

    public String getEditText() {
        return mEditText.getText().toString();
    }

    public void setEditorAction(TextView.OnEditorActionListener listener) {
        mEditText.setOnEditorActionListener(listener);
    }
}
