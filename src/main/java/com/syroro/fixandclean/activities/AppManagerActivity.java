/*
 * Lists launchable apps in groups in an expandable list and lets the user sort each group by size
 * or by name. onCreate wires the sort buttons, gives an adapter the shared groups list, shows the
 * progress bar and starts a LaunchableAppsLoader on a low-priority background thread, which
 * reports to an AppManagerAppsListener built on this activity. The chosen sort lives in the static
 * sortMode, so it carries over to later instances of this screen in the same process. When request
 * 1 returns RESULT_OK, the row named by groupPosition and childPosition is removed.
 */
package com.syroro.fixandclean.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import app.adapters.AppManagerAdapter;
import app.ui.base.AppActionListener;
import app.ui.base.AppManagerAppsListener;
import app.ui.base.BaseActivity;
import app.boost.AppList;
import app.boost.LaunchableAppsLoader;
import app.model.AppGroup;
import app.cache.sort.NameComparator;
import app.cache.sort.SizeComparator;

import com.syroro.fixandclean.R;
import com.syroro.fixandclean.adapters.ExpandableListViewWithAnimation;
import com.google.android.material.button.MaterialButtonToggleGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppManagerActivity extends BaseActivity {

    public MaterialButtonToggleGroup sortToggleGroup;

    public ExpandableListViewWithAnimation listView;
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread, where the views
     * and adapter must be touched.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public AppManagerAdapter adapter;

    /**
     * groupPosition and childPosition must name the row that started request 1 before its result
     * arrives, since onActivityResult removes exactly that entry.
     */
    public int groupPosition;
    public static int sortMode = 1;//1 by Size 2 by Name
    public int childPosition;

    public ProgressBar progressBar;

    public List<AppGroup> groups = new ArrayList<>();

    /**
     * Sorts each group's app list in place, so the adapter sees the new order through the same
     * AppGroup objects. A sortMode other than 1 or 2 leaves every list unchanged.
     */
    public void sortGroups(){
        progressBar.setVisibility(View.VISIBLE);
        for (AppGroup currentGroup: groups){
            List appList = currentGroup.apps;
            if (sortMode == 1) {
                Collections.sort(appList, new SizeComparator());
            }
            if (sortMode == 2) {
                Collections.sort(appList, new NameComparator());
            }
            // This runs once per group inside the loop, so the list refreshes after each group is
            // sorted.
            adapter.notifyDataSetChanged();
        }
        progressBar.setVisibility(View.GONE);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK){
                    // Removal is by index. If childPosition is outside the group's list, this
                    // throws IndexOutOfBoundsException. Results other than RESULT_OK leave the
                    // list as it is.
                    groups.get(groupPosition).apps.remove(childPosition);
                    adapter.notifyDataSetChanged();
                }
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.app_manager);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setElevation(0f);
        }
        setContentView(R.layout.frag_app_manager);

        listView = this.findViewById(R.id.recyclerView);
        progressBar = this.findViewById(R.id.progressBarLoading);
        sortToggleGroup = this.findViewById(R.id.btnToggleGroup);
        sortToggleGroup.addOnButtonCheckedListener(new MaterialButtonToggleGroup.OnButtonCheckedListener() {
            @Override
            public void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
                // keep one sort button always checked
                if (group.getCheckedButtonId() == View.NO_ID) {
                    // The listener fires for unchecks as well as checks. The mode is set from
                    // whichever button id the event carries, and sortGroups runs on every event.
                    group.check(checkedId);
                }
                if (checkedId == R.id.sortbyName) {
                    sortMode = 2;
                }
                if (checkedId == R.id.sortBySize) {
                    sortMode = 1;
                }
                sortGroups();
            }
        });

        // The adapter holds the same groups list the loader's results are meant to fill. It starts
        // empty and shows rows only once groups are added and the adapter is notified.
        adapter = new AppManagerAdapter(AppManagerActivity.this, groups, new AppActionListener(AppManagerActivity.this));
        listView.setAdapter(adapter);

        progressBar.setVisibility(View.VISIBLE);
        Thread t = new Thread(new LaunchableAppsLoader(new AppList(), AppManagerActivity.this,
                new AppManagerAppsListener(AppManagerActivity.this)));
        // Minimum priority keeps the app scan from competing with the UI thread while the list
        // screen is shown.
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();


    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

}
