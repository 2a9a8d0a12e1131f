/*
 * Base for screens built on a RecyclerView. The vertical, horizontal and grid helpers all reach
 * setAdapter, which sets the view up once and then, on every call, reinstalls the scroll listener,
 * builds a new adapter and, the first time swipe is enabled, attaches a swipe helper. The swipe,
 * endless-scroll and animation flags are read inside setAdapter, so their setters must run before
 * it. Item changes go through the BaseRecycledAdapter, and getItems prefers the adapter's list
 * over the field. Swipes go to onItemDismiss or onItemEdit depending on direction.
 */
package com.cybetor.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecycledActivity<T, A> extends BaseActivity implements BaseRecycledAdapter.OnItemClickListener<T> {

    protected List<T> items = new ArrayList<>();
    protected RecyclerView recyclerView;
    protected BaseRecycledAdapter adapter;

    boolean enableSwipe = false;
    boolean enableEndlessScroll = false;
    boolean enableAnimations = true;

    /**
     * Loading more starts once the last visible position plus this margin reaches the item count.
     */
    private int visibleThreshold = 3;
    private int lastVisibleItem, totalItemCount;
    private RecyclerView.OnScrollListener endlessScrollListener;
    private ItemTouchHelper mItemTouchHelper;

    public void setVerticalAdapter(List<T> items) {
        setAdapter(items, new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
    }

    public void setHorizontalAdapter(List<T> items) {
        setAdapter(items, new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    public void setGridAdapter(List<T> items, int columnCount) {
        // GridLayoutManager extends LinearLayoutManager, so it fits setAdapter and the cast in
        // enableEndlessScroll.
        setAdapter(items, new GridLayoutManager(getApplicationContext(), columnCount));
    }

    public void setAdapter(List<T> items, LinearLayoutManager manager) {
        this.items = items;
        // The layout manager, animator and fixed size are applied only on the first call; a
        // manager passed in a later call is ignored.
        if (recyclerView == null) {
            recyclerView = (RecyclerView) findViewById(getRecyclerViewId());
            assert recyclerView != null;
            recyclerView.setLayoutManager(manager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // The animation flag is applied here only once; disableAnimations after this point
            // does not change the view unless setAnimation is called again.
            setAnimation(enableAnimations);
            recyclerView.setHasFixedSize(true);
        }
        // When enabled, the endless-scroll listener replaces the previous one. When disabled, every scroll
        // listener on the RecyclerView is removed.
        enableEndlessScroll(enableEndlessScroll);
        // newAdapter must return a BaseRecycledAdapter, or this cast throws.
        adapter = (BaseRecycledAdapter) newAdapter();
        adapter.setItems(items);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // An ItemTouchHelper is attached once, on the first call with swipe enabled.
        if (enableSwipe && mItemTouchHelper == null) {
            ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(this);
            mItemTouchHelper = new ItemTouchHelper(callback);
            mItemTouchHelper.attachToRecyclerView(recyclerView);
        }
    }

    public void disableAnimations() {
        enableAnimations = false;
    }

    public void enableAnimations() {
        enableAnimations = true;
    }

    public void setAnimation(boolean enableAnimations) {
        if (recyclerView != null) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(enableAnimations);
            // The change duration is zeroed whether change animations are turned on or off.
            recyclerView.getItemAnimator().setChangeDuration(0);
        }
    }

    public void updateItems(List<T> items) {
        for (T t : items) {
            addOrUpdateItem(t);
        }
    }

    /**
     * Presence is checked against the items field, not the adapter's list; the result is true if
     * at least one item was added.
     */
    public boolean addAllIfNotExist(List<T> moreItems) {
        boolean isAdded = false;
        for (T item : moreItems) {
            if (!items.contains(item)) {
                adapter.addAndNotify(item);
                isAdded = true;
            }
        }
        return isAdded;
    }

    public void addOrUpdateItem(T item) {
        adapter.addOrUpdateAndNotify(item);
    }

    public void addMoreItems(List<T> moreItems) {
        adapter.addAll(moreItems);
        adapter.notifyDataSetChanged();
    }

    /**
     * The copy is needed because clearing both lists would otherwise empty the source of the old
     * items. For example, items [c, d] and moreItems [a, b] give [a, b, c, d], and the field then
     * points to the adapter's list.
     */
    public void addMoreItemsBeforeExisting(List<T> moreItems) {
        List<T> exItems = new ArrayList<>();
        exItems.addAll(getItems());
        items.clear();
        adapter.getItems().clear();
        adapter.addAll(moreItems);
        adapter.addAll(exItems);
        items = adapter.getItems();
        adapter.notifyDataSetChanged();
    }

    public boolean removeItem(T item) {
        return adapter.deleteAndNotify(item);
    }

    public boolean updateItem(T item) {
        return adapter.updateAndNotify(item);
    }

    public List<T> getItems() {
        // Before any adapter exists, this returns the field.
        return adapter != null ? adapter.getItems() : items;
    }

    public void setEnableSwipe(boolean isSwipeEnable) {
        this.enableSwipe = isSwipeEnable;
    }

    @Override
    public void onItemClick(T t) {

    }

    public void setEnableEndlessScroll(boolean enableEndlessScroll) {
        this.enableEndlessScroll = enableEndlessScroll;
    }

    /**
     * The layout manager must be a LinearLayoutManager or a subclass of it. The old endless
     * listener is removed before a new one is added, so they never stack. Disabling clears every
     * scroll listener on the view, not only this one.
     */
    private void enableEndlessScroll(boolean enableEndlessScroll) {
        if (enableEndlessScroll) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (endlessScrollListener != null) {
                recyclerView.removeOnScrollListener(endlessScrollListener);
            }
            endlessScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = adapter.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // With 20 items and last visible position 17, 20 <= 17 + 3, so onLoadMore(20)
                    // runs. It runs again on every scroll event while this holds, so onLoadMore
                    // may get the same count several times.
                    if (totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        onLoadMore(totalItemCount);
                    }
                }
            };
            recyclerView.addOnScrollListener(endlessScrollListener);
        } else {
            recyclerView.clearOnScrollListeners();
            endlessScrollListener = null;
        }
    }

    protected void onLoadMore(int totalItemCount) {

    }

    /**
     * Enables swiping in both horizontal directions and turns off long-press drag; onMove reports
     * true without moving any item.
     */
    public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
        private Paint p = new Paint();
        BaseRecycledActivity mFragment;

        public SimpleItemTouchHelperCallback(BaseRecycledActivity fragment) {
            mFragment = fragment;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return true;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView,
                              RecyclerView.ViewHolder viewHolder,
                              RecyclerView.ViewHolder target) {
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // START goes to onItemDismiss and any other direction, which here can only be END,
            // goes to onItemEdit. START and END follow the layout direction.
            switch (direction) {
                case ItemTouchHelper.START:
                    mFragment.onItemDismiss(viewHolder.getAdapterPosition());
                    break;
                default:
                    mFragment.onItemEdit(viewHolder.getAdapterPosition());
                    break;
            }
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                View itemView = viewHolder.itemView;
                // The icon is a square one third of the row's height, set one third in from the
                // side and from the top and bottom. For a 90 px row, the icon spans left + 30 to
                // left + 60 and top + 30 to bottom − 30.
                float height = (float) itemView.getBottom() - (float) itemView.getTop();
                float width = height / 3;

                // A positive dX fills from the left edge to left + dX; a negative dX fills from
                // right + dX to the right edge, matching the part of the row the item has
                // uncovered.
                if (dX > 0) {
                    p.setColor(Color.parseColor("#388E3C"));
                    RectF background = new RectF((float) itemView.getLeft(), (float) itemView.getTop(), (float) itemView.getLeft() + dX, (float) itemView.getBottom());
                    c.drawRect(background, p);
                    // The icon bitmap is decoded again on every draw during a swipe.
                    Bitmap icon = BitmapFactory.decodeResource(getResources(), android.R.drawable.ic_menu_edit);
                    RectF icon_dest = new RectF((float) itemView.getLeft() + width, (float) itemView.getTop() + width, (float) itemView.getLeft() + 2 * width, (float) itemView.getBottom() - width);
                    c.drawBitmap(icon, null, icon_dest, p);
                } else if (dX < 0) {
                    p.setColor(Color.parseColor("#D32F2F"));
                    RectF background = new RectF((float) itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom());
                    c.drawRect(background, p);
                    Bitmap icon = BitmapFactory.decodeResource(getResources(), android.R.drawable.ic_menu_delete);
                    RectF icon_dest = new RectF((float) itemView.getRight() - 2 * width, (float) itemView.getTop() + width, (float) itemView.getRight() - width, (float) itemView.getBottom() - width);
                    c.drawBitmap(icon, null, icon_dest, p);
                }
            }
            // super draws the moved item over the background and icon painted above.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    protected abstract A newAdapter();

    protected void onItemDismiss(int position) {

    }

    protected void onItemEdit(int position) {
        // notifyItemChanged rebinds the row at that position so it is drawn again after an edit
        // swipe.
        adapter.notifyItemChanged(position);
    }

    protected abstract int getRecyclerViewId();

}
