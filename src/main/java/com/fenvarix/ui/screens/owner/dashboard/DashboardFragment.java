/*
 * Shows the salon owner's dashboard and opens a graph screen for the figure the user taps.
 * onViewCreated picks the layout variant and binds six text items, three circle progress views and
 * five leader views by resource id. The second and third progress slots change with the salon's
 * integration, and each clickable id is mapped to the service type string the graph screen
 * receives. A report is requested through RequestManager right away only for the OD_TODAY time
 * type; the callback hands it to populateData, which fills every bound view. The stored report
 * doubles as a cache: loadReport skips the request while it is set, and reloadReport clears it
 * first.
 */
package com.fenvarix.ui.screens.owner.dashboard;

import android.os.Bundle;
import android.view.View;

import com.cybetor.base.BaseFragment;
import com.cybetor.constants.Constants;
import com.cybetor.models.dashboard.CurrentYearReport;
import com.cybetor.models.dashboard.DashboardReport;
import com.cybetor.models.dashboard.LastYearReport;
import com.cybetor.models.reports.OnResponse;
import com.cybetor.models.requests.BaseRequest;
import com.cybetor.models.requests.ServiceType;
import com.cybetor.models.requests.TimeType;
import com.cybetor.network.RequestManager;
import com.cybetor.ui.dashboard.DashboardTextItem;
import com.cybetor.ui.dashboard.TextLine;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.utils.TimeUtils;
import com.cybetor.utils.Utils;
import com.fenvarix.R;
import com.fenvarix.ui.customviews.DashboardCircleProgress;
import com.fenvarix.ui.customviews.LeaderView;

import java.util.HashMap;

public class DashboardFragment extends BaseFragment implements View.OnClickListener {

    TextLine mDatePeriod;
    DashboardTextItem mTotalRevenue;
    public TextLine mSalonAndLocation;
    /**
     * Indexed in step with itemIds and itemServiceTypes, so reordering one array means reordering
     * all three; populateData also relies on slots 0 to 2 being the three revenue items it sums.
     */
    DashboardTextItem[] mItems = new DashboardTextItem[6];
    int[] itemIds = new int[]{R.id.item_service, R.id.item_retail, R.id.item_gift_cards,R.id.item_new_guest, R.id.item_repeat_guest, R.id.text_rpct};

    DashboardCircleProgress[] mCircleProgresses = new DashboardCircleProgress[3];
    /**
     * Parallel to progressServiceTypes; onViewCreated may rewrite index 2 to the RPST view before
     * the binding loop runs, so the loop picks up whichever id is here at that point.
     */
    int[] progressIds = new int[]{R.id.progress_booked, R.id.progress_prebooked, R.id.progress_color};
    LeaderView[] mLeaders = new LeaderView[5];
    /**
     * Index 1 is swapped to leader_rpst for the AVANT salon, so the same slot shows either the
     * color or the RPST leader.
     */
    int[] leaderIds = new int[]{R.id.leader_booked, R.id.leader_color, R.id.leader_retail, R.id.leader_service, R.id.leader_new_guests};

    String[] itemServiceTypes = new String[]{"Service", ServiceType.RETAIL, "Gift Cards", "New Guest", "Repeat Guest", "Rpct"};
    String[] progressServiceTypes = new String[]{"Booked", "Rebook", "Color"};
    /**
     * Maps each clickable view id to the service type passed to DashboardGraphActivity; filled
     * only during onViewCreated, so clicks before that find nothing.
     */
    HashMap<Integer, String> idsBasedServiceType;

    @TimeType
    public String timeType;

    /**
     * Latest report, null until the first response arrives; loadReport(String) sends no request
     * while it is non-null.
     */
    DashboardReport report;

    public DashboardFragment() {
    }

