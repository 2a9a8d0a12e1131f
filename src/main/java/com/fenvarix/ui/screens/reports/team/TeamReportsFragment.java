/*
 * Shows a team's summary report: once the view is created it binds every widget, requests the
 * report for the current salon and staff member, and fills the screen from the single Report that
 * comes back. populateData is the only place the response is applied; it sets the checked-in
 * names, a retail-per-service gauge, the date range, prebook and RPCT progress circles with their
 * goals, guest counts, sales totals and a list of upcoming appointments. The goal labels and goal
 * strings it writes are later read by the click handler, which opens comparison screens carrying a
 * Goal built from them. A click made before a report arrives therefore carries the placeholder
 * label and an empty goal value.
 */
package com.fenvarix.ui.screens.reports.team;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cybetor.base.BaseRecycledAdapter;
import com.cybetor.base.BaseReload;
import com.cybetor.models.reports.Appointment;
import com.cybetor.models.reports.Goal;
import com.cybetor.models.reports.OnResponse;
import com.cybetor.models.reports.Report;
import com.cybetor.models.requests.BaseRequest;
import com.cybetor.models.requests.ServiceType;
import com.cybetor.network.RequestManager;
import com.cybetor.ui.components.CircleProgressBarWithText;
import com.cybetor.ui.managers.UserManager;
import com.cybetor.utils.TimeUtils;
import com.cybetor.utils.Utils;
import com.fenvarix.R;
import com.fenvarix.appt.ApptDesc;
import com.fenvarix.cache.ImageLoader;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Every reload goes through reload(RequestManager), which issues a fresh request and rewrites the
 * widgets it reaches.
 */
public class TeamReportsFragment extends BaseReload implements View.OnClickListener {

    public static  TeamReportsFragment newInstance() {
        return new TeamReportsFragment();
    }

    TextView textViewStartEndDate, textViewNewGuestCount,
            textViewRepeatGuestCount,
            textViewPrebookGoal, textRpctGoal,
            textCheckedNames,
            textRetailPerService,
            textServicePrice, textRetailPrice,
            textServiceRetailPrice, textAvgServiceTkt, textAvgRetail, textViewDailyStats;
    /**
     * Raw goal values from the last report, kept apart from the formatted labels so the click
     * handler can pass both; they stay empty until populateData has parsed both goals.
     */
    String prebookGoalStr = "", rpctGoalStr = "";

    CircleProgressBarWithText progressPrebook;
    CircleProgressBarWithText progressRpct;
    SeekBar seekBarRPS;

