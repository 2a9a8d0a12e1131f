/*
 * Draws a grey half ring, a coloured arc for the current value and a needle from the bottom
 * centre. setTargetValue only sets the target; each onDraw then moves the shown value up to 2
 * towards it and asks for another frame until the two match.
 */
package com.fenvarix.guage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A half-circle gauge from 0 to 100 whose needle moves a step per frame towards the value given to
 * setTargetValue.
 */
public class GaugeView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float value, target;

    public GaugeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
    }

    public void setTargetValue(int value) {
        // Clamped to 0..100: 150 gives 100, -5 gives 0.
        target = Math.max(0, Math.min(100, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius leaves room for the stroke and fits both half the width and the full height,
        // since only the upper half is drawn.
        float r = Math.min(getWidth() / 2f, getHeight()) - paint.getStrokeWidth();
        float cx = getWidth() / 2f, cy = getHeight() - paint.getStrokeWidth();
        oval.set(cx - r, cy - r, cx + r, cy + r);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 180, 180, false, paint);
        paint.setColor(Color.rgb(0x00, 0x89, 0x7B));
        canvas.drawArc(oval, 180, 180 * value / 100, false, paint);
        // Value 0 gives angle π (needle left), 50 gives π/2 (up) and 100 gives 0 (right); y is
        // subtracted because screen y grows downward.
        double angle = Math.PI * (1 - value / 100);
        paint.setColor(Color.DKGRAY);
        canvas.drawLine(cx, cy, cx + (float) (r * Math.cos(angle)), cy - (float) (r * Math.sin(angle)), paint);
        if (value != target) {
            // From 0 towards 7 the value goes 2, 4, 6, 7: the last step is cut to the remaining
            // distance so it lands exactly on the target.
            value += Math.signum(target - value) * Math.min(2, Math.abs(target - value));
            postInvalidateOnAnimation();
        }
    }
}
