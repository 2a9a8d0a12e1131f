// Stand-in for MPAndroidChart 2.2 (not served by Maven Central; JitPack only): a view that keeps
// the bar data, axes, legend and description it is given and draws them as plain bars on a
// Canvas: one group of bars per x label, one bar per data set, value texts, x labels, limit
// lines, the legend and the description. It draws the final state at once (no animation).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the data, axes, legend and description it is given and draws them in one pass on each
 * onDraw. It has no touch handling, no tap highlighting and no zoom. The library's chart
 * highlights a tapped bar and zooms on pinch and double tap.
 */
public class BarChart extends View {

    private BarData mData;
    private String mDescription = "Description";
    private int mDescriptionColor = Color.BLACK;
    private int mGridBackgroundColor = Color.rgb(240, 240, 240);
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat mFormat = new DecimalFormat("#,##0.#");

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(BarData data) {
        mData = data;
        invalidate();
    }

    /** The data last set, or null before the first setData. */
    public BarData getBarData() {
        return mData;
    }

    public void setDescription(String description) {
        mDescription = description;
        invalidate();
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescriptionColor(int color) {
        mDescriptionColor = color;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundColor = color;
    }

    /** Shows the final state at once: this stand-in does not animate. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /** Bars grow along x and the labels stand on the left in the horizontal chart. */
    protected boolean isHorizontal() {
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float dp = getResources().getDisplayMetrics().density, text = 10 * dp, pad = 6 * dp;
        mPaint.setTextSize(text);
        mPaint.setTextAlign(Paint.Align.LEFT);
        if (mData == null || mData.getXValCount() == 0) {
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        boolean h = isHorizontal();
        List<String> labels = mData.getXVals();
        List<IBarDataSet> sets = mData.getDataSets();
        float labelWidth = 0;
        for (String label : labels)
            labelWidth = Math.max(labelWidth, mPaint.measureText(label == null ? "" : label));
        boolean labelsOnTop = !h && (mXAxis.getPosition() == XAxis.XAxisPosition.TOP
                || mXAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE);
        RectF r = mViewPortHandler.getContentRect();
        r.set(getPaddingLeft() + pad + (h ? labelWidth + pad : 0), getPaddingTop() + pad + (labelsOnTop ? text * 1.5f : 0),
                getWidth() - getPaddingRight() - pad, getHeight() - getPaddingBottom() - pad - text * (labelsOnTop ? 1.5f : 3f));
        if (r.width() <= 0 || r.height() <= 0)
            return;
        // The grid background (mGridBackgroundColor) is off by default in the library and no caller
        // turns it on, so the bars stand on the view's own background.

        List<LimitLine> limits = new ArrayList<>(mAxisLeft.getLimitLines());
        limits.addAll(mAxisRight.getLimitLines());
        float min = 0, max = 0;
        for (IBarDataSet set : sets)
            for (int i = 0; i < set.getEntryCount(); i++) {
                min = Math.min(min, set.getEntryForIndex(i).getVal());
                max = Math.max(max, set.getEntryForIndex(i).getVal());
            }
        for (LimitLine limit : limits)
            max = Math.max(max, limit.getLimit());
        Float axisMin = mAxisLeft.getAxisMinValue() != null ? mAxisLeft.getAxisMinValue() : mAxisRight.getAxisMinValue();
        if (axisMin != null)
            min = axisMin;
        if (max <= min)
            max = min + 1;
        float valueLength = h ? r.width() : r.height();
        float group = (h ? r.height() : r.width()) / labels.size(), bar = group * 0.8f / Math.max(1, sets.size());
        float base = (Math.max(min, 0) - min) / (max - min) * valueLength;
        ValueFormatter formatter = mData.getValueFormatter();

        for (int s = 0; s < sets.size(); s++) {
            IBarDataSet set = sets.get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                if (entry.getXIndex() < 0 || entry.getXIndex() >= labels.size())
                    continue;
                float value = Math.max(min, Math.min(max, entry.getVal()));
                float c0 = entry.getXIndex() * group + group * 0.1f + s * bar;
                RectF b = place(r, h, c0, c0 + bar, base, (value - min) / (max - min) * valueLength);
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(b, mPaint);
                if (set.isDrawValuesEnabled()) {
                    String label = formatter != null
                            ? formatter.getFormattedValue(entry.getVal(), entry, s, mViewPortHandler)
                            : mFormat.format(entry.getVal());
                    mPaint.setColor(set.getValueTextColor());
                    mPaint.setTextSize(set.getValueTextSize() * dp);
                    mPaint.setTextAlign(h ? Paint.Align.LEFT : Paint.Align.CENTER);
                    canvas.drawText(label, h ? b.right + 2 * dp : b.centerX(), h ? b.centerY() + text / 3 : b.top - 2 * dp, mPaint);
                    mPaint.setTextSize(text);
                }
            }
        }

        mPaint.setColor(mXAxis.getTextColor());
        mPaint.setTextAlign(h ? Paint.Align.RIGHT : Paint.Align.CENTER);
        for (int i = 0; mXAxis.isEnabled() && i < labels.size(); i++) {
            String label = labels.get(i) == null ? "" : labels.get(i);
            if (h)
                canvas.drawText(label, r.left - pad, r.bottom - (i + 0.5f) * group + text / 3, mPaint);
            else
                canvas.drawText(label, r.left + (i + 0.5f) * group, labelsOnTop ? r.top - text / 2 : r.bottom + text * 1.2f, mPaint);
        }
        // Each enabled value axis gets only its lowest and highest value written, with no grid
        // lines or labels in between. The library draws grid lines and a row of evenly stepped
        // labels along each enabled axis.
        drawAxisRange(canvas, mAxisLeft, Paint.Align.LEFT, r, min, max, h);
        drawAxisRange(canvas, mAxisRight, Paint.Align.RIGHT, r, min, max, h);

        mPaint.setTextAlign(Paint.Align.LEFT);
        for (LimitLine limit : limits) {
            float p = (limit.getLimit() - min) / (max - min) * valueLength;
            RectF line = place(r, h, 0, h ? r.height() : r.width(), p, p);
            mPaint.setColor(Color.rgb(237, 91, 91));
            mPaint.setStrokeWidth(dp);
            canvas.drawLine(line.left, line.top, line.right, line.bottom, mPaint);
            if (!TextUtils.isEmpty(limit.getLabel()))
                canvas.drawText(limit.getLabel(), line.left + 2 * dp, line.top - 2 * dp, mPaint);
        }

        float y = getHeight() - getPaddingBottom() - pad, x = r.left;
        for (int s = 0; mLegend.isEnabled() && s < sets.size(); s++) {
            String label = sets.get(s).getLabel();
            if (TextUtils.isEmpty(label))
                continue;
            mPaint.setColor(sets.get(s).getColor(0));
            canvas.drawRect(x, y - text * 0.8f, x + text * 0.8f, y, mPaint);
            mPaint.setColor(mLegend.getTextColor());
            canvas.drawText(label, x + text, y, mPaint);
            x += text * 2 + mPaint.measureText(label);
        }
        if (!TextUtils.isEmpty(mDescription)) {
            mPaint.setColor(mDescriptionColor);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, getWidth() - getPaddingRight() - pad, y, mPaint);
        }
    }