    /**
     * Must run before populateData, because every field it assigns is used there. It also seeds
     * placeholder goal labels (a zero percent goal and a zero dollar goal) and a daily-stats line
     * with an empty date, which stay visible if the report's values can't be parsed.
     */
    private void bindViews(View v) {
        textRetailPerService = bindText(v, R.id.textRetailPerService);
        textCheckedNames = bindText(v, R.id.textCheckedNames);
        textViewDailyStats = bindText(v, R.id.textViewDailyStats);
        textViewStartEndDate = bindText(v, R.id.textViewStartEndDate);
        textViewNewGuestCount = bindText(v, R.id.textViewNewGuestCount);
        textViewRepeatGuestCount = bindText(v, R.id.textViewRepeatGuestCount);
        textViewPrebookGoal = bindText(v, R.id.textViewPrebookGoal);
        textRpctGoal = bindText(v, R.id.textRpctGoal);
        textServicePrice = bindText(v, R.id.textServicePrice);
        textRetailPrice = bindText(v, R.id.textRetailPrice);
        textServiceRetailPrice = bindText(v, R.id.textServiceRetailPrice);
        textAvgServiceTkt = bindText(v, R.id.textAvgServiceTkt);
        textAvgRetail = bindText(v, R.id.textAvgRetail);

        progressPrebook = v.findViewById(R.id.progressPrebook);
        progressRpct = v.findViewById(R.id.progressRpct);

        seekBarRPS = v.findViewById(R.id.seekBarRPS);
        // The seek bar only displays a value; user touches are consumed
        seekBarRPS.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // All four summary blocks share this fragment as click listener, and onClick tells them
        // apart by view id.
        bindLinear(v, R.id.linearPrebook).setOnClickListener(this);
        bindLinear(v, R.id.linearRPCT).setOnClickListener(this);
        bindLinear(v, R.id.layoutAvgServiceAndRetails).setOnClickListener(this);
        bindLinear(v, R.id.linearServiceAndRetail).setOnClickListener(this);

        textViewPrebookGoal.setText(String.valueOf(getString(R.string.goal, String.valueOf(0)) + "%"));
        textRpctGoal.setText(String.valueOf(getString(R.string.goal, "$0")));

        textViewDailyStats.setText(getString(R.string.daily_stats, ""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearPrebook:
                // Goal pairs the label as currently shown with the raw goal value, so it reflects
                // whatever populateData last wrote, or the placeholder from bindViews.
                Goal goal = new Goal(textViewPrebookGoal.getText().toString(), prebookGoalStr);
                TeamComparisonReportsActivity.navigate(activity, ServiceType.PREBOOK, goal);
                break;
            case R.id.linearRPCT:
                goal = new Goal(textRpctGoal.getText().toString(), rpctGoalStr);
                TeamComparisonReportsActivity.navigate(activity, "Rpct", goal);
                break;
            case R.id.layoutAvgServiceAndRetails:
                // Differs from the RPCT block only by the service-and-retail flag, and reuses the
                // RPCT goal and label.
                goal = new Goal(textRpctGoal.getText().toString(), rpctGoalStr);
                goal.setServiceAndRetails(true);
                TeamComparisonReportsActivity.navigate(activity, "Rpct", goal);
                break;
            case R.id.linearServiceAndRetail:
                activity.startActivity(TeamServiceRetailReportActivity.class);
                break;
            default:

                break;

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_team_base_reports, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        setTitle(R.string.reports);
        loadReports();
    }

    @Override
    public void reload() {
        loadReports();
    }

    @Override
    public void reload(RequestManager requestManager) {
        // The request is scoped to the salon and staff member that UserManager holds at call time,
        // and the response is handed straight to populateData.
        BaseRequest baseRequest = new BaseRequest(
                UserManager.getMySalon().salonId,
                UserManager.getCurrentUser().staffId);

        requestManager.getTeamBaseReports(baseRequest, new OnResponse<Report>() {
            @Override
            public void onResponse(Report object) {
                populateData(object);
            }
        });
    }

    /**
     * A new RequestManager, bound to the host activity, is built on every load.
     */
    public void loadReports() {
        reload(new RequestManager(activity));
    }

    /**
     * The sections that parse text catch their own failures, so one bad value leaves just that
     * section's widgets as they were while the later sections still run.
     */
    private void populateData(Report report) {

        ArrayList<Appointment> checkedInAppointments = report.getCheckedInAppointments();
        String names = "";
        // Show at most the first two checked-in names
        for (int i = 0; i < checkedInAppointments.size(); i++) {
            Appointment appointment = checkedInAppointments.get(i);
            // The separator is added only once names is non-empty, so a first appointment with an
            // empty name produces no leading comma.
            if (!names.isEmpty())
                names += ", ";
            names += appointment.getName();

            if (i == 1) break;
        }
        textCheckedNames.setText(names);


        String retailPerService = (report.getRetailPerServiceValue());
        if (Utils.isValid(retailPerService)) {
            try {
                // Only whole numbers are accepted; a decimal fails parseInt, and the empty catch
                // leaves the bar and icon untouched.
                Integer serviceRetail = Integer.parseInt(retailPerService);
                // Maps the value onto a 5 to 20 scale: (value - 5) * 100 / 15, truncated. So 8
                // gives 20, 12 gives 46 and 20 gives 100, while a value under 5 gives a negative
                // progress.
                int sizesProgress = calculateProgress(serviceRetail - 5, 15);
                // Values under 10 show the sad drawable, 10 to 14 the ok drawable, and 15 and up
                // the haha drawable, each placed at the right of the text.
                if (serviceRetail < 10) {
                    seekBarRPS.setProgress(sizesProgress);
                    textRetailPerService.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sad, 0);

                } else if (serviceRetail < 15) {
                    seekBarRPS.setProgress(sizesProgress);
                    textRetailPerService.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ok, 0);
                } else {
                    // In the top band the bar is pushed 5 further, so 20 becomes 105, which the
                    // bar clamps to its maximum.
                    seekBarRPS.setProgress(sizesProgress + 5);
                    textRetailPerService.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.haha, 0);

                }
            } catch (NumberFormatException e) {

            }
        }


