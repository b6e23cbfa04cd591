package com.syroro.fixandclean.activities;

import app.adapters.BatterySaverAdapter;

/**
 * The battery screen's row listener; BatterySaverAdapter casts to it and reaches the activity
 * through this$0.
 */
public class BatterySaverActivity$BatterySaverListenerImpl implements BatterySaverAdapter.BatterySaverListener {
    public final BatterySaverActivity this$0;

    public BatterySaverActivity$BatterySaverListenerImpl(BatterySaverActivity activity) {
        this.this$0 = activity;
    }
}
