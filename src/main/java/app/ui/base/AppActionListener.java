package app.ui.base;

import app.adapters.AppManagerAdapter;

import com.syroro.fixandclean.activities.AppManagerActivity;

/**
 * Keeps the AppManagerActivity for the app manager adapter's row actions; no methods.
 */
public class AppActionListener
        implements AppManagerAdapter.AppManagerListener {

    public final AppManagerActivity activity;

    public AppActionListener(AppManagerActivity activity) {
        this.activity = activity;
    }
}
