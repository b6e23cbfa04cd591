/*
 * Draws a spinner in the largest square of the view. While running is true, each onDraw draws a
 * 270-degree arc, moves the start angle by 10 degrees and schedules the next frame. While it is
 * false, a still, full ring is drawn. start sets the flag and triggers the first frame. stop only
 * plays a 300 ms shrink to scale zero and hands the rest to LoadingAnimListener. A
 * LoadingSizeListener is registered on the view tree at construction.
 */
package com.syroro.fixandclean.views;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import app.permission.dialog.LoadingAnimListener;
import app.permission.dialog.LoadingSizeListener;

import com.syroro.fixandclean.R;

/**
 * A spinner: a turning arc while running; a full ring once stopped.
 */
public class ViewRotateLoading extends View {

    /**
     * Checked on every frame. While it is true, each draw schedules another, so the spin continues
     * until the flag is cleared.
     */
    public boolean running;
    /**
     * Zero until set, and onDraw then falls back to the current width; viewHeight works the same
     * way.
     */
    public int viewWidth;
    public int viewHeight;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * Start angle in degrees, kept within 0 to 360 by the modulo.
     */
    private float angle;

    public ViewRotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        getViewTreeObserver().addOnGlobalLayoutListener(new LoadingSizeListener(this));
    }

    public void start() {
        running = true;
        // Uses invalidate rather than postInvalidate, so start must be called on the main thread.
        invalidate();
    }

    /** Scales the view out; LoadingAnimListener then clears running and scales it back in. */
    public void stop() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1.0F, 0.0F);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1.0F, 0.0F);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(300L);
        set.setInterpolator(new LinearInterpolator());
        set.playTogether(scaleX, scaleY);
        set.addListener(new LoadingAnimListener(this));
        set.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The size LoadingSizeListener recorded; the current one if it recorded none yet.
        int width = viewWidth > 0 ? viewWidth : getWidth();
        int height = viewHeight > 0 ? viewHeight : getHeight();
        int size = Math.min(width, height);
        if (size <= 0) {
            return;
        }
        // At least 2 px so a small view still shows a line. For example, a side of 100 gives 10,
        // and a side of 15 gives 2.
        float stroke = Math.max(2f, size / 10f);
        paint.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, size - stroke, size - stroke);
        bounds.offset((width - size) / 2f, (height - size) / 2f);
        if (running) {
            canvas.drawArc(bounds, angle, 270f, false, paint);
            // The step is per frame, so the speed follows the frame rate: at 60 frames per second,
            // one turn takes 36 frames, or 0.6 s.
            angle = (angle + 10f) % 360f;
            // Scheduled only in the running branch, so frames stop once running is cleared.
            postInvalidateOnAnimation();
        } else {
            canvas.drawArc(bounds, 0f, 360f, false, paint);
        }
    }
}