    /** Writes the lowest and highest value of an enabled axis at its side of the plot. */
    private void drawAxisRange(Canvas canvas, YAxis axis, Paint.Align side, RectF r, float min, float max, boolean h) {
        if (!axis.isEnabled())
            return;
        mPaint.setColor(axis.getTextColor());
        mPaint.setTextAlign(h ? Paint.Align.CENTER : side);
        float size = mPaint.getTextSize();
        if (h) {
            float y = side == Paint.Align.LEFT ? r.bottom + size * 1.2f : r.top - size / 2;
            canvas.drawText(mFormat.format(min), r.left, y, mPaint);
            canvas.drawText(mFormat.format(max), r.right, y, mPaint);
        } else {
            float x = side == Paint.Align.LEFT ? r.left + 2 : r.right - 2;
            canvas.drawText(mFormat.format(max), x, r.top + size, mPaint);
            canvas.drawText(mFormat.format(min), x, r.bottom - 2, mPaint);
        }
    }

    /** Maps a span along the label axis (c0..c1) and the value axis (p0..p1) into the plot. */
    private static RectF place(RectF r, boolean h, float c0, float c1, float p0, float p1) {
        if (h)
            return new RectF(r.left + Math.min(p0, p1), r.bottom - c1, r.left + Math.max(p0, p1), r.bottom - c0);
        return new RectF(r.left + c0, r.bottom - Math.max(p0, p1), r.left + c1, r.bottom - Math.min(p0, p1));
    }
}