        try {
            // Both dates must be year-month-day text. A parse failure skips the whole block,
            // leaving the range text unchanged and the daily-stats line with its empty date.
            TimeUtils.FormattedDate startDate = TimeUtils.parseDate(report.getStartDate(), "yyyy-MM-dd");
            TimeUtils.FormattedDate endDate = TimeUtils.parseDate(report.getEndDate(), "yyyy-MM-dd");

            String startEndDate = toDisplayDate(startDate) + " - " + toDisplayDate(endDate);
            textViewStartEndDate.setText(startEndDate);
            textViewDailyStats.setText(getString(R.string.daily_stats, toDisplayDate(endDate)));
        } catch (ParseException e) {

        }

        try {

            // The percentage is truncated to int before scaling: 45.7 against a goal of 60 gives
            // 45 * 100 / 60 = 75.
            double prebookPercentage = report.getPrebookPercentage();
            String skillSetPrebook = report.getSkillSetPrebook();
            // The prebook text is set before the goal string is parsed. A bad goal therefore
            // leaves the new text beside the old progress and skips everything below, including
            // the RPCT circle and both goal labels.
            progressPrebook.setTextPaint(String.valueOf(prebookPercentage) + "%");
            progressPrebook.setProgress(calculateProgress((int) prebookPercentage, Double.parseDouble(skillSetPrebook)));


            String rpct1 = report.getRPCT();
            String skillSetAvgRpct = report.getSkillSetAvgRpct();
            progressRpct.setTextPaint("$" + rpct1);
            progressRpct.setProgress(calculateProgress(Double.parseDouble(rpct1), Double.parseDouble(skillSetAvgRpct)));

            // Only reached when the prebook goal, the RPCT value and the RPCT goal all parse as
            // numbers.
            prebookGoalStr = "" + skillSetPrebook;
            textViewPrebookGoal.setText("" + String.valueOf(getString(R.string.goal, String.valueOf(skillSetPrebook)) + "%"));
            rpctGoalStr = skillSetAvgRpct;
            // The dollar sign is added after rpctGoalStr is saved, so the raw goal handed to
            // comparison screens has no currency symbol while the label does.
            skillSetAvgRpct = "$" + skillSetAvgRpct;
            textRpctGoal.setText(String.valueOf(getString(R.string.goal, String.valueOf(skillSetAvgRpct))));
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        String newGuestQty = report.getNewGuestQty();
        String repeatedGuestQty = report.getRepeatedGuestQty();

        // When Utils.isValid rejects a count, 0 is shown in its place.
        if (!Utils.isValid(newGuestQty))
            newGuestQty = "0";

        if (!Utils.isValid(repeatedGuestQty))
            repeatedGuestQty = "0";

        textViewNewGuestCount.setText(String.valueOf(newGuestQty));
        textViewRepeatGuestCount.setText(String.valueOf(repeatedGuestQty));

        textServicePrice.setText(Utils.formatWithCurrency(report.getTotalServiceSales()));
        textRetailPrice.setText(Utils.formatWithCurrency(report.getTotalRetailPrice()));

        // Service sales arrive as a number while the retail total is text, so only the retail
        // total goes through parseDouble. An unparsable retail total counts as 0: 120.0 in service
        // plus bad retail text gives 120.0.
        double totalServiceSalePrice = report.getTotalServiceSales() + parseDouble(report.getTotalRetailPrice());
        textServiceRetailPrice.setText(Utils.formatWithCurrency(totalServiceSalePrice));
        textAvgServiceTkt.setText(Utils.formatWithCurrency(parseDouble(report.getAvgServiceTicket())));
        textAvgRetail.setText(Utils.formatWithCurrency(parseDouble(report.getAvgRetailTicket())));

        // The appointment list is rebuilt with a new adapter on every report.
        setVerticalAdapter(report.getNextTwoAppointments());
    }


