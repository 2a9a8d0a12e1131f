/*
 * View holder base that keeps the item view's context and offers typed lookups of child views by
 * id. Subclasses override bind to fill the views for one item, which the default leaves empty.
 */
package com.cybetor.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BaseRecycledHolder<T> extends RecyclerView.ViewHolder {
    public Context context;

    public BaseRecycledHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
    }

    public void bind(T data) {
    }

    /**
     * Resolves a color resource id to its color value through the holder's context.
     */
    public int getColor(int color) {
        return context.getResources().getColor(color);
    }

    protected TextView bindText(int id) {
        return itemView.findViewById(id);
    }

    protected ImageView bindImage(int id) {
        return itemView.findViewById(id);
    }

    protected LinearLayout bindLinear(int id) {
        return itemView.findViewById(id);
    }

    protected RelativeLayout bindRelative(int id) {
        return itemView.findViewById(id);
    }
}
