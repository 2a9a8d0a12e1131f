/*
 * Lists items of type T in a RecyclerView for a search activity: the first setAdapter call looks
 * up the list view and fixes its layout, and each call installs a new adapter from the subclass.
 * The flags for swipe, endless scroll and animations are read inside setAdapter, so their setters
 * must run before it. Once an adapter exists it holds the working list, which getItems returns.
 * Swipe uses the inner ItemTouchHelper callback: a START swipe goes to onItemDismiss, any other
 * swipe goes to onItemEdit, and a colored background with an icon is painted under the row.
 */
package com.fenvarix.ui.base;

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

import com.cybetor.base.BaseRecycledAdapter;
import com.cybetor.base.BaseSearchActivity;
import com.cybetor.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecycledSearchActivity<T, A> extends BaseSearchActivity
        implements BaseRecycledAdapter.OnItemClickListener<T> {
    protected RecyclerView recyclerView;
    protected BaseRecycledAdapter adapter;
    /**
     * The list last passed to setAdapter. Once an adapter exists, getItems reads the adapter's
     * list instead, and getLastItem still reads this field.
     */
    protected List<T> items = new ArrayList<>();
    /**
     * Read only in setAdapter, so changing it later has no effect until the next setAdapter call.
     */
    boolean enableSwipe = false;
    boolean enableEndlessScroll = false;
    /**
     * Applied only on the first setAdapter call, when the RecyclerView is first looked up. After
     * that, call setAnimation directly.
     */
    boolean enableAnimations = true;
    /**
     * Created at most once, so repeated setAdapter calls don't attach a second swipe handler to
     * the same view.
     */
    private ItemTouchHelper mItemTouchHelper;

    public void setVerticalAdapter(List<T> items) {
        setAdapter(items, new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.VERTICAL, false));
    }

    public void setHorizontalAdapter(List<T> items) {
        setAdapter(items, new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * GridLayoutManager extends LinearLayoutManager, so it fits setAdapter's parameter and the
     * endless-scroll cast. The grid has spanCount columns.
     */
    public void setGridAdapter(List<T> items, int spanCount) {
        setAdapter(items, new GridLayoutManager(getApplicationContext(), spanCount));
    }

    /**
     * The passed layout manager is used only when the RecyclerView is still null. Later calls
     * ignore it and only replace the adapter and refresh endless scroll.
     */
    public void setAdapter(List<T> items, LinearLayoutManager linearLayoutManager) {
        this.items = items;
        if (recyclerView == null) {
            recyclerView = (RecyclerView) findViewById(getRecyclerViewId());
            // The assert is checked only when assertions are enabled. Otherwise a missing view
            // fails at setLayoutManager with a NullPointerException.
            assert recyclerView != null;
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Must come after setItemAnimator, because setAnimation casts the current animator to
            // SimpleItemAnimator, and DefaultItemAnimator is one.
            setAnimation(enableAnimations);
            recyclerView.setHasFixedSize(true);
        }

        // Runs on every call and depends on recyclerView already being set above.
        enableEndlessScroll(enableEndlessScroll);

        // The subclass's A must be a BaseRecycledAdapter, or this cast throws ClassCastException.
        adapter = (BaseRecycledAdapter) newAdapter();
        adapter.setItems(items);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        if (enableSwipe && mItemTouchHelper == null) {
            ItemTouchHelper.Callback callback =
                    new SimpleItemTouchHelperCallback(this);
            mItemTouchHelper = new ItemTouchHelper(callback);
            mItemTouchHelper.attachToRecyclerView(recyclerView);
        }

    }

    /**
     * Returns null when Utils.isValid rejects the list.
     */
    public T getLastItem() {
        return Utils.isValid(items) ? items.get(items.size() - 1) : null;
    }

    /**
     * Like enableAnimations, this only takes effect if called before the first setAdapter.
     */
    public void disableAnimations() {
        this.enableAnimations = false;
    }

    public void enableAnimations() {
        this.enableAnimations = true;
    }

    protected abstract int getRecyclerViewId();

    protected abstract A newAdapter();

    /**
     * Does nothing before the RecyclerView has been found.
     */
    public void setAnimation(boolean animation) {
        if (recyclerView != null) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(animation);

            // removing the blinking effect on item update
            recyclerView.getItemAnimator().setChangeDuration(0);
        }
    }

    /**
     * Each element goes through addOrUpdateItem, so the adapter is notified once per element.
     */
    public void updateItems(List<T> items) {
        for (final T t : items) {
            addOrUpdateItem(t);
        }
    }

    /**
     * Membership uses T.equals against this.items. For example, with [a, b] shown and input [b,
     * c], only c is added and the method returns true.
     */
    public boolean addAllIfNotExist(List<T> items) {
        boolean isAdded = false;
        for (final T t : items) {
            if (!this.items.contains(t)) {
                adapter.addAndNotify(t);
                isAdded = true;
            }
        }

        return isAdded;
    }

    public void addOrUpdateItem(T t) {
        adapter.addOrUpdateAndNotify(t);
    }

    /**
     * Refreshes the whole list instead of notifying only the inserted range.
     */
    public void addMoreItems(List<T> moreItems) {
        adapter.addAll(moreItems);
        adapter.notifyDataSetChanged();
    }
    /**
     * Prepends the new items. For example, existing [c, d] plus new [a, b] gives [a, b, c, d]. The
     * old items are copied before both lists are cleared, because items may be the same list
     * object as the adapter's.
     */
    public void addMoreItemsBeforeExisting(List<T> moreItems) {
        List<T>exItems =new ArrayList<>();
        exItems.addAll(getItems());
        items.clear();
        adapter.getItems().clear();
        adapter.addAll(moreItems);
        adapter.addAll(exItems);
        items =adapter.getItems();
        adapter.notifyDataSetChanged();

    }

    public boolean removeItem(T t) {
        return adapter.deleteAndNotify(t);
    }

    public boolean updateItem(T t) {
        return adapter.updateAndNotify(t);
    }

    /**
     * Before the first setAdapter call there is no adapter, so the field is returned.
     */
    public List<T> getItems() {
        return adapter != null ? adapter.getItems() : items;
    }

    public void setEnableSwipe(boolean enable) {
        this.enableSwipe = enable;
    }
    /**
     * The default click does nothing; subclasses override it.
     */
    @Override
    public void onItemClick(T t) {

    }

    public void setEnableEndlessScroll(boolean status){
        enableEndlessScroll = status;
    }
    /**
     * Loading starts when the last visible position is within visibleThreshold (3) rows of the
     * end.
     */
    private int lastVisibleItem, totalItemCount, visibleThreshold = 3;
    private RecyclerView.OnScrollListener endlessScrollListener;
    /**
     * The layout manager must be a LinearLayoutManager or a subclass. Any earlier listener is
     * removed first, so only one stays attached.
     */
    private void enableEndlessScroll(boolean status) {
        if (status) {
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
                    // Example: with 20 items and last visible position 17, 20 <= 17 + 3, so
                    // onLoadMore(20) runs. This repeats on every scroll event inside that range,
                    // so the same count can arrive many times.
                    if (totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        onLoadMore(totalItemCount);
                    }
                }
            };
            recyclerView.addOnScrollListener(endlessScrollListener);
        }else{
            // Removes every scroll listener on the view, not only the endless-scroll one.
            recyclerView.clearOnScrollListeners();
        }
    }

    protected void onLoadMore(int currentCount) {

    }

    /**
     * Receives the swiped row's adapter position; the default does nothing.
     */
    protected void onItemDismiss(int currentCount) {
    }

    /**
     * Rebinding the row draws it again in place after the swipe.
     */
    protected void onItemEdit(int position){
        adapter.notifyItemChanged(position);
    }
    /**
     * Inner (non-static) so onChildDraw can call the enclosing activity's getResources.
     */
    public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
        private Paint p = new Paint();
        BaseRecycledSearchActivity mFragment;

        public SimpleItemTouchHelperCallback(BaseRecycledSearchActivity mFragment) {
            this.mFragment = mFragment;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // With long-press drag off, the UP/DOWN drag flags and onMove are not triggered by a
            // long press.
            return false;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return true;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags =  ItemTouchHelper.START | ItemTouchHelper.END;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // START goes to dismiss; END, or any other value, goes to edit.
            switch (direction) {
                case ItemTouchHelper.START:
                    mFragment.onItemDismiss(viewHolder.getAdapterPosition());
                    break;
                default:
                    mFragment.onItemEdit(viewHolder.getAdapterPosition());
            }
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                View itemView = viewHolder.itemView;
                // The icon is a square of side height / 3, inset by that amount. For a 90 px row,
                // width is 30, so the icon fills left+30 to left+60 and top+30 to bottom-30.
                float height = (float) itemView.getBottom() - (float) itemView.getTop();
                float width = height / 3;

                // A positive dX means the row moves toward the right, so green fills from the left
                // edge across the dX pixels revealed.
                if (dX > 0) {
                    p.setColor(Color.parseColor("#388E3C"));
                    RectF background = new RectF((float) itemView.getLeft(), (float) itemView.getTop(), (float) itemView.getLeft() + dX, (float) itemView.getBottom());
                    c.drawRect(background, p);
                    // The icon bitmap is decoded again on every drawn frame of the swipe.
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
            // Runs after the background so the item view is drawn on top of it, moved by dX.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }
}
