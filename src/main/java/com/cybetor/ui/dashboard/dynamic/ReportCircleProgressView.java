/*
 * A FrameLayout that renders a ReportTile as a circular progress view. It shows the title, an
 * optional remote icon, the value to two decimals with its prefix and postfix, a goal line, and an
 * up or down arrow comparing current with previous. setData does all the binding after init has
 * looked up the child views.
 */
package com.cybetor.ui.dashboard.dynamic;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybetor.R;
import com.cybetor.constants.Constants;
import com.cybetor.models.dashboard.dynamic.ReportTile;
import com.cybetor.models.dashboard.dynamic.TileValue;
import com.cybetor.network.ImageUtils;
import com.cybetor.ui.components.CircleProgressBarWithText;
import com.cybetor.utils.Utils;

import java.text.DecimalFormat;

public class ReportCircleProgressView extends FrameLayout {

    TextView mValueText;
    TextView mTitle;
    TextView mGoal;
    ImageView mIcon;
    ImageView mState;
    CircleProgressBarWithText mCircleProgress;

    public ReportCircleProgressView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public ReportCircleProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_staff_report_circle_progress, this, true);
        mValueText = (TextView) findViewById(R.id.text_value);
        mTitle = (TextView) findViewById(R.id.text_title);
        mIcon = (ImageView) findViewById(R.id.icon);
        mState = (ImageView) findViewById(R.id.image_icon_state);
        mGoal = (TextView) findViewById(R.id.text_goal);
        mCircleProgress = (CircleProgressBarWithText) findViewById(R.id.circle_progress);
    }

    /**
     * Returns the integer percentage, truncated. For example, 45 of 60 gives 75. Because the
     * division is on doubles, a zero divisor gives infinity or NaN rather than an exception, and
     * the int cast turns those into Integer.MAX_VALUE or 0.
     */
    private int calculateProgress(double value, double percentageOf) throws ArithmeticException {

        return (int) (100 * (value) / percentageOf);
    }

    public void setData(ReportTile progressTile) {
        mTitle.setText(progressTile.titleText);
        TileValue value = progressTile.getValue();

        // The remote icon is loaded only when the logged-in salon is not TRU_SALON. Otherwise the
        // icon keeps whatever the layout supplies.
        if(!Constants.Salons.TRU_SALON.isMatchesLoggedInSalon()) {
          ImageUtils.load(getContext(), progressTile.icon, mIcon);
        }

        double val = Utils.parseDouble(value.current);

        DecimalFormat df = new DecimalFormat("#0.00");

        // String.format uses the default locale and two decimals, so 7.5 becomes "7.50" and the
        // separator may be a comma. A null prefix or postfix appears as the text "null".
        mCircleProgress.setTextPaint(value.prefix + String.format("%.2f",val) + value.postfix);

        Log.d("VRV", "value$$$$$$$$$$$$$$$$$$$$$$setTextPaint" + "    "+  value.prefix + String.valueOf(Math.round(val)) +value.postfix);
        Log.d("VRV", "Math.round(val) " + "    "+ Math.round(val));

        // The progress is the rounded raw value, not a share of the goal. For example, 72.6 sets
        // 73.
        mCircleProgress.setProgress(Math.round(val));
        // The goal string is inserted into the R.string.goal format resource as given.
        mGoal.setText(getContext().getString(R.string.goal, value.goal));

        // The comparison is strict, so an unchanged value shows the down arrow.
        if (Utils.parseFloat(progressTile.getValue().current) > Utils.parseFloat(progressTile.getValue().previous)) {
            setStateUp();
        } else {
            setStateDown();
        }
    }

    public void setStateIcon(@DrawableRes int id) {
        mState.setImageResource(id);
    }

    public void setStateUp() {
        setStateIcon(R.drawable.ic_up_green_arrow);
    }

    public void setStateDown() {
        setStateIcon(R.drawable.ic_down_red_arrow);
    }

}
