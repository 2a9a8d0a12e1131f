/*
 * Row holder for string sheets: on creation it colors the text with the accent color and the
 * divider line gray, using the context field inherited from BaseRecycledHolder; bind writes the
 * string into the TextView.
 */
package com.fenvarix.ui.customviews;

import android.view.View;
import android.widget.TextView;

import com.cybetor.base.BaseRecycledHolder;
import com.fenvarix.R;

class EnhancedTextSheetHolder extends BaseRecycledHolder<String> {
    TextView mTextView;
    View mLine;

    public EnhancedTextSheetHolder(View itemView) {
        super(itemView);
        mTextView = (TextView) itemView.findViewById(R.id.text);
        mTextView.setTextColor(context.getResources().getColor(R.color.accent));
        mLine = itemView.findViewById(R.id.view_line);
        mLine.setBackgroundColor(context.getResources().getColor(R.color.gray));
    }

    @Override
    public void bind(String s) {
        mTextView.setText(s);
    }
}
