/*
 * Dashboard tile naming the top employee for one metric, with a title, the leader's name, a value
 * and a round photo. setData(DashboardReport) picks the report fields from the id given to
 * setThisViewId, so that call must come first. setData(Leader) fills the same views from one
 * leader object instead. Both paths go through setNameAndValue, which shows "-" in place of a
 * missing name.
 */
package com.fenvarix.ui.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybetor.constants.Constants;
import com.cybetor.models.dashboard.DashboardReport;
import com.cybetor.models.dashboard.dynamic.Leader;
import com.cybetor.network.ImageUtils;
import com.cybetor.ui.components.CircleImageView;
import com.cybetor.utils.Utils;
import com.fenvarix.R;

public class LeaderView extends RelativeLayout {
    TextView mTextViewName, mLeaderName, mValue;
    CircleImageView mImageViewUser;
    int thisViewId;
    int screenWidth;

    public LeaderView(Context context) {
        super(context);
        init(context, null);
    }

    public LeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_dashboard_leader, this, true);
        mTextViewName = (TextView) findViewById(R.id.text_name);
        mLeaderName = (TextView) findViewById(R.id.text_leader_name);
        mValue = (TextView) findViewById(R.id.text_leader_value);
        mImageViewUser = (CircleImageView) findViewById(R.id.image_circled);
        // For the two salons checked here the value text stays hidden for the life of this view,
        // even though later calls still set it.
        if (Constants.Salons.PANICO.isMatchesLoggedInSalon() || Constants.Salons.WILLIAM_JEAN_SALON.isMatchesLoggedInSalon()) {
            mValue.setVisibility(GONE);
        }
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DashboardTextItem);
            // Styleable index 1 gives the title in upper case; index 3 gives an initial value
            // shown with "-" as the leader name.
            String str = a.getString(1);
            if (str != null) {
                setName(str.toUpperCase());
            }
            str = a.getString(3);
            if (str != null) {
                setNameAndValue("-", str);
            }
            a.recycle();
        }
    }

    public void setName(String name) {
        mTextViewName.setText(name);
    }

    public void setThisViewId(int thisViewId) {
        this.thisViewId = thisViewId;
    }

    public void setData(DashboardReport report) {
        // getResourceName throws Resources.NotFoundException for an id that is not a resource, so
        // thisViewId must hold a real resource id before this runs; an id matching no case leaves
        // the views unchanged.
        Utils.log("getResources().getResourceName(thisViewId) : " + getResources().getResourceName(thisViewId));
        switch (thisViewId) {
            // The booked, rpst and color cases append "%" to the value; the service, retail and
            // new-guests cases show the report value as it is.
            case R.id.leader_booked: {
                loadImage(report.highestPercentBookedEmployeeImage);
                setNameAndValue(report.highestPercentBookedEmployee, report.highestPercentBookedValue + "%");
            }
            break;
            case R.id.leader_rpst: {
                loadImage(report.highestAvgRpstEmployeeImage);
                setNameAndValue(report.highestAvgRpstEmployee, report.highestAvgRpstValue + "%");
            }
            break;
            case R.id.leader_color: {
                loadImage(report.highestColorEmployeeImage);
                setNameAndValue(report.highestColorEmployee, report.highestColorValue + "%");
            }
            break;
            case R.id.leader_service: {
                loadImage(report.highestServiceRevenueEmployeeImage);
                setNameAndValue(report.highestServiceRevenueEmployee, report.highestServiceRevenueValue);
            }
            break;
            case R.id.leader_retail: {
                loadImage(report.highestProductRevenueEmployeeImage);
                setNameAndValue(report.highestProductRevenueEmployee, report.highestProductRevenueValue);
            }
            break;
            case R.id.leader_new_guests: {
                loadImage(report.highestNewGuestsEmployeeImage);
                setNameAndValue(report.highestNewGuestsEmployee, report.highestNewGuestsValue);
            }
            break;
        }
    }

    private void setNameAndValue(String name, String value) {
        // TextUtils.isEmpty treats null and "" alike, so both show "-"; the value is written
        // without such a check.
        if (TextUtils.isEmpty(name)) {
            mLeaderName.setText("-");
        } else {
            mLeaderName.setText(name);
        }
        mValue.setText(value);
    }

    private void loadImage(String imageURL) {
        ImageUtils.load(getContext(), imageURL, mImageViewUser);
    }

    public void setData(Leader leader) {
        setNameAndValue(leader.name, leader.value);
        mTextViewName.setText(leader.title);
        loadImage(leader.image);
    }
}
