/*
 * Shows a titled goal tile made of a circular progress bar with text and a goal line. The title
 * comes from the layout attribute at construction. Callers then push the progress, the circle text
 * and the goal text. The raw goal value is kept apart from the formatted text shown.
 */
package com.fenvarix.ui.screens.reports.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybetor.ui.components.CircleProgressBarWithText;
import com.fenvarix.R;

public class GoalPercentageView extends LinearLayout {

    TextView mTitle, mGoalPercentage;

    CircleProgressBarWithText mTextProgress;

    String title = "", actualValue = "";

    public GoalPercentageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The title must be read before init, which copies it into the inflated title view; attrs
        // go to the progress bar only after init has found it.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GoalPercentageView);
        title = a.getString(0);
        a.recycle();
        init(context);
        mTextProgress.init(context, attrs);
        mTextProgress.invalidate();

    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_reports_goal, this, true);
        mGoalPercentage = (TextView) findViewById(R.id.text_goal_percentage);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(title);
        mTextProgress = (CircleProgressBarWithText) findViewById(R.id.circle_progress);
    }

    /**
     * Only the upper end is capped, so 130 becomes 100, while lower values reach the bar
     * unchanged.
     */
    public void setProgress(int progress) {
        progress = progress > 100 ? 100 : progress;
        mTextProgress.setProgress(progress);
    }

    public void setTextInCircle(String progress) {
        mTextProgress.setTextPaint(progress);
    }

    /**
     * With "80" and "%", getActualGoalValue returns "80", while getDisplayingGoalValue returns the
     * goal string formatted with "80" and followed by "%".
     */
    public void setGoalSuffix(String progress, String suffix) {
        actualValue = progress;
        mGoalPercentage.setText(String.valueOf(getContext().getString(R.string.goal, progress) + suffix));
    }

    public String getActualGoalValue() {
        return actualValue;
    }

    public String getDisplayingGoalValue() {
        return mGoalPercentage.getText().toString();
    }
}
