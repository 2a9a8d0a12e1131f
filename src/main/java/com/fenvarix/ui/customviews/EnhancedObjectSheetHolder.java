/*
 * Row holder for object-based sheets that colors the text with the accent color and the divider
 * line gray; bind stays empty because the adapter sets the text through the sheet's bindData.
 */
package com.fenvarix.ui.customviews;

import android.view.View;
import android.widget.TextView;

import com.cybetor.base.BaseRecycledHolder;
import com.fenvarix.R;

class EnhancedObjectSheetHolder<T> extends BaseRecycledHolder<T> {
    TextView mTextView;
    View mLine;

    public EnhancedObjectSheetHolder(View itemView) {
        super(itemView);
        mTextView = (TextView) itemView.findViewById(R.id.text);
        mTextView.setTextColor(context.getResources().getColor(R.color.accent));
        mLine = itemView.findViewById(R.id.view_line);
        mLine.setBackgroundColor(context.getResources().getColor(R.color.gray));
    }

    @Override
    public void bind(T t) {

    }
}
