/*
 * Runs a two-stage boost screen. onCreate attaches a BoostAdapter over items to a RecyclerView
 * built in code, then starts a BoostScanTask with the loading bar and a BoosterListener. The
 * select buttons and the boost flow change or read the checked flag on UsageItem objects. When a
 * boost is confirmed, the checked and unchecked package names are saved to AppPrefs, the content
 * view is replaced by the result layout, and a KillAppsTask drives the ProgressDonut and reports
 * to a BoosterCallback. Alongside this, a Handler reposts refreshTask to keep the RAM text
 * current; it must be created in onCreate before onResume posts the task.
 */
package com.syroro.fixandclean.activities;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import app.adapters.BoostAdapter;
import app.boost.BoostScanTask;
import app.boost.KillAppsTask;
import app.model.UsageItem;
import app.prefs.AppPrefs;
import app.ui.base.BaseActivity;
import app.ui.base.BoosterCallback;
import app.ui.base.BoosterListener;
import app.ui.base.BoosterRecreateListener;
import app.util.DeviceUtils;

import com.syroro.fixandclean.App;
import com.syroro.fixandclean.R;
import com.syroro.fixandclean.views.ProgressDonut;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Lists the apps found by a scan and lets the user check which to boost. It stores that choice,
 * then swaps in a result layout while the selected apps are killed. The RAM text refreshes
 * every 5 seconds while visible.
 */
public class BoosterActivity extends BaseActivity {

    public static final int DEFAULT_INDEX = 0;

    public long usedRam;
    /**
     * freeRam is overwritten on every updateRamText call; totalRam is set once in onCreate, before
     * the first call.
     */
    public long freeRam;
    public long totalRam;
    public long totalSize;

    public Button boostButton;
    public Button selectAllButton;
    public Button unselectAllButton;
    public TextView totalBoostText;
    public TextView boosterPercentText;
    public TextView suggesterBoostText;

    public TextView typeText;

    public ProgressBar loadingBar;
    public LinearLayoutCompat emptyLayout;
    public FrameLayout listContainer;
    public RecyclerView appsList;
    public BoostAdapter boostAdapter;

    public LinearLayoutCompat checkLayout;

    //done panel
    public ImageView boosterImage;
    public ImageView boostDoneImage;
    public TextView boostDoneText;
    public Button doneButton;
    public ProgressDonut boostDonut;

    /**
     * Starts empty and is handed to the adapter in onCreate; getSelectedItems and the boost step
     * read the checked flags from it.
     */
    public List<UsageItem> items = new ArrayList<>();

