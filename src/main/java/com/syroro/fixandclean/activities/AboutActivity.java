package com.syroro.fixandclean.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b.b.c.e_2;

import com.syroro.fixandclean.R;

import e.a.a.c_2;

import java.util.Calendar;

/**
 * app about Activity
 */

public class AboutActivity extends e_2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        b.b.c.a_2 actionBar = r();
        if (actionBar != null) {
            actionBar.f(R.string.about);
            actionBar.c(true);
            actionBar.d(true);
            actionBar.e(0f);
        }
        int year = Calendar.getInstance().get(Calendar.YEAR);

        c_2 feedbackItem = new c_2();
        feedbackItem.a = getString(R.string.about_activity_support_text);
        feedbackItem.b = R.drawable.ic_feedback;
        feedbackItem.e = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutActivity.this, FeedbackActivity.class));
            }
        };

        e.a.a.b_2 adb = new e.a.a.b_2(this);

        adb.f = false;
        adb.d = getString(R.string.about_syroro);
        adb.b(false);
        adb.e = R.mipmap.ic_launcher_foreground;
        c_2 adbDefaultItem1 = new c_2();
        adbDefaultItem1.a = "Version 1.14";
        adb.a(adbDefaultItem1);
        c_2 adbDefaultItem2 = new c_2();
        adbDefaultItem2.a ="©" + year + " Examplesoft";
        adb.a(adbDefaultItem2);
        String privacyPolicyText = getString(R.string.about_activity_privacy_policy_text);
        c_2 privacyPolicyItem = new c_2();
        privacyPolicyItem.a = privacyPolicyText;
        privacyPolicyItem.b = R.drawable.about_icon_link;
        privacyPolicyItem.c = R.color.about_item_icon_color;
        Uri privacyPolicyUri = Uri.parse("https://www.examplesoft.example/UK/company/legal/Privacy_Policy.html");
        // ACTION_VIEW with an https link lets the system pick a browser or other viewer for the
        // policy page.
        privacyPolicyItem.d = new Intent(Intent.ACTION_VIEW, privacyPolicyUri);
        adb.a(privacyPolicyItem);

        adb.a(feedbackItem);

        // set up the page header: image, description and colors
        TextView descriptionView = (TextView) adb.c.findViewById(R.id.description);
        ImageView imageView = (ImageView) adb.c.findViewById(R.id.image);
        View wrapperView = adb.c.findViewById(R.id.sub_wrapper);
        View separatorView = adb.c.findViewById(R.id.description_separator);
        // Read back from adb after the settings above, so these header steps must stay below them.
        int imageRes = adb.e;
        // A resource id of 0 or less is treated as no image, leaving the layout's own one.
        if (imageRes > 0) {
            imageView.setImageResource(imageRes);
        }
        // Null or empty text leaves the layout's default description in place.
        if (!TextUtils.isEmpty(adb.d)) {
            descriptionView.setText(adb.d);
        }
        descriptionView.setGravity(Gravity.CENTER);
        descriptionView.setTextColor(adb.j);
        wrapperView.setBackgroundColor(adb.h);
        separatorView.setBackgroundColor(adb.k);
        setContentView(adb.c);

    }

    @Override
    public boolean v() {
        finish();
        return true;
    }

}