    /**
     * Looks the list up in the fragment's root view, so it can only run after that view exists.
     * Each call replaces the layout manager, the animator and the adapter.
     */
    public void setVerticalAdapter(List<Appointment> appointments) {

        RecyclerView recyclerViewPurchaseHistory = view.findViewById(R.id.recyclerViewAppointmentsTR);
        recyclerViewPurchaseHistory.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        recyclerViewPurchaseHistory.setItemAnimator(new DefaultItemAnimator());
        AppointmentsAdapter appointmentsAdapter = new AppointmentsAdapter();
        appointmentsAdapter.setItems(appointments);
        appointmentsAdapter.setOnItemClickListener(new BaseRecycledAdapter.OnItemClickListener<Appointment>() {
            @Override
            public void onItemClick(Appointment object) {
                // The appointment is converted with toApptObj and stored under the key
                // "apptDeatails", spelled exactly so; the receiving screen has to read that same
                // key.
                Intent intent = new Intent(activity, ApptDesc.class);
                intent.putExtra("apptDeatails", object.toApptObj());
                startActivity(intent);
            }
        });
        recyclerViewPurchaseHistory.setAdapter(appointmentsAdapter);
    }


    /**
     * Returns 0 for any input Double.valueOf rejects, including null, which throws there, and
     * non-numeric text, so callers never see an exception from it.
     */
    private double parseDouble(String temp) {
        double price = 0.00f;
        try {
            price = Double.valueOf(temp);
        } catch (Exception e) {

        }
        return price;
    }


    /**
     * Creates a new ImageLoader on each call and loads the URL into the given view's imageLeader
     * child, which must exist in that view.
     */
    private void loadImage(View view, String imageUrl) {
        ImageLoader imageLoader = new ImageLoader(activity);
        ImageView imageViewLeader = view.findViewById(R.id.imageLeader);
        imageLoader.DisplayImage(imageUrl, imageViewLeader);
    }

    private void setServiceType(View view, String serviceType) {
        TextView textServiceName = view.findViewById(R.id.textServiceName);
        textServiceName.setText(serviceType);
    }


    private void setEmployeeName(View view, String leaderName) {
        TextView textLeaderName = view.findViewById(R.id.textLeaderName);
        textLeaderName.setText(leaderName);
    }

    /**
     * Joins month number, day and year with slashes, month first.
     */
    private String toDisplayDate(TimeUtils.FormattedDate formattedDate) {
        return formattedDate.getDisplayMonthNum() + "/" + formattedDate.day + "/" + formattedDate.year;
    }

    /**
     * Gives level as a percentage of maxLevel, truncated toward zero: level 30 with max 40 gives
     * 75. Double division by a zero maxLevel does not throw. The cast turns the resulting infinity
     * into Integer.MAX_VALUE, or Integer.MIN_VALUE for a negative level, and turns 0/0 into 0.
     */
    private int calculateProgress(double level, double maxLevel) throws ArithmeticException {
        return (int) ((level * 100) / maxLevel);
    }
}
