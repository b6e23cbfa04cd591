package com.syroro.fixandclean.activities;

import app.adapters.BoostAdapter;

/**
 * The booster's listener for BoostAdapter; the adapter reaches the activity through this$0.
 */
public class BoosterActivity$BoostListenerImpl implements BoostAdapter.BoostListener {

    public final BoosterActivity this$0;

    public BoosterActivity$BoostListenerImpl(BoosterActivity activity) {
        this.this$0 = activity;
    }
}