    /**
     * Stays null until onCreate, so refreshTask cannot be posted before then.
     */
    public Handler handler = null;
    public Runnable refreshTask;
    {

        refreshTask = new Runnable() {
            @Override
            public void run() {
                updateRamText();
                handler.postDelayed(refreshTask, 5000);
            }
        };

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.frag_booster);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(App.getAppString(R.string.booster));
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setElevation(0.0F);
        }

        totalBoostText = findViewById(R.id.tvTotalBoost);
        typeText = findViewById(R.id.tvType);
        suggesterBoostText = findViewById(R.id.tvSuggesterBoost);
        listContainer = findViewById(R.id.recyclerViewBoost);
        // The list view is built in code and placed inside the container found by id.
        appsList = new RecyclerView(this,null);
        listContainer.addView(appsList);
        loadingBar = findViewById(R.id.progressBarLoading);

        boosterPercentText = findViewById(R.id.tvBoosterPercent);
        boostButton = findViewById(R.id.btnBoost);
        selectAllButton = findViewById(R.id.btnSelectAll);
        unselectAllButton = findViewById(R.id.btnUnselectAll);
        checkLayout = findViewById(R.id.checkLayout);

        emptyLayout = findViewById(R.id.viewEmpty);
        boostButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // An empty selection shows a toast and returns before any confirmation is shown.
                if (getSelectedItems(BoosterActivity.this).size() == 0) {
                    Context context = App.getContext();
                    Toast.makeText(context, context.getResources().getString(R.string.select_some_apps), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The first Runnable passed does nothing; the second holds the boost steps.
                showConfirmation("Boosting...", BoosterActivity.this, new Runnable() {
                    @Override
                    public void run() {
                    }
                }, new Runnable() {
                    public void run() {
                        // Records the boost time in milliseconds since the epoch.
                        AppPrefs.getPrefs().edit().putLong("time_boost", System.currentTimeMillis()).apply();
                        // The selection is read again inside the Runnable, so it reflects the
                        // checks as they stand when the Runnable runs.
                        List<UsageItem> selectedItems = getSelectedItems(BoosterActivity.this);
                        ArrayList<String> packageNames = new ArrayList<String>();
                        for (UsageItem item : selectedItems)
                            packageNames.add(item.info.packageName);
                        // Together with the list saved next, this splits items by their checked
                        // flag. For example, A checked, B unchecked and C checked give [A, C] here
                        // and [B] under boosted_apps_unchecked.
                        AppPrefs.saveStringList(packageNames, "boosted_apps_checked");

                        ArrayList<UsageItem> unselectedItems = new ArrayList<UsageItem>();
                        for (UsageItem item : items)
                            if (!item.checked) unselectedItems.add(item);
                        packageNames = new ArrayList<>();
                        for (UsageItem item : unselectedItems)
                            packageNames.add(item.info.packageName);
                        AppPrefs.saveStringList(packageNames, "boosted_apps_unchecked");



                        //set result view
                        setContentView(R.layout.frag_result_booster);
                        // The earlier setContentView replaced the list layout, so the result views
                        // must be looked up after it; the earlier view fields still point at views
                        // no longer on screen.
                        boosterImage = findViewById(R.id.imgBooster);
                        boostDoneImage = findViewById(R.id.imgBoostDone);
                        boostDoneText = findViewById(R.id.tvBoostDone);
                        doneButton = findViewById(R.id.btnDone);
                        boostDonut = findViewById(R.id.progressBarBoost);
                        // At the start of the result stage the done image is GONE, while the
                        // button and text are INVISIBLE and keep their space in the layout.
                        boostDoneImage.setVisibility(View.GONE);
                        doneButton.setVisibility(View.INVISIBLE);
                        boostDoneText.setVisibility(View.INVISIBLE);
                        boosterImage.setBackgroundResource(R.drawable.loader_boost);
                        // The cast holds only while loader_boost is an animation drawable.
                        AnimationDrawable boostAnim = (AnimationDrawable)boosterImage.getBackground();
                        boostAnim.start();
                        // This doneButton belongs to the result layout and replaces the reference
                        // to the first layout's button, whose listener simply finishes the
                        // activity.
                        doneButton.setOnClickListener(new BoosterRecreateListener(BoosterActivity.this));
                        new KillAppsTask(BoosterActivity.this,boostDonut,new BoosterCallback(BoosterActivity.this)).execute();




                    }
                }, App.getContext().getResources().getString(R.string.boost_dialog_message));
            }
        });
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Marks every adapter item checked, then notifies the adapter so the rows redraw
                // with the new state.
                BoostAdapter appsAdapter = boostAdapter;
                Iterator<UsageItem> it = appsAdapter.items.iterator();
                while(it.hasNext()) it.next().checked = true;
                appsAdapter.notifyDataSetChanged();
            }
        });
        unselectAllButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Same as select-all, but clears every flag.
                BoostAdapter appsAdapter = boostAdapter;
                Iterator<UsageItem> it = appsAdapter.items.iterator();
                while(it.hasNext()) it.next().checked = false;
                appsAdapter.notifyDataSetChanged();
            }
        });

        // This button comes from the first layout; it is hidden further down in onCreate.
        doneButton= findViewById(R.id.btnDone);
        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                BoosterActivity.this.finish();
            }

        });
        // Total RAM is read once; updateRamText divides by it on every refresh.
        totalRam = AppUtils.getTotalRam();
        updateRamText();




        // Created after the first updateRamText call; onResume, which follows onCreate, posts the
        // first refresh.
        handler = new Handler();


        // Both buttons start hidden.
        doneButton.setVisibility(View.GONE);
        boostButton.setVisibility(View.GONE);
        boostAdapter = new BoostAdapter(this,items,new BoostListenerImpl(this));

        appsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        appsList.setAdapter(boostAdapter);

        // The scan starts last, once the adapter and layout manager are already attached.
        new BoostScanTask(BoosterActivity.this,loadingBar,new BoosterListener(this)).execute();

    }

    /**
     * Reads free RAM and shows taken over total. Example: 8 GB free of 64 GB gives a free
     * percentage of 12 and a taken value of 56 GB. When the free share rounds down to 0, the text
     * is left unchanged; the percentage itself is never shown.
     */
    public final void updateRamText()
    {
        freeRam = AppUtils.getAvailableRam();
        // Dividing by a float keeps the fraction before the percentage is truncated to an int.
        int freePercentage = (int)((freeRam/(float)totalRam)*100)    ;
        if(freePercentage == 0) return;
        long takenRam = totalRam - freeRam;
        String takenText= DeviceUtils.formatSize(takenRam);
        String totalText = DeviceUtils.formatSize(totalRam);
        boosterPercentText.setText(String.format(getString(R.string.storage_index),takenText,totalText));

    }


    /**
     * Returns the checked items of activity.items in list order, or an empty list when none are
     * checked.
     */
    public static List getSelectedItems(BoosterActivity activity){
        ArrayList<UsageItem> selectedItems = new ArrayList<UsageItem>();
        // Walks activity.items, so it sees only what has been put into that list.
        Iterator iter = activity.items.iterator();
        while (iter.hasNext()){
            UsageItem item = (UsageItem) iter.next();
            if(item.checked) selectedItems.add(item);
        }
        return selectedItems;
    }

    @Override
    public boolean onSupportNavigateUp() {
        this.finish();
        return true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // onPause has normally removed the task already; removing it again here does nothing.
        handler.removeCallbacks(refreshTask);
    }
    @Override
    public void onPause() {
        super.onPause();
        // Stops the 5-second refresh while the screen is not in the foreground.
        handler.removeCallbacks(refreshTask);

    }
    @Override
    public void onResume() {
        super.onResume();
        // Zero delay refreshes the RAM text at once on resume; the task then repeats every 5
        // seconds.
        handler.postDelayed(refreshTask,0);
    }

    /**
     * The booster's listener for BoostAdapter; the adapter reaches the activity through it.
     */
    public static class BoostListenerImpl implements BoostAdapter.BoostListener {

        public final BoosterActivity activity;

        public BoostListenerImpl(BoosterActivity activity) {
            this.activity = activity;
        }
    }
}
