/*
 * Shows a staff member's business report. Once its views are bound, it requests the report for the
 * logged-in salon and staff member through RequestManager and hands the result to populateData,
 * which fills the widgets. Goal progress is each current value as a percentage of its skill-set
 * target. Tapping a goal circle or the service/retail areas opens a comparison or service-retail
 * report screen, passing the circle's displayed and actual values as a Goal with the salon id.
 * Both reload entry points go through reload(RequestManager), so a refresh takes the same path as
 * the first load.
 */
package com.fenvarix.ui.screens.reports.biz;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cybetor.base.BaseReload;
import com.cybetor.constants.Constants;
import com.cybetor.models.reports.Appointment;
import com.cybetor.models.reports.BizReport;
import com.cybetor.models.reports.Goal;
import com.cybetor.models.reports.OnResponse;
import com.cybetor.models.requests.BaseRequest;
import com.cybetor.models.requests.ServiceType;
import com.cybetor.network.RequestManager;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.utils.TimeUtils;
import com.cybetor.utils.Utils;
import com.fenvarix.R;
import com.fenvarix.cache.ImageLoader;
import com.fenvarix.ui.screens.reports.commission.CommissionComparisonReportsActivity;
import com.fenvarix.ui.screens.reports.commission.CommissionServiceRetailReportActivity;
import com.fenvarix.ui.screens.reports.customviews.GoalPercentageView;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * Show the reports
 * @see BaseReload
 */
public class BizReportsFragment extends BaseReload implements View.OnClickListener {

    /**
     * Goal circles filled by populateData; exactly one of mColorGoal and mRpstGoal is visible at a
     * time, but both are still populated and clickable.
     */
    GoalPercentageView mRebookGoal, mRpctGoal, mColorGoal, mRpstGoal, mBookedGoal;
    TextView textRetailPerService, textCheckedNames, textViewDailyStats, textViewStartEndDate, textViewNewGuestCount, textViewRepeatGuestCount,
            textServicePrice, textRetailPrice, textServiceRetailPrice, textAvgServiceTkt, textAvgRetail;
    /**
     * Read-only gauge for the retail-per-service value; its touch listener swallows input, so only
     * populateData moves it.
     */
    SeekBar seekBarRPS;

