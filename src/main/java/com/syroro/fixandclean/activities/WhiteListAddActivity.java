/*
 * Shows a list of IconItem rows in a RecyclerView and, when the add button is pressed, merges the
 * names of the checked items into the stored whitelist and closes. onCreate sets up the views and
 * builds a WhiteListAdapter over the shared whiteListItems list. It then starts
 * LaunchableAppsLoader on a new background thread, with a WhiteListAppsListener that holds this
 * activity. The button handler reads whiteListItems at click time, so it sees whatever the list
 * holds at that moment.
 */
package com.syroro.fixandclean.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.WhiteListAdapter;
import app.boost.AppList;
import app.boost.LaunchableAppsLoader;
import app.model.IconItem;
import app.prefs.AppPrefs;
import app.ui.base.WhiteListAppsListener;

import com.syroro.fixandclean.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's launchable apps not yet whitelisted, each with a box; the button adds the
 * checked ones to the whitelist and closes.
 */
public class WhiteListAddActivity extends AppCompatActivity {

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread. It is created
     * when the activity is constructed, before the loader thread starts.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The adapter holds this same list by reference. The add button reads each item's selected
     * flag from it.
     */
    public List<IconItem> whiteListItems = new ArrayList<>();
    public PackageManager packageManager;
    public WhiteListAdapter adapter;
    public RecyclerView listView;
    public Button addButton;
    public TextView emptyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.whitelist_add);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setElevation(0f);
        }
        setContentView(R.layout.activity_whitelist_add);
        packageManager = getPackageManager();
        listView = findViewById(R.id.whitelistAddRecycler);
        addButton = findViewById(R.id.whitelistAddSelected);
        emptyText = findViewById(R.id.whitelistAddEmpty);
        // The listener receives this activity, so the adapter's checkboxes can reach the
        // activity's public fields.
        adapter = new WhiteListAdapter(whiteListItems, new WhiteListListenerImpl(this));
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts from the stored whitelist and skips names already in it, so checking an
                // app that is already listed adds no duplicate. For example, stored [a] with a and
                // b checked gives [a, b].
                ArrayList<String> whitelist = new AppPrefs().getWhitelist();
                for (IconItem item : whiteListItems) {
                    if (item.selected && !whitelist.contains(item.name)) {
                        whitelist.add(item.name);
                    }
                }
                // Written before finish(), so the merged list is stored even though the screen
                // closes on the next line.
                AppPrefs.saveStringList(whitelist, "whitelist_new");
                finish();
            }
        });
        // Loading runs off the main thread and is started last, after the adapter, list and button
        // already exist.
        new Thread(new LaunchableAppsLoader(new AppList(), this, new WhiteListAppsListener(this))).start();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow only closes the screen, and returning true marks the navigation as handled.
        finish();
        return true;
    }

    /**
     * Gives WhiteListAdapter's checkboxes the WhiteListAddActivity whose list they write to.
     */
    public static class WhiteListListenerImpl implements WhiteListAdapter.WhiteListListener {

        public final WhiteListAddActivity activity;

        public WhiteListListenerImpl(WhiteListAddActivity activity) {
            this.activity = activity;
        }
    }
}
