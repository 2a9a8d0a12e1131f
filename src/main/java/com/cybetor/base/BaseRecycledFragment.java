package com.cybetor.base;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * Fragment that shows items of type T in a RecyclerView through the BaseRecycledAdapter that
 * newAdapter returns; the fragment twin of BaseRecycledActivity.
 */
public abstract class BaseRecycledFragment<T, A> extends BaseFragment implements BaseRecycledAdapter.OnItemClickListener<T> {

    protected List<T> items;
    protected RecyclerView recyclerView;
    protected BaseRecycledAdapter adapter;

    /**
     * This list offers no swipe actions; a caller may still turn them off explicitly.
     */
    boolean enableSwipe = false;

    public void setHorizontalAdapter(List<T> items) {
        setAdapter(items, new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * The layout manager is applied on the first call only; later calls swap the adapter.
     */
    @SuppressWarnings("unchecked")
    public void setAdapter(List<T> items, LinearLayoutManager manager) {
        this.items = items;
        if (recyclerView == null) {
            recyclerView = view.findViewById(getRecyclerViewId());
            recyclerView.setLayoutManager(manager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
        }
        adapter = (BaseRecycledAdapter) newAdapter();
        adapter.setItems(items);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    public void setEnableSwipe(boolean isSwipeEnable) {
        this.enableSwipe = isSwipeEnable;
    }

    /**
     * The last visible position, or 0 without a list.
     */
    public int getCurrentChildPosition() {
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        }
        return 0;
    }

    @Override
    public void onItemClick(T t) {
    }

    protected abstract A newAdapter();

    protected abstract int getRecyclerViewId();
}
