/*
 * A horizontal LinearLayout compound view that shows a text between two line views. XML attributes
 * can set the text, force it to upper case, choose its colour and hide the lines.
 */
package com.cybetor.ui.dashboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybetor.R;

public class TextLine extends LinearLayout {
    TextView mTextView;

    View mLeftLine;
    View mRightLine;

    boolean isAllCaps;

    public TextLine(Context context) {
        super(context);
        init(context, null);
    }

    public TextLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        mLeftLine = findViewById(R.id.line_left);
        mRightLine = findViewById(R.id.line_right);
        mTextView = (TextView) findViewById(R.id.text);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextLine);

            String title = typedArray.getString(R.styleable.TextLine_line_text);
            // isAllCaps is read before setText is called, so the XML title is already upper-cased
            // when it is first shown.
            isAllCaps = typedArray.getBoolean(R.styleable.TextLine_line_all_caps, false);
            if (title != null)
                setText(title);

            // The colour attribute is applied after setText because setText resets the colour to
            // textline_text_color. Any later setText call drops a custom colour in the same way.
            int textColor = typedArray.getColor(R.styleable.TextLine_line_text_color, getResources().getColor(R.color.textline_text_color));
            mTextView.setTextColor(textColor);
            boolean hideLines = typedArray.getBoolean(R.styleable.TextLine_hideLines, false);
            // INVISIBLE hides the lines but keeps their space in the layout, unlike GONE.
            if (hideLines)
                linesVisibility(View.INVISIBLE);
            typedArray.recycle();
        }
    }

    protected int getLayoutId() {
        return R.layout.view_text_line;
    }

    public void linesVisibility(int visibility) {
        mLeftLine.setVisibility(visibility);
        mRightLine.setVisibility(visibility);
    }

    /**
     * When isAllCaps is set, the text is dereferenced by toUpperCase, so a null argument throws.
     */
    public void setText(String text) {
        String s = (isAllCaps) ? text.toUpperCase() : text;
        mTextView.setText(s);
        mTextView.setTextColor(getResources().getColor(R.color.textline_text_color));
    }

    public String getText() {
        return mTextView.getText().toString();
    }


}
