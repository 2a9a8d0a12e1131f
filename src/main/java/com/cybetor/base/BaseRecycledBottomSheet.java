/*
 * Shows a list inside a bottom sheet dialog. The constructor inflates the subclass layout and
 * wires its cancel frame to dismiss. Each show call first collapses the given view's bottom sheet
 * behavior if it is expanded, then builds a fresh adapter over the items and opens the dialog. The
 * RecyclerView is looked up and configured once, on the first adapter setup, and later calls only
 * swap the adapter. Picking any item collapses the stored behavior and dismisses the dialog.
 */
package com.cybetor.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.cybetor.R;

import java.util.List;

public abstract class BaseRecycledBottomSheet<T, A> extends BottomSheetDialog implements BaseRecycledAdapter.OnItemClickListener {

    View parentView;
    protected List<T> items;
    protected RecyclerView recyclerView;
    protected BaseRecycledAdapter adapter;
    BottomSheetBehavior behavior;

    public BaseRecycledBottomSheet(@NonNull Context context) {
        super(context);
        // Inflated with no parent, so the layout must contain R.id.frame_cancel, because setView
        // uses that lookup without a null check.
        setView(LayoutInflater.from(context).inflate(onCreateViewId(), null));
    }

    protected abstract A newAdapter();

    protected abstract int onCreateViewId();

    protected abstract int getRecyclerViewId();


    private void setView(View view) {
        parentView = view;
        FrameLayout cancelBtn = parentView.findViewById(R.id.frame_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
    }

    public void setVerticalAdapter(List<T> items) {
        this.items = items;

        if (recyclerView == null) {
            recyclerView = parentView.findViewById(getRecyclerViewId());
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
        }
        // A new adapter is made on every call, and the cast requires newAdapter to return a
        // BaseRecycledAdapter; listeners added earlier through addOnItemClickListener stay on the
        // old adapter.
        adapter = (BaseRecycledAdapter) newAdapter();
        adapter.setItems(items);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(Object item) {
        if (behavior != null) {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        dismiss();
    }

    public void show(View view, List<T> items) {
        behavior = BottomSheetBehavior.from(view);
        if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        setVerticalAdapter(items);
        show();
    }


    public void show(View view) {
        behavior = BottomSheetBehavior.from(view);
        if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        // Reuses the items set earlier, either by a previous show or by a subclass constructor.
        setVerticalAdapter(items);
        show();
    }

    /**
     * Does nothing until an adapter exists, that is, before the first show or setVerticalAdapter
     * call.
     */
    public void addOnItemClickListener(BaseRecycledAdapter.OnItemClickListener<T> onItemClickListener) {
        if (adapter != null) {
            adapter.addOnItemClickListener(onItemClickListener);
        }
    }
}
