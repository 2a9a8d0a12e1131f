/*
 * Shows score-card reports for one salon and one time period. newInstance stores the time type in
 * the arguments. onViewCreated reads it back and sets up a vertical list whose adapter later
 * receives the whole response. loadReport requests data only while no report is held, and
 * reloadReport clears report first so a request is always made. The response goes straight to
 * populateData.
 */
package com.fenvarix.ui.screens.owner.dashboard;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cybetor.base.BaseFragment;
import com.cybetor.models.dashboard.DashboardReport;
import com.cybetor.models.reports.OnResponse;
import com.cybetor.models.requests.BaseRequest;
import com.cybetor.models.requests.ServiceType;
import com.cybetor.models.requests.TimeType;
import com.cybetor.network.RequestManager;
import com.cybetor.pojos.OwnerScoreCardReportsVo;
import com.cybetor.ui.dashboard.DashboardTextItem;
import com.cybetor.ui.dashboard.TextLine;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.utils.Globals;
import com.cybetor.utils.Utils;
import com.fenvarix.R;
import com.fenvarix.ui.customviews.DashboardCircleProgress;
import com.fenvarix.ui.customviews.LeaderView;
import com.fenvarix.ui.screens.owner.adapters.ScParentRvAdapterSc;

import java.util.HashMap;

public class OwnerScoreCardFragment extends BaseFragment implements View.OnClickListener {
    public TextLine mSalonAndLocation;
    @TimeType
    public String timeType;
    TextLine mDatePeriod;
    DashboardTextItem mTotalRevenue;

    DashboardTextItem mItems[] = new DashboardTextItem[6];
    int itemIds[] = {R.id.item_service, R.id.item_retail, R.id.item_gift_cards,
            R.id.item_new_guest, R.id.item_repeat_guest, R.id.text_rpct};

    String itemServiceTypes[] = {"Service", ServiceType.RETAIL, "Gift Cards"
            , "New Guest", "Repeat Guest", "Rpct"};
    DashboardCircleProgress mCircleProgresses[] = new DashboardCircleProgress[3];
    int progressIds[] = {R.id.progress_booked, R.id.progress_prebooked, R.id.progress_color};
    String progressServiceTypes[] = {"Booked", "Rebook", "Color"};
    LeaderView mLeaders[] = new LeaderView[5];
    int leaderIds[] = {R.id.leader_booked, R.id.leader_color, R.id.leader_retail,
            R.id.leader_service, R.id.leader_new_guests};

    HashMap<Integer, String> idsBasedServiceType;
    DashboardReport report;
    boolean isMill = false;
    /**
     * Holds the last salon a load was requested for; loadReport sets it before any request.
     */
    public String salonId = "";

    @Override
    protected int onCreateViewId() {
        return R.layout.fragment_owner_dashboard_sc;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.score_card);
        Bundle b = getArguments();
        // Reads the time type under the TimeType simple name, the key newInstance writes.
        // getArguments must return a bundle here, so the fragment is expected to be created
        // through newInstance.
        timeType = b.getString(TimeType.class.getSimpleName());
        mSalonAndLocation = view.findViewById(R.id.line_name_location);
        mDatePeriod = view.findViewById(R.id.line_period);
        RecyclerView rvScParent = view.findViewById(R.id.rv_sc_parent);
        rvScParent.setHasFixedSize(true);
        rvScParent.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvScParent.setAdapter(new ScParentRvAdapterSc( getContext() ));
        // Only the tab whose time type equals the integration's today constant loads by itself,
        // for the user's own salon. Other periods wait for loadReport or reloadReport to be called
        // from outside.
        if (timeType.equals(UserManager.getMySalon().getIntegrationTypeConstants().getOdToday()))
            loadReport(UserManager.getMySalon().getSalonId());
    }

    public void reloadReport(String salonId) {
        report = null;
        loadReport(salonId);
    }

    /**
     * Records the salon id, then requests only when no report is held. The request uses the
     * reports URL from Globals and this fragment's time type.
     */
    public void loadReport(String salonId) {
        this.salonId = salonId;
        if (report == null) {
            new RequestManager(activity).getOwnerScoreCardData(Globals.getNewReportsUrl(getContext()), new BaseRequest(salonId),
                    timeType, new OnResponse<OwnerScoreCardReportsVo>() {
                        @Override
                        public void onResponse(OwnerScoreCardReportsVo ownerScoreCardReportsVo) {
                            populateData(ownerScoreCardReportsVo);
                        }
                    });
        }
    }

    private void populateData(OwnerScoreCardReportsVo ownerScoreCardReportsVo) {
        // Relies on the adapter installed in onViewCreated being a ScParentRvAdapterSc, which
        // receives the whole response object.
        Utils.log(this, "ownerScoreCardReportsVo : " + ownerScoreCardReportsVo);
        ((ScParentRvAdapterSc) ((RecyclerView) view.findViewById(R.id.rv_sc_parent)).getAdapter()).setData(ownerScoreCardReportsVo);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Stores the time type under the key that onViewCreated reads.
     */
    public static OwnerScoreCardFragment newInstance(@TimeType String timeType) {
        OwnerScoreCardFragment ownerDashboardSectionFragment = new OwnerScoreCardFragment();
        Bundle b = new Bundle();
        b.putString(TimeType.class.getSimpleName(), timeType);
        ownerDashboardSectionFragment.setArguments(b);
        return ownerDashboardSectionFragment;
    }
}