    @Override
    protected int onCreateViewId() {
        // Layout id this fragment supplies to BaseReload.
        return R.layout.fragment_biz_reports;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(R.string.reports);

        mRebookGoal = (GoalPercentageView) view.findViewById(R.id.goal_rebook);
        mRpctGoal = (GoalPercentageView) view.findViewById(R.id.goal_rpct);
        mColorGoal = (GoalPercentageView) view.findViewById(R.id.goal_color);
        mRpstGoal = (GoalPercentageView) view.findViewById(R.id.goal_rpst);
        mBookedGoal = (GoalPercentageView) view.findViewById(R.id.goal_booked);


        // AVANT salons see the RPST circle in place of the color circle; every other salon sees
        // color and not RPST.
        if (Constants.Salons.AVANT.isMatchesLoggedInSalon()) {
            mColorGoal.setVisibility(View.GONE);
            mRpstGoal.setVisibility(View.VISIBLE);
        } else {
            mColorGoal.setVisibility(View.VISIBLE);
            mRpstGoal.setVisibility(View.GONE);
        }

        mRebookGoal.setOnClickListener(this);
        mRpctGoal.setOnClickListener(this);
        mColorGoal.setOnClickListener(this);
        mRpstGoal.setOnClickListener(this);
        mBookedGoal.setOnClickListener(this);

        textRetailPerService = bindText(view, R.id.textRetailPerService);
        textCheckedNames = bindText(view, R.id.textCheckedNames);
        textViewDailyStats = bindText(view, R.id.textViewDailyStats);
        textViewStartEndDate = bindText(view, R.id.textViewStartEndDate);
        textViewNewGuestCount = bindText(view, R.id.textViewNewGuestCount);
        textViewRepeatGuestCount = bindText(view, R.id.textViewRepeatGuestCount);
        textServicePrice = bindText(view, R.id.textServicePrice);
        textRetailPrice = bindText(view, R.id.textRetailPrice);
        textServiceRetailPrice = bindText(view, R.id.textServiceRetailPrice);
        textAvgServiceTkt = bindText(view, R.id.textAvgServiceTkt);
        textAvgRetail = bindText(view, R.id.textAvgRetail);
        // Both containers share onClick: the first opens the comparison screen flagged for service
        // and retail, the second opens the service-retail report.
        bindLinear(view, R.id.layoutAvgServiceAndRetails).setOnClickListener(this);
        bindLinear(view, R.id.linearServiceAndRetail).setOnClickListener(this);

        seekBarRPS = (SeekBar) view.findViewById(R.id.seekBarRPS);
        // The seek bar only displays the value; block user interaction
        seekBarRPS.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch event, so the SeekBar never receives drags
                // and its progress cannot be changed by hand.
                return true;
            }
        });

        // Runs after every widget is bound, because the response callback writes straight into
        // these fields.
        loadReports();

    }

    @Override
    public void onClick(View v) {
        Utils.log(this, "BizReportsFragment::OnClick(View v)");

        Goal goal;
        // The salon id is read when the click happens, so it reflects the salon that is current at
        // that moment.
        String salonId = UserManager.getMySalon().salonId;

        Utils.log(this, "salonId : " + salonId);
        switch (v.getId()) {
            case R.id.goal_rebook:
                // prebook
                goal = new Goal(mRebookGoal.getDisplayingGoalValue(), mRebookGoal.getActualGoalValue());
                // Each goal case passes a report label plus a Goal built from that circle's
                // displayed and actual values.
                CommissionComparisonReportsActivity.navigate(activity, "Rebook", goal, salonId);
                break;

            case R.id.goal_rpct:
                goal = new Goal(mRpctGoal.getDisplayingGoalValue(), mRpctGoal.getActualGoalValue());
                CommissionComparisonReportsActivity.navigate(activity, "Rpct", goal, salonId);
                break;

            case R.id.goal_color:
                goal = new Goal(mColorGoal.getDisplayingGoalValue(), mColorGoal.getActualGoalValue());
                CommissionComparisonReportsActivity.navigate(activity, "Color", goal, salonId);
                break;

            case R.id.goal_rpst:
                goal = new Goal(mRpstGoal.getDisplayingGoalValue(), mRpstGoal.getActualGoalValue());
                // RPST uses a ServiceType constant where the other circles pass string literals.
                CommissionComparisonReportsActivity.navigate(activity, ServiceType.RPST, goal, salonId);
                break;

            case R.id.goal_booked:
                goal = new Goal(mBookedGoal.getDisplayingGoalValue(), mBookedGoal.getActualGoalValue());
                CommissionComparisonReportsActivity.navigate(activity, "Booked", goal, salonId);
                break;

            case R.id.layoutAvgServiceAndRetails:
                // Reuses the RPCT circle's values, marked with setServiceAndRetails(true) to
                // select the combined service and retail view.
                Goal goalRpct = new Goal(mRpctGoal.getDisplayingGoalValue(), mRpctGoal.getActualGoalValue());
                goalRpct.setServiceAndRetails(true);
                CommissionComparisonReportsActivity.navigate(activity, ServiceType.STAFF_AVG_SERVIC_TKT, goalRpct, salonId);
                break;
            case R.id.linearServiceAndRetail:
                // Opens the service-retail report by class alone, with no goal or salon id.
                activity.startActivity(CommissionServiceRetailReportActivity.class);
                break;
        }
    }

    @Override
    public void reload() {
        // An argument-less reload builds a fresh RequestManager through loadReports.
        loadReports();
    }

    public void loadReports() {
        RequestManager manager = new RequestManager(activity);
        reload(manager);
    }

    @Override
    public void reload(RequestManager manager) {
        Utils.log(this, "UserManager.getMySalon().salonId : " + UserManager.getMySalon().salonId);
        // The request is keyed by the salon id and the current user's staff id; the callback hands
        // the report to populateData.
        BaseRequest bizReportReq = new BaseRequest(UserManager.getMySalon().salonId, UserManager.getCurrentUser().staffId);
        manager.getBizReports(bizReportReq, new OnResponse<BizReport>() {
            @Override
            public void onResponse(BizReport report) {
                populateData(report);
            }
        });
    }

    private void populateData(BizReport report) {
        ArrayList<Appointment> checkedInAppointments = report.getCheckedInAppointments();

        // The first name gets ", " appended and the second does not; the break at i == 1 caps the
        // list at two. Example: Ann, Bo, Cy gives "Ann, Bo", while a lone Ann gives "Ann, ".
        String checkedNames = "";

        // Show at most the first two checked-in names
        for (int i = 0; i < checkedInAppointments.size(); i++) {
            Appointment appointment = checkedInAppointments.get(i);
            if (checkedNames.isEmpty())
                checkedNames += appointment.getName() + ", ";
            else
                checkedNames += appointment.getName();

            if (i == 1)
                break;
        }
        textCheckedNames.setText(checkedNames);

        String rps = report.getRetailPerServiceValue();


        // Only whole numbers parse; a decimal or non-numeric value throws NumberFormatException,
        // which is swallowed, so the gauge and icon keep their previous state.
        if (Utils.isValid(rps)) {
            try {
                Integer rpsValue = Integer.parseInt(rps);
                // Progress shifts the value down by 5 and scales it over a span of 15, with
                // integer truncation. Example: 12 gives 7*100/15 = 46, and 20 gives 100.
                int progress = calculateProgress(rpsValue - 5, 15);

                // Below 10 shows the sad icon and 10 to 14 shows ok. At 15 or more it shows haha
                // and adds 5 to the progress, so 20 sets 105.
                if (rpsValue < 10) {
                    seekBarRPS.setProgress(progress);
                    textRetailPerService.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sad, 0);
                } else if (rpsValue < 15) {
                    seekBarRPS.setProgress(progress);
                    textRetailPerService.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ok, 0);
                } else {
                    seekBarRPS.setProgress(progress + 5);
                    textRetailPerService.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.haha, 0);
                }

            } catch (NumberFormatException ignored) {
            }
        }

        try {
            // Both dates must be in yyyy-MM-dd form; a ParseException on either leaves both date
            // labels unchanged.
            TimeUtils.FormattedDate startDate = TimeUtils.parseDate(report.getStartDate(), "yyyy-MM-dd");
            TimeUtils.FormattedDate endDate = TimeUtils.parseDate(report.getEndDate(), "yyyy-MM-dd");

            String displayDate = toDisplayDate(startDate) + " - " + toDisplayDate(endDate);

            textViewStartEndDate.setText(displayDate);
            // The daily-stats label uses only the end date.
            textViewDailyStats.setText(getString(R.string.daily_stats, toDisplayDate(endDate)));
        } catch (ParseException ignored) {
        }

        // One try wraps all five circles, so the first failure stops the remaining circles from
        // updating while earlier ones keep their new values. A null or non-numeric value or target
        // can cause such a failure.
        try {


            double prebookPercentage = report.getRebookPercentage();
            String skillSetPrebook = report.getSkillSetRebook();
            mRebookGoal.setTextInCircle(String.valueOf(prebookPercentage) + "%");
            // The rebook percentage is truncated to an int before scaling. Example: 72.9 against a
            // target of 80 gives 72*100/80 = 90.
            mRebookGoal.setProgress(calculateProgress((int) prebookPercentage, Integer.valueOf(skillSetPrebook)));
            mRebookGoal.setGoalSuffix(skillSetPrebook, "%");

            String rpctPercentage = report.getRPCT();
            String skillSetRpct = report.getSkillSetAvgRpct();
            mRpctGoal.setTextInCircle("$" + rpctPercentage);
            // RPCT is shown as currency with a $ prefix. Example: 45 against a target of 60 gives
            // progress 75.
            mRpctGoal.setProgress(calculateProgress(Double.parseDouble(rpctPercentage), Double.parseDouble(skillSetRpct)));
            mRpctGoal.setGoalSuffix(skillSetRpct, "$");


            String colorPercentage = report.getCurrentMonthColorRevenue();
            String skillSetColor = report.getSkillSetColor();
            mColorGoal.setTextInCircle(colorPercentage + "%");
            mColorGoal.setProgress(calculateProgress(Double.parseDouble(colorPercentage), Double.parseDouble(skillSetColor)));
            mColorGoal.setGoalSuffix(skillSetColor, "%");

            // RPST is filled even when its circle is hidden, so a bad value here still stops the
            // booked circle below from updating.
            String rpstPercentage = report.getRPST();
            String skillSetRpst = report.getSkillSetAvgRpst();
            mRpstGoal.setTextInCircle(rpstPercentage + "%");
            mRpstGoal.setProgress(calculateProgress(Double.parseDouble(rpstPercentage), Double.parseDouble(skillSetRpst)));
            mRpstGoal.setGoalSuffix(skillSetRpst, "%");

            String bookedPercentage = report.getPercentBooked();
            String skillSetBooked = report.getSkillSetProductivity();
            mBookedGoal.setTextInCircle(bookedPercentage + "%");
            mBookedGoal.setProgress(calculateProgress(Double.parseDouble(bookedPercentage), Double.parseDouble(skillSetBooked)));
            mBookedGoal.setGoalSuffix(skillSetBooked, "%");

        } catch (Exception e) {
            e.printStackTrace();
        }

        String newGuest = report.getNewGuestQty();
        // A missing or invalid guest count is shown as "0".
        if (!Utils.isValid(newGuest))
            newGuest = "0";

        String repeatGuest = report.getRepeatedGuestQty();
        if (!Utils.isValid(repeatGuest))
            repeatGuest = "0";


        textViewNewGuestCount.setText(String.valueOf(newGuest));
        textViewRepeatGuestCount.setText(String.valueOf(repeatGuest));

        textServicePrice.setText(String.valueOf("$" + report.getTotalServiceSales()));
        textRetailPrice.setText(String.valueOf("$" + report.getTotalRetailPrice()));

        // The retail figure is a string parsed leniently, so an unparsable value counts as 0.
        // Example: 250.0 plus "40.5" shows "$290.5".
        double total = report.getTotalServiceSales() + parseDouble(report.getTotalRetailPrice());

        textServiceRetailPrice.setText(String.valueOf("$" + total));

        textAvgServiceTkt.setText(String.valueOf(report.getAvgServiceTicket()));
        textAvgRetail.setText(String.valueOf(report.getAvgRetailTicket()));

        // The fragment's root view holds three leader cards, each containing imageLeader,
        // textServiceName, textLeaderName and textServiceValue.
        View emp1 = view.findViewById(R.id.employee1);
        View emp2 = view.findViewById(R.id.employee2);
        View emp3 = view.findViewById(R.id.employee3);

        // Card order is fixed: prebooking leader, RPCT leader, then service-ticket leader.
        loadImage(emp1, report.getHighestPrebookSoldEmployeeImage());
        setServiceType(emp1, getString(R.string.prebooking));
        setEmployeeName(emp1, report.getHighestPrebookSoldEmployee());
        setServiceValue(emp1, report.getHighestPrebookValue());


        loadImage(emp2, report.getHighestAvgRpctEmployeeImage());
        setServiceType(emp2, getString(R.string.rpct_R));
        setEmployeeName(emp2, report.getHighestAvgRpctEmployee());
        setServiceValue(emp2, report.getHighestAvgRpctValue());


        loadImage(emp3, report.getHighestAvgServiceTicketEmployeeImage());
        setServiceType(emp3, getString(R.string.service));
        setEmployeeName(emp3, report.getHighestAvgServiceTicketEmployee());
        setServiceValue(emp3, report.getHighestAvgServiceTicketValue());
    }

    private double parseDouble(String string) {
        // Falls back to 0 for null or non-numeric input, since both NullPointerException and
        // NumberFormatException are caught.
        double retail = 0;
        try {
            retail = (Double.valueOf(string));
        } catch (Exception ignored) {
        }
        return retail;
    }

    private void loadImage(View view, String imageUrl) {
        ImageView imageLeader = (ImageView) view.findViewById(R.id.imageLeader);
        // A new ImageLoader is created for each card.
        ImageLoader loader = new ImageLoader(activity);
        loader.DisplayImage(imageUrl, imageLeader);
    }

    private void setServiceValue(View view, String text) {
        // These helpers look up children inside the given card, so the card must contain the
        // matching ids.
        TextView textServiceValue = (TextView) view.findViewById(R.id.textServiceValue);
        textServiceValue.setText(text);
    }

    private void setServiceType(View view, String text) {
        TextView textServiceName = (TextView) view.findViewById(R.id.textServiceName);
        textServiceName.setText(text);
    }

    private void setEmployeeName(View view, String text) {
        TextView textEmpName = (TextView) view.findViewById(R.id.textLeaderName);
        textEmpName.setText(text);
    }

    private String toDisplayDate(TimeUtils.FormattedDate startDate) {
        // Formats as month/day/year from the parsed parts, with no zero padding added here.
        return startDate.getDisplayMonthNum() + "/" + startDate.day + "/" + startDate.year;
    }

    private int calculateProgress(double dispValue, double actualValue) throws ArithmeticException {
        // Computed in double and truncated toward zero. Floating-point division by zero does not
        // throw: a positive value over a 0 target gives Integer.MAX_VALUE, and 0 over 0 gives 0.
        return (int) (dispValue * 100 / actualValue);
    }
}
