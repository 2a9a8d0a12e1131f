/*
 * Shows a staff member's commission report for their salon. bindViews caches the widgets and fills
 * the goal labels with zero placeholders. loadReports (or reload) then requests the report for the
 * current salon id and staff id, and the callback hands the Report to populateData, which fills
 * the checked-in names, a retail-per-service bar, the date range, three goal gauges, guest counts,
 * sales totals and three leader rows. The goal strings parsed during that pass are kept in fields,
 * so onClick can send both the shown goal text and the raw goal to the comparison screen.
 */
package com.fenvarix.ui.screens.reports.commission;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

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
import com.fenvarix.cache.ImageLoader;
import com.fenvarix.ui.screens.reports.customviews.GoalPercentageView;

import java.text.ParseException;
import java.util.ArrayList;

public class CommissionReportsFragment extends BaseReload implements View.OnClickListener{
    /**
     * Raw prebook goal from the last report whose prebook and RPCT values both parsed; it stays
     * empty until then and is passed to the comparison screen on tap.
     */
    String prebookGoalStr="";
    /**
     * Raw RPCT goal, set under the same condition; both the RPCT tap and the average
     * service/retail tap use it.
     */
    String rpctGoalStr="";
    TextView textViewStartEndDate;
    TextView textViewDailyStats;
    TextView textViewNewGuestCount;
    TextView textViewRepeatGuestCount;
    TextView textViewPrebookGoal;
    TextView textRpctGoal;
    TextView textServicePrice;
    TextView textRetailPrice;
    TextView textServiceRetailPrice;
    TextView textAvgServiceTkt;
    TextView textAvgRetail;
    CircleProgressBarWithText progressPrebook;
    CircleProgressBarWithText progressRpct;
    GoalPercentageView mColorGoal;
    SeekBar seekBarRPS;
    TextView textRetailPerService;
    TextView textCheckedNames;

    /**
     * Takes no arguments; all data comes from the network request.
     */
    public static CommissionReportsFragment newInstance() {
        return new CommissionReportsFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Widgets must be bound before the request goes out, because the response callback writes
        // straight into these fields.
        bindViews(view);
        setTitle(R.string.reports);
        loadReports();
    }

    @Override
    public void reload() {
        reload(new RequestManager(activity));
    }

    @Override
    public void reload(RequestManager requestManager) {
        // Same request as loadReports but sent through a RequestManager the caller supplies; each
        // response repopulates the whole screen.
        BaseRequest request = new BaseRequest(UserManager.getMySalon().salonId, UserManager.getCurrentUser().staffId);
        OnResponse<Report> response = new OnResponse<Report>() {

            @Override
            public void onResponse(Report response) {
                populateData(response);
            }
        };
        requestManager.getCommissionReports(request, response);
    }

    public void loadReports(){
        // A new RequestManager is built on the fragment's activity for every call; onViewCreated
        // makes this call once.
        BaseRequest request = new BaseRequest(UserManager.getMySalon().salonId, UserManager.getCurrentUser().staffId);
        OnResponse<Report> response = new OnResponse<Report>() {

            @Override
            public void onResponse(Report response) {
                populateData(response);
            }
        };
        new RequestManager(activity).getCommissionReports(request,response);
    }

