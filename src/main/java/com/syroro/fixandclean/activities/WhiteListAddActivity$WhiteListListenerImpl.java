package com.syroro.fixandclean.activities;

import app.adapters.WhiteListAdapter;

/**
 * Gives WhiteListAdapter's checkboxes the WhiteListAddActivity whose list they write to.
 */
public class WhiteListAddActivity$WhiteListListenerImpl implements WhiteListAdapter.WhiteListListener {

    public final WhiteListAddActivity this$0;

    public WhiteListAddActivity$WhiteListListenerImpl(WhiteListAddActivity activity) {
        this.this$0 = activity;
    }
}
