/*
 * An AppCompatDialog base that shows items in a vertical RecyclerView; the subclass supplies the
 * layout, the list id and the adapter. show(view, items) gets the BottomSheetBehavior of the given
 * view, collapses it if it is expanded, binds the items and shows the dialog. Clicking any item
 * collapses that behavior, if one is set, and dismisses the dialog.
 */
package com.fenvarix.ui.customviews;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.cybetor.base.BaseRecycledAdapter;

import java.util.List;

public abstract class BaseBottomUpDialogList<T, A>
        extends AppCompatDialog implements BaseRecycledAdapter.OnItemClickListener {
    View parentView;
    protected RecyclerView recyclerView;
    protected List<T> items;
    protected BaseRecycledAdapter adapter;
    BottomSheetBehavior behavior;

    public BaseBottomUpDialogList(@NonNull Context context) {
        super(context);
        // onCreateViewId is called during construction, before a subclass's fields are set, so it
        // must not depend on them.
        View view = LayoutInflater.from(context).inflate(onCreateViewId(), null);
        setView(view);
    }

    private void setView(View parentView) {
        this.parentView = parentView;
        setContentView(parentView);
    }

    protected abstract int onCreateViewId();

    /**
     * The RecyclerView is looked up and set up once; later calls only swap in a new adapter.
     */
    public void setVerticalAdapter(List<T> items) {
        this.items = items;
        if (recyclerView == null) {
            recyclerView = (RecyclerView) parentView.findViewById(getRecyclerViewId());
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
        }
        // Each call creates a new adapter, so listeners added earlier through
        // addOnItemClickListener are not carried over.
        adapter = (BaseRecycledAdapter) newAdapter();
        adapter.setItems(items);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    protected abstract int getRecyclerViewId();

    protected abstract A newAdapter();

    @Override
    public void onItemClick(Object object) {
        if (behavior != null) {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        dismiss();
    }

    public void show(View view, List<T> items) {

        // BottomSheetBehavior.from throws IllegalArgumentException if the view is not a
        // CoordinatorLayout child with a BottomSheetBehavior.
        behavior = BottomSheetBehavior.from(view);
        if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        setVerticalAdapter(items);
        show();
    }

    /**
     * Ignored when there is no adapter yet, so call it after show. Call it again after any later
     * setVerticalAdapter, which replaces the adapter.
     */
    public void addOnItemClickListener(BaseRecycledAdapter.OnItemClickListener<T> listener) {
        if (adapter != null)
            adapter.addOnItemClickListener(listener);
    }


}
