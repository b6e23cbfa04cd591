/*
 * Draws a grey ring in the largest centered square of the view, with an accent arc over it whose
 * length is the progress out of 100. setProgress writes a volatile field and calls postInvalidate,
 * and onDraw reads and clamps that field.
 */
package com.syroro.fixandclean.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.syroro.fixandclean.R;

/**
 * A ring filled clockwise from the top by the progress, out of 100. setProgress may be called from
 * any thread.
 */
public class ProgressDonut extends View {

    /**
     * Volatile so that a value set off the main thread is seen by onDraw on the UI thread.
     */
    private volatile int progress;

    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public ProgressDonut(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        ring.setColor(Color.LTGRAY);
        fill.setStyle(Paint.Style.STROKE);
        fill.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = Math.min(getWidth(), getHeight());
        // An unmeasured or zero-size view draws nothing.
        if (size <= 0) {
            return;
        }
        // The stroke is a tenth of the side, and the oval is inset by a whole stroke so the ring
        // stays inside.
        float stroke = size / 10f;
        ring.setStrokeWidth(stroke);
        fill.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, size - stroke, size - stroke);
        bounds.offset((getWidth() - size) / 2f, (getHeight() - size) / 2f);
        canvas.drawArc(bounds, 0f, 360f, false, ring);
        // A start of -90 is twelve o'clock. Progress is clamped to 0..100: for example, 25 sweeps
        // 90 degrees, and 150 draws the full circle.
        canvas.drawArc(bounds, -90f, 360f * Math.max(0, Math.min(progress, 100)) / 100, false, fill);
    }
}
