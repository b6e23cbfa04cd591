/*
 * Ends a ViewRotateLoading's spinning phase when an animation finishes: it clears the view's
 * running flag, asks for a redraw, then plays a 300 ms linear scale on both axes. The start,
 * cancel and repeat callbacks do nothing.
 */
package app.permission.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.animation.LinearInterpolator;

import com.syroro.fixandclean.views.ViewRotateLoading;

public class LoadingAnimListener implements Animator.AnimatorListener {

    public final ViewRotateLoading loading;

    public LoadingAnimListener(ViewRotateLoading loading) {
        this.loading = loading;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // running is cleared before invalidate(), so the redraw it schedules happens after the
        // flag has changed.
        loading.running = false;
        loading.invalidate();
        // Scale the view back in from zero size
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(loading, "scaleX", new float[]{0.0F, 1.0F});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(loading, "scaleY", new float[]{0.0F, 1.0F});
        scaleX.setDuration(300L);
        scaleX.setInterpolator(new LinearInterpolator());
        scaleY.setDuration(300L);
        scaleY.setInterpolator(new LinearInterpolator());
        AnimatorSet set = new AnimatorSet();
        // playTogether starts both axes at once, so the view stays evenly scaled for the whole 300
        // ms.
        set.playTogether(scaleX, scaleY);
        set.start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