    @Override
    protected int onCreateViewId() {
        // Every id looked up in onViewCreated is dereferenced without a null check, so both
        // layouts have to contain all of them.
        return UserManager.getMySalon().isMikal() ? R.layout.fragment_owner_dashboard_mikel : R.layout.fragment_owner_dashboard;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        setTitle(R.string.dashboard);
        Bundle bundle = getArguments();
        // Assumes the fragment was built through newInstance; with no arguments getString fails
        // here, and a null timeType fails at the OD_TODAY check below.
        timeType = bundle.getString(TimeType.class.getSimpleName());

        mSalonAndLocation = (TextLine) view.findViewById(R.id.line_name_location);
        mDatePeriod = (TextLine) view.findViewById(R.id.line_period);


        // Both the color and the RPST variants are looked up so that one can be hidden and the
        // other shown for the AVANT salon.
        DashboardCircleProgress dashboard_progress_color = (DashboardCircleProgress) view.findViewById(R.id.progress_color);
        DashboardCircleProgress dashboard_progress_rpst = (DashboardCircleProgress) view.findViewById(R.id.progress_rpst);

        LeaderView leader_view_color = (LeaderView) view.findViewById(R.id.leader_color);
        LeaderView leader_view_rpst = (LeaderView) view.findViewById(R.id.leader_rpst);

        {
            Utils.log("onViewCreated()");

            if (UserManager.getMySalon().isSalonbiz()) {//Rebook
                progressServiceTypes[1] = "Rebook";
                Boolean logidSalonId = Constants.Salons.AVANT.isMatchesLoggedInSalon();
                if (logidSalonId) {
                    /**
                     * RPST
                     * */
                    progressServiceTypes[2] = ServiceType.RPST;
                    // Done before the binding loop, so that slot binds the RPST view and its
                    // clicks map to ServiceType.RPST instead of "Color".
                    progressIds[2] = R.id.progress_rpst;

                    dashboard_progress_color.setVisibility(View.GONE);
                    dashboard_progress_rpst.setVisibility(View.VISIBLE);

                    leaderIds[1] = R.id.leader_rpst;
                    leader_view_color.setVisibility(View.GONE);
                    leader_view_rpst.setVisibility(View.VISIBLE);
                    Utils.log("Inside - Constants.Salons.AVANT.isMatchesLoggedInSalon()");
                }
            } else if (UserManager.getMySalon().isMillennium()) {
                // Read after the progress loop to switch the second circle into its Millennium
                // mode and to keep its default name.
                isMill = true;
                progressServiceTypes[1] = ServiceType.PREBOOK;
            } else
                progressServiceTypes[1] = "Rebook";


            idsBasedServiceType = new HashMap<>();
            mTotalRevenue = (DashboardTextItem) view.findViewById(R.id.item_total_revenue);
            mTotalRevenue.setOnClickListener(this);

            // itemIds correspond to the service types of the six dashboard text items.
            for (int i = 0; i < itemIds.length; i++) {
                mItems[i] = (DashboardTextItem) view.findViewById(itemIds[i]);
                mItems[i].setThisViewId(itemIds[i]);
                mItems[i].setOnClickListener(this);
                // For example, tapping R.id.item_retail later opens the graph screen with
                // ServiceType.RETAIL.
                idsBasedServiceType.put(itemIds[i], itemServiceTypes[i]);
            }

            //progressIds Corresponds to service types and three circle progress views.
            for (int i = 0; i < progressIds.length; i++) {
                mCircleProgresses[i] = (DashboardCircleProgress) view.findViewById(progressIds[i]);
                mCircleProgresses[i].setThisViewId(progressIds[i]);
                mCircleProgresses[i].setOnClickListener(this);
                idsBasedServiceType.put(progressIds[i], progressServiceTypes[i]);
            }
            // Index 1 is the prebooked/rebook circle; only non-Millennium salons get the
            // "%Rebooked" label.
            mCircleProgresses[1].setMill(isMill);
            if (!isMill) mCircleProgresses[1].setName("%Rebooked");

            // leaderIds correspond to the five leader views.
            for (int i = 0; i < leaderIds.length; i++) {
                mLeaders[i] = (LeaderView) view.findViewById(leaderIds[i]);
                mLeaders[i].setThisViewId(leaderIds[i]);
            }

            // Other time types bind their views but wait for an outside call to loadReport or
            // reloadReport before showing data.
            if (timeType.equals(TimeType.OD_TODAY))
                loadReport(UserManager.getMySalon().getSalonId());

        }

    }

    boolean isMill = false;
    /**
     * Set on every loadReport call and passed to the graph screen on click; empty until the first
     * load.
     */
    public String salonId = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_total_revenue:

                Utils.log(this, "Total Revenue Clicked - DashboardFragment.");

                // The total revenue view has no entry in idsBasedServiceType, so it is handled
                // separately with a fixed label.
                DashboardGraphActivity.navigate(activity, salonId, "Total Revenue");
                break;

