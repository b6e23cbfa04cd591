/*
 * Copies a ViewRotateLoading's measured width and height into its viewWidth and viewHeight fields
 * at the first global layout, then unregisters itself so later layouts leave them unchanged.
 */
package app.permission.dialog;

import android.view.ViewTreeObserver;

import com.syroro.fixandclean.views.ViewRotateLoading;

public class LoadingSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final ViewRotateLoading loading;

    public LoadingSizeListener(ViewRotateLoading loading) {
        this.loading = loading;
    }

    @Override
    public void onGlobalLayout() {
        loading.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        loading.viewWidth = loading.getMeasuredWidth();
        loading.viewHeight = loading.getMeasuredHeight();
    }
}
