/*
 * Creates one graph holder per DashboardGraph item from the graph item layout, and binds each with
 * three display flags fixed when the adapter is constructed.
 */
package com.fenvarix.ui.screens.owner.dashboard;

import android.view.ViewGroup;

import com.cybetor.base.BaseRecycledAdapter;
import com.cybetor.base.BaseRecycledHolder;
import com.cybetor.models.dashboard.DashboardGraph;
import com.fenvarix.R;

public class DashboardGraphsAdapter extends BaseRecycledAdapter<DashboardGraph, DashboardGraphHolder> {
    /**
     * These defaults are always overwritten by the constructor.
     */
    boolean showPercentage = false, showTable = true;
    private boolean showDecimals;

    public DashboardGraphsAdapter(boolean showPercentage, boolean showTable, boolean showDecimals) {
        this.showPercentage = showPercentage;
        this.showTable = showTable;
        this.showDecimals = showDecimals;
    }

    @Override
    protected void onBindHolder(DashboardGraphHolder holder, DashboardGraph item, int position) {
        // The same flags go to every holder, so every card in the list shares one display style.
        holder.bind(item, showPercentage, showTable, showDecimals);
    }

    @Override
    public BaseRecycledHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DashboardGraphHolder(inflate(R.layout.fragment_dashboard_graph_item, parent));
    }
}