            default:
                Utils.log(this, "DEFAULT - DashboardFragment.");
                // Leader views get no click listener, so only text items and progress circles
                // reach here; an id missing from the map passes a null service type.
                DashboardGraphActivity.navigate(activity, salonId, idsBasedServiceType.get(v.getId()));
                break;
        }

    }

    /**
     * Clearing the cache forces loadReport to send a new request for the given salon.
     */
    public void reloadReport(String salonId) {
        report = null;
        loadReport(salonId);
    }

    public void loadReport(String salonId) {
        // Stored even when the cached report stops the request, so later clicks open graphs for
        // this salon while the views still show the older data.
        this.salonId = salonId;
        if (report == null) {
            RequestManager requestManager = new RequestManager(activity);
            BaseRequest request = new BaseRequest(salonId);
            requestManager.getDashboardReport(request, timeType, new OnResponse<DashboardReport>() {
                @Override
                public void onResponse(DashboardReport report) {
                    populateData(report);
                }
            });

        }
    }

    /**
     * Always sends a request, ignoring the cache, and uses the caller's RequestManager instead of
     * creating one.
     */
    public void loadReport(String salonId, RequestManager requestManager) {
        this.salonId = salonId;
        BaseRequest request = new BaseRequest(salonId);
        requestManager.getDashboardReport(request, timeType, new OnResponse<DashboardReport>() {
            @Override
            public void onResponse(DashboardReport report) {
                populateData(report);
            }
        });
    }

    private void populateData(DashboardReport report) {
        // Caching the report first means a later loadReport(String) call will not request it
        // again.
        this.report = report;

        mSalonAndLocation.setText(report.salonName);
        // Both dates are converted from year-month-day to month-day-year text and joined with " -
        // ".
        mDatePeriod.setText(TimeUtils.formatDateStr(report.startDate, "yyyy-MM-dd", "MM-dd-yyyy") + " - " + TimeUtils.formatDateStr(report.endDate, "yyyy-MM-dd", "MM-dd-yyyy"));

        double lastValTotal = 0;
        double currentValTotal = 0;

        for (int i = 0; i < mItems.length; i++) {
            DashboardTextItem item = mItems[i];
            setData(item, report);
            // Only service, retail and gift cards count toward total revenue; for example, current
            // values 100, 50 and 10 give a total of 160, while guest counts and Rpct are left out.
            if (i < 3) {
                lastValTotal += item.getLastValue();
                currentValTotal += item.getCurrentValue();
            }
        }

        // Passes true, the same flag setData uses for the revenue items; only the two guest counts
        // get false.
        mTotalRevenue.setStateAndPrice(currentValTotal, lastValTotal, true);

        for (DashboardCircleProgress progress : mCircleProgresses) {
            progress.setData(report);
        }

        for (LeaderView leaderView : mLeaders) {
            leaderView.setData(report);
        }
    }


    /**
     * Chooses the report fields by the thisViewId stored during binding; an item whose id matches
     * no case is left unchanged.
     */
    public void setData(DashboardTextItem item, DashboardReport report) {
        CurrentYearReport currentYearReport = report.currentYearReport;
        LastYearReport lastYearReport = report.lastYearReport;
        switch (item.thisViewId) {
            case R.id.item_service:
                item.setData(currentYearReport.serviceRevenue, lastYearReport.serviceRevenue, true);
                break;
            case R.id.item_retail:
                item.setData(currentYearReport.totalRetailPrice, lastYearReport.totalRetailPrice, true);
                break;
            case R.id.item_gift_cards:
                item.setData(currentYearReport.giftCards, lastYearReport.giftCards, true);
                break;
            case R.id.item_new_guest:
                item.setData(currentYearReport.guestQtyNew, lastYearReport.guestQtyNew, false);
                break;
            case R.id.item_repeat_guest:
                item.setData(currentYearReport.guestQtyRepeated, lastYearReport.guestQtyRepeated, false);
                break;
            case R.id.text_rpct:
                item.setData(currentYearReport.rPCT, lastYearReport.rPCT, true);
                break;
        }
    }

    /**
     * Stores the time type under the key onViewCreated reads, which is the simple name of
     * TimeType.
     */
    public static DashboardFragment newInstance(@TimeType String timeType) {
        DashboardFragment fragment = new DashboardFragment();
        Bundle args = new Bundle();
        args.putString(TimeType.class.getSimpleName(), timeType);
        fragment.setArguments(args);
        return fragment;
    }
}
