/*
 * Wraps the root view of one list row; each helper finds a child below it by id and casts it to
 * the requested widget type. An id that is absent gives null, and a view of another type throws on
 * the cast. BaseListAdapter uses the view field as the row view.
 */
package com.cybetor.base;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BaseListHolder {
    protected View view;

    public BaseListHolder(View view) {
        this.view = view;
    }

    protected TextView bindText(int id) {
        return (TextView) view.findViewById(id);
    }
    protected AppCompatTextView bindCompatText(int id) {
        return (AppCompatTextView) view.findViewById(id);
    }
    protected ImageView bindImage(int id) {
        return (ImageView) view.findViewById(id);
    }

    protected LinearLayout bindLinear(int id) {
        return (LinearLayout) view.findViewById(id);
    }

    protected View bind(int id) {
        return view.findViewById(id);
    }
}
