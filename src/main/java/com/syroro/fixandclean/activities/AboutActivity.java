package com.syroro.fixandclean.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.syroro.fixandclean.R;

import mehdi.sakout.aboutpage.AboutPage;
import mehdi.sakout.aboutpage.Element;

import java.util.Calendar;

/**
 * app about Activity
 */

public class AboutActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.about);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setElevation(0f);
        }
        int year = Calendar.getInstance().get(Calendar.YEAR);

        Element feedbackItem = new Element();
        feedbackItem.setTitle(getString(R.string.about_activity_support_text));
        feedbackItem.setIconDrawable(R.drawable.ic_feedback);
        // Tapping the feedback row opens FeedbackActivity on top of this screen, so back returns
        // here.
        feedbackItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutActivity.this, FeedbackActivity.class));
            }
        });

        AboutPage adb = new AboutPage(this, false);

        adb.isRTL(false);
        adb.setDescription(getString(R.string.about_syroro));
        adb.setImage(R.mipmap.ic_launcher_foreground);
        Element adbDefaultItem1 = new Element();
        adbDefaultItem1.setTitle("Version 1.14");
        adb.addItem(adbDefaultItem1);
        Element adbDefaultItem2 = new Element();
        adbDefaultItem2.setTitle("©" + year + " Examplesoft");
        adb.addItem(adbDefaultItem2);
        String privacyPolicyText = getString(R.string.about_activity_privacy_policy_text);
        Element privacyPolicyItem = new Element();
        privacyPolicyItem.setTitle(privacyPolicyText);
        privacyPolicyItem.setIconDrawable(R.drawable.about_icon_link);
        privacyPolicyItem.setIconTint(R.color.about_item_icon_color);
        Uri privacyPolicyUri = Uri.parse("https://www.examplesoft.example/UK/company/legal/Privacy_Policy.html");
        // An ACTION_VIEW intent on a web URI lets the system pick an app, usually a browser, to
        // show the policy page when the row is tapped.
        privacyPolicyItem.setIntent(new Intent(Intent.ACTION_VIEW, privacyPolicyUri));
        adb.addItem(privacyPolicyItem);

        // The feedback element is created first but added last, so it appears below the
        // privacy-policy row in the page.
        adb.addItem(feedbackItem);

        setContentView(adb.create());

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closing the activity returns to whichever screen opened it. Returning true tells the
        // framework the up press was handled.
        finish();
        return true;
    }

}
