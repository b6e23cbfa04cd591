/*
 * Draws a 270-degree gauge centered in the largest square that fits the view. setMax and
 * setProgress store their value and request a redraw through postInvalidate. onDraw sizes the
 * stroke and text from that square, draws a grey track and then the accent arc over it, and writes
 * the clamped percentage in the middle.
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
 * A 270-degree gauge: a track, the arc of progress over it, and the percent in the middle.
 */
public class ProgressArc extends View {

    /**
     * Angles run clockwise from three o'clock, so the 90-degree gap, from 45 to 135 degrees, sits
     * at the bottom.
     */
    private static final float START = 135f;
    private static final float SWEEP = 270f;

    private int max = 100;
    private int progress;

    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public ProgressArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeCap(Paint.Cap.ROUND);
        track.setColor(Color.LTGRAY);
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeCap(Paint.Cap.ROUND);
        arc.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        text.setTextAlign(Paint.Align.CENTER);
        text.setColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
    }

    public void setMax(int max) {
        this.max = max;
        postInvalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = Math.min(getWidth(), getHeight());
        // A max of zero or less would make the divisions below meaningless, so nothing is drawn.
        if (size <= 0 || max <= 0) {
            return;
        }
        float stroke = size / 12f;
        track.setStrokeWidth(stroke);
        arc.setStrokeWidth(stroke);
        // The stroke is centered on the oval's edge, so insetting by a whole stroke keeps it
        // inside the square.
        bounds.set(stroke, stroke, size - stroke, size - stroke);
        bounds.offset((getWidth() - size) / 2f, (getHeight() - size) / 2f);
        // Clamped to 0..max so the arc never runs past the track or backwards.
        int shown = Math.max(0, Math.min(progress, max));
        canvas.drawArc(bounds, START, SWEEP, false, track);
        // For example, max 200 and progress 50 give a sweep of 270*50/200 = 67.5 degrees.
        canvas.drawArc(bounds, START, SWEEP * shown / max, false, arc);
        text.setTextSize(size / 5f);
        // Integer division truncates, so 1 of 3 shows 33%. Subtracting half of descent plus ascent
        // centers the glyphs vertically on the middle.
        canvas.drawText(shown * 100 / max + "%", bounds.centerX(),
                bounds.centerY() - (text.descent() + text.ascent()) / 2, text);
    }
}
