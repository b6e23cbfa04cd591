/*
 * A settings screen with three rows: the white-list row opens WhiteListActivity, the rate row
 * opens AboutActivity, and the share row sends a store link for this app as plain text. A single
 * onClick, registered on all three rows, tells them apart by view id.
 */
package com.syroro.fixandclean.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.syroro.fixandclean.R;

/**
 * 应用设置界面
 */
public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        // The action bar comes from the activity theme, so getSupportActionBar returns null under
        // a theme without one, and then the title setup is skipped.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar!= null) {
            actionBar.setTitle(R.string.settings_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setElevation(0.0f);
        }

        setContentView(R.layout.frag_setting);
        LinearLayoutCompat whiteListView = findViewById(R.id.viewWhiteList);
        LinearLayoutCompat rateView = findViewById(R.id.viewRate);
        LinearLayoutCompat shareView = findViewById(R.id.viewShare);
        whiteListView.setOnClickListener(this);
        rateView.setOnClickListener(this);
        shareView.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onClick(View view) {
        // Clicks from any view other than the three rows match no case and do nothing.
        switch (view.getId()) {
            case R.id.viewWhiteList:
                startActivity(new Intent(this, WhiteListActivity.class));
                break;
            case R.id.viewRate:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.viewShare:
                shareUrl();
                break;
        }
    }

    /**
     * 分享到其他地方
     */
    private void shareUrl() {
        Intent intent=new Intent();
        intent.setAction(Intent.ACTION_SEND);//设置分享行为
        // The link ends with getPackageName(), so it names whatever package this build runs as.
        StringBuilder urlBuilder = new StringBuilder("https://play.google.com/store/apps/details?id=");
        urlBuilder.append(getPackageName());
        intent.putExtra(Intent.EXTRA_TEXT,urlBuilder.toString());//添加分享内容
        intent.setType("text/plain");//分享文本
        // Needs an app that accepts ACTION_SEND for text/plain; if there is none, startActivity
        // throws ActivityNotFoundException.
        startActivity(intent);

    }
}
