/*
 * A themed Dialog base that inflates the subclass layout in its constructor and shows items in a
 * vertical or horizontal RecyclerView with an adapter from the subclass. getCurrentChildPosition
 * reports how far the list has been scrolled.
 */
package com.fenvarix.ui.customviews;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.cybetor.base.BaseRecycledAdapter;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.List;

public abstract class BaseRecycledDialog<T, A> extends Dialog
        implements BaseRecycledAdapter.OnItemClickListener<T> {
    protected RecyclerView recyclerView;
    protected List<T> items;
    protected BaseRecycledAdapter adapter;
    View parentView;

    public BaseRecycledDialog(@NonNull Context context, @StyleRes int theme) {
        super(context, theme);
        // getLayoutResourcesId is called during construction, before a subclass's fields are set.
        View view = LayoutInflater.from(context).inflate(getLayoutResourcesId(), null);
        parentView = view;
        setContentView(parentView);
    }

    protected abstract int getLayoutResourcesId();

    protected abstract int getRecyclerViewId();

    protected abstract A newAdapter();

    public void setVerticalAdapter(List<T> items) {
        setAdapter(items, new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    public void setHorizontalAdapter(List<T> items) {
        setAdapter(items, new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * The layout manager is used only on the first call; later calls keep the first orientation
     * and replace only the adapter.
     */
    public void setAdapter(List<T> items, LinearLayoutManager linearLayoutManager) {
        this.items = items;
        if (recyclerView == null) {
            recyclerView = (RecyclerView) parentView.findViewById(getRecyclerViewId());
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
        }
        adapter = (BaseRecycledAdapter) newAdapter();
        adapter.setItems(items);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns the last visible adapter position, which is -1 (NO_POSITION) when no row is visible.
     * It returns 0 when there is no list view, when the layout manager is not linear, or when an
     * exception occurs, so 0 can't be told apart from the first row.
     */
    public int getCurrentChildPosition(){
        try {
            if (recyclerView != null) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if(layoutManager instanceof LinearLayoutManager)
                    return ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return 0;
    }
    /**
     * The default click does nothing; subclasses override it.
     */
    @Override
    public void onItemClick(T t) {

    }


}