    private void populateData(Report report) {
        // show at most the first two checked-in names
        ArrayList<Appointment> list = report.getCheckedInAppointments();
        String txt="";
        // Only the first name is followed by ", " and the loop stops after index 1, so
        // appointments A, B and C give "A, B".
        for (int i=0;i<list.size();i++){
            Appointment app = list.get(i);
            if (txt.isEmpty()){
                txt = txt + app.getName() + ", ";
            }else {
                txt = txt + app.getName();
            }

            if (i==1){
                break;
            }
        }

        textCheckedNames.setText(txt);
        //retail per Service
        String RPS = report.getRetailPerServiceValue();
        if (Utils.isValid(RPS)){
            try{
                // RPS must be a whole-number string; "12.5" throws NumberFormatException, and the
                // empty catch leaves the bar and icon unchanged.
                Integer newGuestValue = Integer.parseInt(RPS);
                // Maps 5..20 onto 0..100: a value of 8 gives (int)(100*3/15) = 20, and 12 gives
                // 46.
                int progressTemp = calculateProgress(newGuestValue-5,15.0d);

                // Under 10 shows the sad icon and 10 to 14 the ok icon. 15 and up shows the haha
                // drawable and adds 5 to the progress, so 20 sets 105.
                if (newGuestValue<10){
                    seekBarRPS.setProgress(progressTemp);
                    textRetailPerService.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.sad, 0);
                } else if (newGuestValue<15){
                    seekBarRPS.setProgress(progressTemp);
                    textRetailPerService.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ok, 0);
                } else {
                    seekBarRPS.setProgress(progressTemp+5);
                    textRetailPerService.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.haha, 0);

                }


            }catch (NumberFormatException n){

            }
        }



        try {
            // Both dates arrive as yyyy-MM-dd and are shown as month/day/year. A ParseException
            // from either date leaves the range text and the daily-stats label as they were;
            // bindViews first set the label with an empty date.
            TimeUtils.FormattedDate startDate = TimeUtils.parseDate(report.getStartDate(), "yyyy-MM-dd");
            TimeUtils.FormattedDate endDate = TimeUtils.parseDate(report.getEndDate(), "yyyy-MM-dd");
            String displayDate = toDisplayDate(startDate) + " - " + toDisplayDate(endDate);
            textViewStartEndDate.setText(displayDate);
            // The daily-stats label uses only the end date.
            textViewDailyStats.setText(getString(R.string.daily_stats, toDisplayDate(endDate)));
        }catch (ParseException p){

        }

        //prebook
        try {
            // One try block covers prebook, RPCT and color. The first value or goal that is null
            // or fails to parse skips every later step in the block, including the goal fields
            // that onClick reads.
            double prebook = report.getPrebookPercentage();
            String prebookGoal = report.getSkillSetPrebook();
            // The text shows the full double, such as "37.9%", while the progress below uses
            // (int)prebook: against a goal of "40" that is (int)(3700/40) = 92.
            progressPrebook.setTextPaint(String.valueOf(prebook) + "%");
            // A decimal goal such as "12.5" parses as a double. A goal of "0" does not throw;
            // the double division makes it Integer.MAX_VALUE.
            progressPrebook.setProgress(calculateProgress((int)prebook, Double.parseDouble(prebookGoal)));

            //rpct
            String rpct = report.getRPCT();
            String rpctGoal = report.getSkillSetAvgRpct();
            progressRpct.setTextPaint("$" + rpct);
            // The RPCT value and goal are both strings parsed as doubles; "45" against "60" gives
            // 75.
            progressRpct.setProgress(calculateProgress(Double.parseDouble(rpct), Double.parseDouble(rpctGoal)));

            // The goal fields are written only after both prebook and RPCT parsed, so a failed
            // parse keeps their previous values (empty at first).
            prebookGoalStr= "" + prebookGoal;
            textViewPrebookGoal.setText(String.valueOf(getString(R.string.goal, String.valueOf(prebookGoal)) + "%"));
            rpctGoalStr=rpctGoal;
            rpctGoal = "$" + rpctGoal;
            textRpctGoal.setText(String.valueOf(getString(R.string.goal, rpctGoal)));

            //color
            String colorPer = report.getColorPercentage();
            String colorGoal = report.getSkillSetColor();
            mColorGoal.setTextInCircle(colorPer + "%");
            // Color also parses both strings, but its goal is handed to the view through
            // setGoalSuffix instead of being kept in a field.
            mColorGoal.setProgress(calculateProgress(Double.parseDouble(colorPer), Double.parseDouble(colorGoal)));
            mColorGoal.setGoalSuffix(colorGoal, "%");

        }catch (Exception e){
            e.printStackTrace();
        }

        String newGuest = report.getNewGuestQty();
        if (!Utils.isValid(newGuest)){
            newGuest="0";
        }
        String repeatGuest =  report.getRepeatedGuestQty();
        if (!Utils.isValid(repeatGuest)){
            repeatGuest="0";
        }
        textViewNewGuestCount.setText(String.valueOf(newGuest));
        textViewRepeatGuestCount.setText(String.valueOf(repeatGuest));
        textServicePrice.setText(Utils.formatWithCurrency(report.getTotalServiceSales()));
        textRetailPrice.setText(Utils.formatWithCurrency(report.getTotalRetailPrice()));
        // Service sales arrive as a number and retail as a string, which the local parseDouble
        // reads. Unparseable retail therefore counts as 0: service 120.5 with retail "abc" totals
        // 120.5.
        double total = report.getTotalServiceSales() + parseDouble(report.getTotalRetailPrice());
        textServiceRetailPrice.setText(Utils.formatWithCurrency(total));
        textAvgServiceTkt.setText(String.valueOf(report.getAvgServiceTicket()));
        textAvgRetail.setText(String.valueOf(report.getAvgRetailTicket()));

        // The three leader rows share the child ids imageLeader, textServiceName, textLeaderName
        // and textServiceValue, so each helper below searches only inside the row it is given.
        View view1= view.findViewById(R.id.employee1);
        View view2= view.findViewById(R.id.employee2);
        View view3= view.findViewById(R.id.employee3);

        loadImage(view1, report.getHighestPrebookSoldEmployeeImage());
        setServiceType(view1, getString(R.string.prebooking));
        setEmployeeName(view1, report.getHighestPrebookSoldEmployee());

        loadImage(view2, report.getHighestAvgRpctEmployeeImage());
        setServiceType(view2, getString(R.string.rpct_R));
        setEmployeeName(view2, report.getHighestAvgRpctEmployee());

        loadImage(view3, report.getHighestAvgServiceTicketEmployeeImage());
        setServiceType(view3, getString(R.string.service));
        setEmployeeName(view3, report.getHighestAvgServiceTicketEmployee());

        setServiceValue(view1, report.getHighestPrebookValue());
        setServiceValue(view2, report.getHighestAvgRpctValue());
        setServiceValue(view3, report.getHighestAvgServiceTicketValue());
    }

    /**
     * Returns 0 for any string Double.valueOf rejects, and for null, whose NullPointerException is
     * caught the same way.
     */
    private double parseDouble(String value){
        double d=0;
        try{
            d = Double.valueOf(value);
        }catch (Exception e){

        }

        return d;
    }


    private void loadImage(View view, String url){
        // A new ImageLoader is created for each call, which means one per leader row on every
        // populate.
        new ImageLoader(activity).DisplayImage(url, (ImageView)view.findViewById(R.id.imageLeader));
    }
    private void setServiceValue(View view, String serviceValue){
        ((TextView) view.findViewById(R.id.textServiceValue)).setText(Utils.formatValue(serviceValue));
    }

    private void setServiceType(View view, String serviceType){
        ((TextView) view.findViewById(R.id.textServiceName)).setText(serviceType);
    }

    private void setEmployeeName(View view, String employeeName) {
        ((TextView) view.findViewById(R.id.textLeaderName)).setText(employeeName);
    }

    private String toDisplayDate(TimeUtils.FormattedDate formattedDate) {
        return formattedDate.getDisplayMonthNum() + "/" + formattedDate.day + "/" + formattedDate.year;
    }

    @Override
    public void onClick(View view) {
        // Before a report loads, the prebook and RPCT taps send the placeholder label text and an
        // empty raw goal.
        switch (view.getId()){
            case R.id.linearPrebook:
                Goal goal = new Goal(textViewPrebookGoal.getText().toString(), prebookGoalStr);
                CommissionComparisonReportsActivity.navigate(activity, ServiceType.PREBOOK, goal);
                break;
            case R.id.linearRPCT:
                goal = new Goal(textRpctGoal.getText().toString(), rpctGoalStr);
                CommissionComparisonReportsActivity.navigate(activity, "Rpct", goal);
                break;
            case R.id.linearServiceAndRetail:
                // Opens the tabbed service/retail screen with no goal passed.
                activity.startActivity(CommissionServiceRetailReportActivity.class);
                break;
            case R.id.layoutAvgServiceAndRetails:
                goal = new Goal(textRpctGoal.getText().toString(), rpctGoalStr);
                // Reuses the RPCT goal, flagged so the comparison screen treats it as average
                // service and retail.
                goal.setServiceAndRetails(true);
                CommissionComparisonReportsActivity.navigate(activity, "Rpct", goal);
                break;
            case R.id.goal_color:
                // The color goal is read back from the gauge view, because no field holds it.
                goal = new Goal(mColorGoal.getDisplayingGoalValue(), mColorGoal.getActualGoalValue());
                CommissionComparisonReportsActivity.navigate(activity, "Color", goal);
                break;
        }
    }


    /**
     * Gives value as a percentage of percentageOf, with the cast truncating toward zero: 45 of 60
     * gives 75. Results are not clamped, so values above the goal pass 100 and negative values
     * fall below 0. Floating-point division never throws, despite the throws clause.
     */
    private int calculateProgress(double value, double percentageOf) throws ArithmeticException {
        return (int) ((100 * value) / percentageOf);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_mill_comission_reports, container, false);
    }

    private void bindViews(View view) {
        textRetailPerService = bindText(view, R.id.textRetailPerService);
        textCheckedNames = bindText(view, R.id.textCheckedNames);
        textViewDailyStats = bindText(view, R.id.textViewDailyStats);
        textViewStartEndDate= bindText(view, R.id.textViewStartEndDate);
        textViewNewGuestCount= bindText(view, R.id.textViewNewGuestCount);
        textViewRepeatGuestCount= bindText(view, R.id.textViewRepeatGuestCount);
        textViewPrebookGoal= bindText(view, R.id.textViewPrebookGoal);
        textRpctGoal= bindText(view, R.id.textRpctGoal);
        textServicePrice= bindText(view, R.id.textServicePrice);
        textRetailPrice= bindText(view, R.id.textRetailPrice);
        textServiceRetailPrice= bindText(view, R.id.textServiceRetailPrice);
        textAvgServiceTkt= bindText(view, R.id.textAvgServiceTkt);
        textAvgRetail= bindText(view, R.id.textAvgRetail);
        progressPrebook= (CircleProgressBarWithText) view.findViewById(R.id.progressPrebook);
        progressRpct=(CircleProgressBarWithText) view.findViewById(R.id.progressRpct);
        seekBarRPS = (SeekBar) view.findViewById(R.id.seekBarRPS);
        // the seek bar is display-only, so swallow all touches
        seekBarRPS.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                return true;
            }
        });
        mColorGoal = (GoalPercentageView)view.findViewById(R.id.goal_color);
        // Every clickable section, the color gauge included, routes to this fragment's onClick.
        mColorGoal.setOnClickListener(this);
        bindLinear(view, R.id.linearPrebook).setOnClickListener(this);
        bindLinear(view, R.id.linearRPCT).setOnClickListener(this);
        bindLinear(view, R.id.layoutAvgServiceAndRetails).setOnClickListener(this);
        bindLinear(view, R.id.linearServiceAndRetail).setOnClickListener(this);

        // The goal labels are filled with 0 so the screen reads sensibly until populateData
        // replaces them.
        textViewPrebookGoal.setText(String.valueOf(getString(R.string.goal, String.valueOf(0)) + "%"));
        textRpctGoal.setText(String.valueOf(getString(R.string.goal, "$" + 0)));
        textViewDailyStats.setText(getString(R.string.daily_stats,""));
    }
}
