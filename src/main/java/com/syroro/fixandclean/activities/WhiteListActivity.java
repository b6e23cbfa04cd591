package com.syroro.fixandclean.activities;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.WhiteListAdapter2;
import app.model.IconItem;
import app.prefs.AppPrefs;

import com.syroro.fixandclean.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the whitelisted apps with a remove button on each; the add button opens
 * WhiteListAddActivity, and the list is read again on every return.
 */
public class WhiteListActivity extends AppCompatActivity {

    public AppPrefs prefs = new AppPrefs();
    public List<IconItem> items = new ArrayList<>();
    public WhiteListAdapter2 adapter;
    public RecyclerView listView;
    public TextView emptyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.settings_whitelist);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setElevation(0f);
        }
        setContentView(R.layout.activity_whitelist);
        listView = findViewById(R.id.whitelistRecycler);
        emptyText = findViewById(R.id.whitelistEmpty);
        adapter = new WhiteListAdapter2(items, new RemoveListener(this));
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        findViewById(R.id.whitelistAddButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(WhiteListActivity.this, WhiteListAddActivity.class));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Built as WhiteListAppsListener builds them: name holds the package, packageName the label.
        PackageManager packageManager = getPackageManager();
        items.clear();
        for (String pkg : prefs.getWhitelist()) {
            try {
                ApplicationInfo info = packageManager.getApplicationInfo(pkg, 0);
                items.add(new IconItem(pkg, info.loadLabel(packageManager).toString(),
                        info.loadIcon(packageManager), false));
            } catch (PackageManager.NameNotFoundException e) {
                // An uninstalled app stays listed by its package, so it can still be removed.
                items.add(new IconItem(pkg, pkg, packageManager.getDefaultActivityIcon(), false));
            }
        }
        adapter.notifyDataSetChanged();
        refreshList();
    }

    /**
     * Shows the empty text instead of the list when no app is whitelisted.
     */
    public void refreshList() {
        listView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Gives WhiteListAdapter2's remove button this activity.
     */
    public static class RemoveListener implements WhiteListAdapter2.WhiteListCallback {
        public final WhiteListActivity activity;

        public RemoveListener(WhiteListActivity activity) {
            this.activity = activity;
        }
    }
}
