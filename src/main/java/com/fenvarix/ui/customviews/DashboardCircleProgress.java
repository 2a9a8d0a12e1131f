/*
 * Shows one dashboard metric as a circular progress ring with a label and an up or down arrow
 * comparing this year with last year. The host calls setThisViewId first, and setMill for the
 * prebooked tile, because setData(DashboardReport) picks the report fields by that id. The two
 * string values are then parsed, compared to choose the arrow, and cut to a whole number for the
 * ring. setData(ReportTile) is a separate path that takes current, previous, prefix, postfix and
 * title from a tile instead.
 */
package com.fenvarix.ui.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybetor.models.dashboard.CurrentYearReport;
import com.cybetor.models.dashboard.DashboardReport;
import com.cybetor.models.dashboard.LastYearReport;
import com.cybetor.models.dashboard.dynamic.ReportTile;
import com.cybetor.ui.components.CircleProgressBarWithText;
import com.cybetor.utils.Utils;
import com.fenvarix.R;

public class DashboardCircleProgress extends RelativeLayout {
    TextView mTextViewName;
    ImageView mImageViewState;
    CircleProgressBarWithText mTextProgress;

    /**
     * Read only by setData(DashboardReport) for the prebooked tile: true shows the prebook
     * percentages, false the rebook percentages.
     */
    public boolean isMill = false;

    public DashboardCircleProgress(Context context) {
        super(context);
        init(context, null);
    }

    public DashboardCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Attaches the inflated layout to this view, so the findViewById calls below search its
        // children.
        LayoutInflater.from(context).inflate(R.layout.view_dashboard_circle_progress, this, true);
        mTextViewName = (TextView) findViewById(R.id.text_name);
        mImageViewState = (ImageView) findViewById(R.id.image_icon_state);
        mTextProgress = (CircleProgressBarWithText) findViewById(R.id.circle_progress);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DashboardTextItem);
            // Index 1 of the DashboardTextItem styleable supplies the label, shown in upper case;
            // when it is absent the label keeps the layout's text.
            String str = a.getString(1);
            if (str != null)
                setName(str.toUpperCase());
            a.recycle();
        }
    }

    public void setMill(boolean state) {
        isMill = state;
    }

    public void setName(String name) {
        mTextViewName.setText(name);
    }

    public void setStateIcon(@DrawableRes int resId) {
        mImageViewState.setImageResource(resId);
    }

    public void setStateUp() {
        setStateIcon(R.drawable.ic_up_green_arrow);
    }

    public void setStateDown() {
        setStateIcon(R.drawable.ic_down_red_arrow);
    }


    /**
     * Stays 0 until setThisViewId is called; 0 matches no case in setData(DashboardReport), which
     * then changes nothing.
     */
    int thisViewId = 0;

    public void setThisViewId(int thisViewId) {
        this.thisViewId = thisViewId;
    }

    public void setData(DashboardReport report) {
        CurrentYearReport current = report.currentYearReport;
        LastYearReport last = report.lastYearReport;
        switch (thisViewId) {
            case R.id.progress_booked: {
                String currentValue = current.percentBooked;
                String lastValue = last.percentBooked;
                setData(currentValue, lastValue,false);
            }
            break;
            case R.id.progress_rpst: {
                String currentValue = current.rPST;
                String lastValue = last.rPST;
                setData(currentValue, lastValue,false);
            }
            break;
            case R.id.progress_color: {
                String currentValue = current.colorPercentage;
                String lastValue = last.colorPercentage;
                setData(currentValue, lastValue,false);
            }
            break;
            case R.id.progress_prebooked: {
                if (isMill) {
                    String currentValue = current.prebookPercentage;
                    String lastValue = last.prebookPercentage;
                    setData(currentValue, lastValue,false);
                } else {
                    String currentValue = current.rebookPercentage;
                    String lastValue = last.rebookPercentage;
                    setData(currentValue, lastValue,false);
                }
            }
            break;
        }
    }

    protected void setData(String strValue, String strLastRusult,boolean currency) {
        float value = 0.0f;
        float lastRusult = 0.0f;
        // The last-year value is parsed first, so if it fails both stay 0.0; if only the current
        // value fails, value is 0.0 and the parsed last result is kept. Equal values show the down
        // arrow.
        try {
            lastRusult = Float.parseFloat(strLastRusult);
            value = Float.parseFloat(strValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (value > lastRusult) {
            setStateUp();
        } else {
            setStateDown();
        }
        // Example: "45.67" gives 4567, then 45 after the integer division, so any fraction is
        // dropped toward zero.
        int sweepAngle = (int) (value * 100);
        sweepAngle = sweepAngle / 100;
        setProgress(sweepAngle,currency);
    }

    private void setProgress(int sweepAngle,boolean currency) {
        // With currency true the text is "$45", otherwise "45%"; the same integer fills the ring.
        if(currency)
        mTextProgress.setTextPaint("$" + sweepAngle);
        else
            mTextProgress.setTextPaint(sweepAngle + "%");
        mTextProgress.setProgress(sweepAngle);
    }

    /**
     * A tie between current and previous shows the down arrow. The text uses Utils.formatValue on
     * the double with any prefix and postfix, while the ring gets the value rounded to the nearest
     * whole number, so 72.6 fills 73. The tile title replaces any label set from XML.
     */
    public void setData(ReportTile tile) {
        int sweep = (int) Utils.parseFloat(tile.getValue().current);
        if (Utils.parseFloat(tile.getValue().current) > Utils.parseFloat(tile.getValue().previous)) {
            setStateUp();
        } else {
            setStateDown();
        }
        String prefixVal = "";
        if(tile.getValue().prefix!=null)
            prefixVal = tile.getValue().prefix;
        String postfixVal = "";
        if(tile.getValue().postfix!=null)
            postfixVal = tile.getValue().postfix;

        double currentVal = Utils.parseDouble(tile.getValue().current!=null ? tile.getValue().current:"");
        mTextProgress.setTextPaint(prefixVal + Utils.formatValue(currentVal)+ postfixVal);
        mTextProgress.setProgress(Math.round(currentVal));
        mTextViewName.setText(tile.titleText);
    }
}
