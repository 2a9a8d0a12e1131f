/*
 * Adds centred text to the ring: init, run from the super constructor, builds the text paint,
 * setTextPaint replaces the text and redraws, and onDraw writes the text after the ring so it lies
 * on top.
 */
package com.cybetor.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A CircleProgressBar with a text, such as "45%" or "$120", in its middle.
 */
public class CircleProgressBarWithText extends CircleProgressBar {

    /**
     * Made in init, which the super constructor calls before this class's field initializers.
     */
    private Paint textPaint;
    /**
     * Empty until setTextPaint is called, so no text shows at first.
     */
    private String text = "";

    public CircleProgressBarWithText(Context context) {
        super(context);
    }

    public CircleProgressBarWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 14 sp, using scaledDensity so the size follows the user's font scale.
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTextPaint(String text) {
        this.text = text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float side = Math.min(getWidth(), getHeight());
        // The baseline moves down by half of ascent plus descent, where ascent is negative: ascent
        // -30 and descent 8 put it 11 px below the centre, which centres the glyphs vertically.
        canvas.drawText(text, side / 2, side / 2 - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
