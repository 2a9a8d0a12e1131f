/*
 * A BottomSheetDialog base with a vertical RecyclerView; the subclass supplies the layout, the
 * list id and the adapter. Each show call binds the items to a new adapter before showing.
 * Clicking any item collapses the stored behavior, if any, and dismisses the sheet.
 */
package com.fenvarix.ui.customviews;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.cybetor.base.BaseRecycledAdapter;

import java.util.List;

public abstract class BaseRecycledBottomSheetDialog<T, A>
        extends BottomSheetDialog implements BaseRecycledAdapter.OnItemClickListener {
    View parentView;
    protected RecyclerView recyclerView;
    protected List<T> items;
    protected BaseRecycledAdapter adapter;
    BottomSheetBehavior behavior;

    public BaseRecycledBottomSheetDialog(@NonNull Context context) {
        super(context);
        // onCreateViewId runs during construction, before a subclass's fields are set.
        View view = LayoutInflater.from(context).inflate(onCreateViewId(), null);
        setView(view);
    }

    /**
     * Protected so subclasses can replace the content view; the stored view is where the list is
     * looked up.
     */
    protected void setView(View parentView) {
        this.parentView = parentView;
        setContentView(parentView);
    }

    protected abstract int onCreateViewId();

    public void setVerticalAdapter(List<T> items) {
        this.items = items;
        if (recyclerView == null) {
            recyclerView = (RecyclerView) parentView.findViewById(getRecyclerViewId());
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
        }
        // Creating a new adapter on each bind drops listeners added through
        // addOnItemClickListener.
        adapter = (BaseRecycledAdapter) newAdapter();
        adapter.setItems(items);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    protected abstract int getRecyclerViewId();

    protected abstract A newAdapter();

    /**
     * behavior is set only by show(view, items) with a non-null view; otherwise only dismiss runs.
     */
    @Override
    public void onItemClick(Object object) {
        if (behavior != null) {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        dismiss();
    }
    public void show(View view, List<T> items) {
        // A null view skips the behavior lookup, so any behavior from an earlier call is kept.
        if(view!=null) {
            behavior = BottomSheetBehavior.from(view);
            if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        setVerticalAdapter(items);
        show();
    }
    /**
     * Does not touch behavior, so a behavior from an earlier show(view, items) still collapses on
     * click.
     */
    public void show(List<T> items) {
        setVerticalAdapter(items);
        show();
    }


    /**
     * Does nothing before the first show, because there is no adapter yet.
     */
    public void addOnItemClickListener(BaseRecycledAdapter.OnItemClickListener<T> listener) {
        if (adapter != null)
            adapter.addOnItemClickListener(listener);
    }


}
