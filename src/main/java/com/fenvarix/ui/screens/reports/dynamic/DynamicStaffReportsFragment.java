/*
 * Builds a staff member's report dashboard as a three-column grid and opens a detail report when a
 * tile is tapped. loadReport requests the data and hands the response to setUpDashboard. That
 * method flattens it into one item list: two header lines, tiles grouped by type, metric tiles,
 * then a leaders section. setUpAdapter gives each item its column span, itemView creates a view
 * for each item type, and bind fills that view with the item's data. A tile group of exactly two
 * becomes one CommonTwoTile row, drawn as two tiles side by side.
 */
package com.fenvarix.ui.screens.reports.dynamic;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.cybetor.models.dashboard.dynamic.DynamicReportData;
import com.cybetor.models.dashboard.dynamic.DynamicReportResponse;
import com.cybetor.models.dashboard.dynamic.Leader;
import com.cybetor.models.dashboard.dynamic.Line;
import com.cybetor.models.dashboard.dynamic.ReportTile;
import com.cybetor.models.dashboard.dynamic.RequestStaffReport;
import com.cybetor.models.dashboard.dynamic.SalonLocation;
import com.cybetor.models.reports.Goal;
import com.cybetor.models.requests.ServiceType;
import com.cybetor.models.requests.TimeType;
import com.cybetor.network.RequestManager;
import com.cybetor.ui.dashboard.TextLine;
import com.cybetor.ui.dashboard.dynamic.ReportCircleProgressView;
import com.cybetor.ui.dashboard.dynamic.ReportTileViewFull;
import com.cybetor.ui.dashboard.dynamic.ReportTileViewHorizontalWithIcon;
import com.cybetor.ui.dashboard.dynamic.ReportTileViewWithIcon;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.utils.DisplayMetricsUtils;
import com.cybetor.utils.Item;
import com.cybetor.utils.Utils;
import com.google.gson.Gson;
import com.fenvarix.R;
import com.fenvarix.ui.customviews.LeaderView;
import com.fenvarix.ui.screens.owner.dashboard.DashboardGraphActivity;
import com.fenvarix.ui.screens.owner.dashboard.dynamic.DynamicDashboardFragment;
import com.fenvarix.ui.screens.reports.commission.CommissionComparisonReportsActivity;
import com.fenvarix.ui.screens.reports.commission.CommissionServiceRetailReportActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicStaffReportsFragment extends DynamicDashboardFragment {


    /**
     * The request carries the salon id and the current user's staff id together with the time
     * type, and the response arrives in setUpDashboard as the callback.
     */
    @Override
    protected void loadReport() {
        Log.i("VLV", "In side DynamicStaffReportsFragment getLoginResponse().staffId "+UserManager.getLoginResponse().staffId);
        Log.i("VLV", "In side DynamicStaffReportsFragment getLoginResponse().staffId "+UserManager.getCurrentUser().staffId);
        Utils.log(this, "DynamicStaffReportsFragment");
        Utils.log(this, "timeType : "+timeType);
        RequestManager requestManager = new RequestManager(activity);
        requestManager.getDynamicStaffReportData(new RequestStaffReport(salonId,
                UserManager.getCurrentUser().staffId), timeType, this::setUpDashboard);

    }

    /**
     * Only ReportTile and CommonTwoTile items lead to a screen; any other item is ignored here.
     */
    @Override
    protected void onItemClicked(Item item) {
        Log.i("SKP", "Item Clicked.");
        Log.i("SKP", "item : " + item);
        Log.i("SKP", "item.getItemType() : " + item.getItemType());

        if (item.getItemType() != Item.LINE
                || item.getItemType() != Item.LEADER) {

            if (item instanceof ReportTile) {
                launchReportActivity((ReportTile) item);
            } else if (item instanceof CommonTwoTile) {
                // only the first tile of a pair opens a report
                for (ReportTile reportTile : ((CommonTwoTile) item).tiles) {
                    launchReportActivity(reportTile);
                    break;
                }
            }

        }
    }

    /**
     * Does nothing unless the tile asks for an internal graph. The type checks run in a fixed
     * order, so a tile that matches more than one type goes to the first matching screen.
     */
    private void launchReportActivity(ReportTile reportTile) {
        Utils.log(this, "launchReportActivity()");

        Utils.log(this, "? - new Gson().toJson(tile) :: " + new Gson().toJson(reportTile));

        if (reportTile.showInternalGraph()) {
            Utils.log("tile.isTileServiceRetail() : " + reportTile.isTileServiceRetail());
            if (reportTile.isTileServiceRetail()) {
                // Service-retail tiles open their screen with no extra data.
                activity.startActivity(CommissionServiceRetailReportActivity.class);
            } else if (reportTile.isTileTickets()) {
                // The raw goal text is kept as the value and is also formatted through the goal
                // string for display. Ticket tiles set the service-and-retail flag to true, and
                // progress tiles below set it to false.
                String goalInString = reportTile.getValue().goal;
                Goal goal = new Goal(getString(R.string.goal, goalInString), goalInString);
                goal.setServiceAndRetails(true);
                Utils.log(this, "? - new Gson().toJson(tile) : " + new Gson().toJson(reportTile));
                CommissionComparisonReportsActivity.navigate(activity, reportTile.titleText, goal, reportTile.titleText, salonId);
            } else if (reportTile.isTileWithIcon() || reportTile.isTileWithIconFullWidth()) {
                // The graph screen gets the staff id from the login response, not from the current
                // user that loadReport uses.
                DashboardGraphActivity.navigatewithStaffid(activity, salonId, reportTile,UserManager.getLoginResponse().staffId);
            } else if (reportTile.isTileWithProgress()) {
                String goalInString = reportTile.getValue().goal;
                Goal goal = new Goal(getString(R.string.goal, goalInString), goalInString);

                goal.setServiceAndRetails(false);
                Log.i("SKP", "goal : " + goal);

                String serviceTypes = null;

                Utils.log(this, "tile.titleText : " + reportTile.titleText);

                // A title equal to one of the known names, in any casing, is replaced by that
                // name's canonical spelling, so "COLOR" becomes "Color"; any other title is passed
                // on as it is.
                if (reportTile.titleText.equalsIgnoreCase(ServiceType.PREBOOK))
                    serviceTypes = ServiceType.PREBOOK;
                else if (reportTile.titleText.equalsIgnoreCase("Rpct"))
                    serviceTypes = "Rpct";
                else if (reportTile.titleText.equalsIgnoreCase("Color"))
                    serviceTypes = "Color";
                else if (reportTile.titleText.equalsIgnoreCase(ServiceType.RETAIL))
                    serviceTypes = ServiceType.RETAIL;
                else serviceTypes = reportTile.titleText;

                Utils.log(this, "serviceType : " + serviceTypes);

                if (serviceTypes != null)
                    CommissionComparisonReportsActivity.navigate(activity, serviceTypes, goal, reportTile.titleText, salonId);
            }
        }
    }

    /**
     * Groups tiles by their type string, and each list keeps the tiles in the order they have in
     * the location; tiles with a null or empty type are left out. For tiles typed A, B, A the map
     * holds A with two tiles and B with one.
     */
    private HashMap<String, List<ReportTile>> filterByTypes(SalonLocation data) {
        HashMap<String, List<ReportTile>> mapTiles = new HashMap<>();
        List<ReportTile> tiles;
        for (ReportTile reportTile : data.tiles) {
            if (!TextUtils.isEmpty(reportTile.type)) {
                tiles = mapTiles.get(reportTile.type);
                if (tiles == null) {
                    tiles = new ArrayList<>();
                    tiles.add(reportTile);
                    mapTiles.put(reportTile.type, tiles);
                } else
                    tiles.add(reportTile);
            }
        }
        return mapTiles;
    }

    @Override
    protected void setUpDashboard(DynamicReportResponse dynamicDashboardResponse) {
        mDynamicDashboard.setHasFixedSize(true);
        items = new ArrayList<>();

        // Binding the new empty list first clears the grid left from an earlier load. If the
        // response has no data or no location, the grid stays empty.
        setUpAdapter(items);

        DynamicReportData data = dynamicDashboardResponse.dynamicDashboardData;
        if (data != null) {
            SalonLocation loc = data.location;
            if (loc != null) {
                // The location name and the date range are always the first two items, which the
                // New Guest and Repeat Guest pair below relies on.
                items.add(new Line(loc.name));
                items.add(new Line(loc.dateRange));

                if (Utils.isValid(loc.tiles)) {
                    HashMap<String, List<ReportTile>> mapTiles = filterByTypes(loc);
                    List<ReportTile> tiles;
                    ReportTile reportTile;
                    // Groups come out in HashMap order, which does not follow the order of the
                    // types in the response.
                    for (Map.Entry<String, List<ReportTile>> entry : mapTiles.entrySet()) {
                        tiles = entry.getValue();

                        Utils.log(this, "???????? - tiles : " + tiles);
                        Utils.log(this, "???????? - tiles.size() : " + tiles.size());

                        // Only a group of exactly two tiles becomes a paired row; a group of one,
                        // or of three or more, is handled tile by tile in the else branch.
                        if (tiles.size() == 2) {
                            CommonTwoTile commonTwoTile = new CommonTwoTile();
                            for (int i = 0; i < tiles.size(); i++) {
                                reportTile = tiles.get(i);
                                commonTwoTile.add(reportTile);
                                // With two tiles this is true only at i = 1, so the row is added
                                // once, after both tiles are in it, and the title test looks at
                                // the second tile.
                                if ((i + 1) % 2 == 0) {
                                    if (reportTile.titleText.equals("New Guest")
                                            || reportTile.titleText.equals("Repeat Guest")) {
                                        // Index 2 puts the pair straight after the two header
                                        // lines, ahead of any group added earlier.
                                        items.add(2, commonTwoTile);
                                    } else
                                        items.add(commonTwoTile);
                                }
                            }
                        } else {
                            int positon = 0;
                            for (ReportTile reportTile1 : tiles) {
                                positon++;
                                // Among appointment tiles, one titled checked_in_appointments is
                                // skipped and the loop goes on. The first other appointment tile
                                // ends the loop, so the tiles after it in this group are never
                                // placed. Tiles that are not appointments are appended unless
                                // titled next_two_appointments.
                                if (reportTile1.isTileAppointments()) {
                                    Log.v("VLAUEEEEEEESS   ",""+reportTile1.titleText);
                                    if( !reportTile1.titleText.equals("checked_in_appointments")) {
                                        Log.d("VRV", "in if!!!!!!!!!!!!!!   " + reportTile1.titleText );
                                        // A next_two_appointments tile still reaches the break
                                        // below, so it ends the loop even though it is not placed.
                                        if (!reportTile1.titleText.equals("next_two_appointments")){

                                            // Inserted at index 7, or appended when the list holds
                                            // fewer than seven items.
                                            items.add(Math.min(7, items.size()), reportTile1);
                                        }

                                        break;
                                    }}else {    Log.d("VRV", "in else!!!!!!!!!!!!!!   " + reportTile1.titleText );
                                    if (!reportTile1.titleText.equals("next_two_appointments"))
                                        items.add(reportTile1);
                                }
                            }
                        }
                    }
                }

                List<Leader> tileLeaders;

                // Metric tiles follow all the grouped tiles, and leaders come last under their own
                // header line, which spans the full row.
                if (Utils.isValid(loc.tilesMetrics)) {
                    items.addAll(loc.tilesMetrics);
                }
                tileLeaders = loc.leaders;
                if (Utils.isValid(tileLeaders)) {
                    items.add(new Line("LEADERS"));
                    items.addAll(tileLeaders);
                }

                // Rebinds with the filled list so the grid shows the built items.
                setUpAdapter(items);

            }
        }
    }

    @Override
    protected void setUpAdapter(@NonNull List<Item> items) {
        // The grid has three columns. Full tiles, header lines and paired rows take all three, and
        // every other type takes one, so three such tiles share a row.
        mDynamicDashboard.smartBinder(this).grid(items, 3, new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The position indexes the same list that was bound, so spans follow the order in
                // which setUpDashboard added the items.
                int itemType = items.get(position).getItemType();
                switch (itemType) {
                    case Item.FULL_TILE:
                        return 3;
                    case Item.LINE:
                        return 3;
                    case Item.EVEN_TILE:
                        return 3;
                    default:
                        return 1;
                }
            }
        });

    }

    @Override
    public void bind(View view, Item item) {
        // Each cast follows the item type, so every type handled here must match the view class
        // that itemView creates for it.
        switch (item.getItemType()) {
            case Item.FULL_TILE:
                ReportTile appointmentTile = (ReportTile) item;
                ReportTileViewFull fullTile = (ReportTileViewFull) view;
                fullTile.setData(appointmentTile);
                break;

            case Item.PROGRESS_TILE:
                ReportTile retailProductsTile = (ReportTile) item;
                ReportCircleProgressView circleProgressView = (ReportCircleProgressView) view;
                circleProgressView.setData(retailProductsTile);
                break;

            case Item.LEADER:
                Leader leader = (Leader) item;
                LeaderView leaderView = (LeaderView) view;
                leaderView.setData(leader);
                break;

            case Item.LINE:
                Line line = (Line) item;
                TextLine totalQuotesLine = (TextLine) view;
                totalQuotesLine.setText(line.text);
                break;


            case Item.ICON_TILE_SR:
                ReportTile tileSR = (ReportTile) item;

                ReportTileViewWithIcon reportTileViewWithIconSR = (ReportTileViewWithIcon) view;

                reportTileViewWithIconSR.setData(tileSR);

                break;

            case Item.EVEN_TILE:

                LinearLayout linearLayout = (LinearLayout) view;
                CommonTwoTile commonTwoTile = (CommonTwoTile) item;
                Utils.log(this, "commonTwoTile : " + commonTwoTile);

                Utils.log(this, "new Gson().toJson(commonTwoTile) : " + new Gson().toJson(commonTwoTile));
                // The row view may have been used for another pair before, so its old children are
                // removed before this pair's tiles are added.
                linearLayout.removeAllViews();
                for (ReportTile reportTile : commonTwoTile.tiles) {
                    ReportTileViewWithIcon reportTileViewWithIcon;
                    ReportTileViewHorizontalWithIcon reportTileViewHorizontalWithIcon;
                    // A tile that is neither an icon tile nor a ticket tile adds no view, so the
                    // row then holds fewer than two tiles.
                    if (reportTile.isTileWithIcon()) {
                        reportTileViewWithIcon = new ReportTileViewWithIcon(getContext(), 1);
                        reportTileViewWithIcon.setData(reportTile);
                        Utils.log(this, "linearLayout.getChildCount() : " + linearLayout.getChildCount());
                        // The layout params are read after addView, which gives the child
                        // LinearLayout params. A weight of 1 against the row's weight sum of 2
                        // gives each of two tiles half the width.
                        linearLayout.addView(reportTileViewWithIcon);
                        ((LinearLayout.LayoutParams) reportTileViewWithIcon.getLayoutParams()).weight = 1;

                    } else if (reportTile.isTileTickets()) {
                        reportTileViewHorizontalWithIcon = new ReportTileViewHorizontalWithIcon(getContext());
                        reportTileViewHorizontalWithIcon.setData(reportTile);
                        linearLayout.addView(reportTileViewHorizontalWithIcon);
                        ((LinearLayout.LayoutParams) reportTileViewHorizontalWithIcon.getLayoutParams()).weight = 1;
                    }
                }

                break;
        }
    }

    @Override
    public View itemView(Context mContext, int itemViewType) {
        View view = null;

        // Each case creates a new, unfilled view for one item type, and bind fills it later; a
        // type not listed here gets null.
        switch (itemViewType) {


            case Item.FULL_TILE:
                ReportTileViewFull reportTileViewFull;
                reportTileViewFull = new ReportTileViewFull(mContext);
                view = reportTileViewFull;
                break;

            case Item.PROGRESS_TILE:
                ReportCircleProgressView circleProgressView;
                circleProgressView = new ReportCircleProgressView(mContext);
                view = circleProgressView;
                break;


            case Item.ICON_TILE_SR:
                ReportTileViewWithIcon reportTileViewWithIconSR = new ReportTileViewWithIcon(mContext, 2);
                view = reportTileViewWithIconSR;

                break;

            case Item.EVEN_TILE:
                // horizontal row holding two tiles of equal weight
                LinearLayout layout = new LinearLayout(getContext());
                layout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams layoutParamsLL = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layout.setLayoutParams(layoutParamsLL);
                // The weight sum of 2 matches the two tiles of weight 1 that bind adds to the row.
                layout.setWeightSum(2);
                view = layout;

                break;

            case Item.LEADER:
                LeaderView leaderView = new LeaderView(mContext);

                view = leaderView;
                break;

            case Item.LINE:
                TextLine totalQuotesLine = new TextLine(mContext);

                view = totalQuotesLine;
                break;

        }

        return view;
    }

    private void adjustGridLayoutWidth(View view, int width) {
        if (view != null) {
            view.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            ViewGroup.LayoutParams lp = view.getLayoutParams();
                            int widthx = DisplayMetricsUtils.getScreenWidthPx();
                            if (lp instanceof GridLayoutManager.LayoutParams) {
                                GridLayoutManager.LayoutParams sglp = (GridLayoutManager.LayoutParams) lp;
                                switch (width) {
                                    case 1:
                                        sglp.width = widthx;
                                        break;

                                    case 2:
                                        sglp.width = widthx / 2;
                                        break;

                                    case 4:
                                        sglp.width = widthx / 2;
                                        break;
                                }
                                view.setLayoutParams(sglp);

                                GridLayoutManager layoutManager = (GridLayoutManager) mDynamicDashboard.getLayoutManager();
                            }

                            view.getViewTreeObserver().removeOnPreDrawListener(this);
                            return true;
                        }
                    });
        }
    }

    private void adjustWidth(View view, int width) {
        if (view != null) {
            view.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            ViewGroup.LayoutParams lp = view.getLayoutParams();
                            int widthx = DisplayMetricsUtils.getScreenWidthPx();
                            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                                StaggeredGridLayoutManager.LayoutParams sglp = (StaggeredGridLayoutManager.LayoutParams) lp;
                                switch (width) {
                                    case 1:
                                        sglp.setFullSpan(true);
                                        sglp.width = widthx;
                                        break;

                                    case 2:
                                        sglp.setFullSpan(false);
                                        sglp.width = widthx / 2;
                                        break;

                                    case 3:
                                        sglp.setFullSpan(false);
                                        sglp.width = (widthx / 3);
                                        sglp.height = view.getHeight();
                                        break;

                                    case 4:
                                        sglp.setFullSpan(false);
                                        sglp.width = (widthx / 2);
                                        break;
                                }
                                view.setLayoutParams(sglp);

                                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) mDynamicDashboard.getLayoutManager();
                                layoutManager.invalidateSpanAssignments();
                            }

                            view.getViewTreeObserver().removeOnPreDrawListener(this);
                            return true;
                        }
                    });
        }
    }

    /**
     * The time type is stored under TimeType's simple class name as the key, so any code reading
     * these arguments must use that same key.
     */
    public static DynamicStaffReportsFragment newInstance(@TimeType String timeType) {
        DynamicStaffReportsFragment dynamicStaffReportsFragment = new DynamicStaffReportsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TimeType.class.getSimpleName(), timeType);
        dynamicStaffReportsFragment.setArguments(bundle);
        return dynamicStaffReportsFragment;
    }

    /**
     * Holds the tiles drawn together in one horizontal row. Its EVEN_TILE item type makes it span
     * all three columns and be bound as a weighted row.
     */
    class CommonTwoTile implements Item {
        List<ReportTile> tiles;

        public CommonTwoTile() {
        }

        /**
         * Takes the given pair's list reference instead of copying it, so a later add to either
         * pair shows in both.
         */
        public CommonTwoTile(CommonTwoTile commonTwoTile) {
            this.tiles = commonTwoTile.tiles;
        }

        /**
         * The list is created on the first add, so a pair made with the no-argument constructor
         * has a null list until then.
         */
        public void add(ReportTile reportTile) {
            if (tiles == null)
                tiles = new ArrayList<>();
            tiles.add(reportTile);
        }

        @Override
        public int getItemType() {
            return EVEN_TILE;
        }

        @Override
        public String toString() {
            return "CommonTwoTile{" +
                    "tiles=" + tiles +
                    '}';
        }
    }
}
