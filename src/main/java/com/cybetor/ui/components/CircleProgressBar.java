/*
 * Draws a grey full ring and, over it, a clockwise arc from the top whose sweep is progress
 * percent of 360 degrees. setProgress stores the value and redraws, and setProgressWithAnimation
 * reaches the same setter frame by frame over one second. init sets up both paints and can be
 * overridden, so subclasses add their own paints there.
 */
package com.cybetor.ui.components;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring whose arc shows a progress from 0 to 100, drawn in the colour given by setColor.
 */
public class CircleProgressBar extends View {

    protected final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    protected float progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        // Eight density-independent pixels, converted to pixels for this screen.
        float stroke = 8 * context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.rgb(0x2E, 0x7D, 0x32));
    }

    public void setColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressWithAnimation(int progress) {
        // Given one value, ObjectAnimator reads the start from getProgress and calls setProgress
        // by reflection on each frame, so those two methods must keep their names.
        ObjectAnimator.ofFloat(this, "progress", progress).setDuration(1000).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by half the stroke so the ring's outer edge stays inside the top-left square of
        // side min(width, height).
        float inset = progressPaint.getStrokeWidth() / 2;
        float side = Math.min(getWidth(), getHeight());
        oval.set(inset, inset, side - inset, side - inset);
        canvas.drawOval(oval, trackPaint);
        // Progress 45 sweeps 162 degrees; values above 100 are capped at a full circle.
        canvas.drawArc(oval, -90, 360 * Math.min(progress, 100) / 100, false, progressPaint);
    }
}
