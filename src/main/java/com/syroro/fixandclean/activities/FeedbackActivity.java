/*
 * Collects an email, a phone number and a message, checks them, and sends them on a background
 * thread through FeedbackSender. The UI thread then polls the preferences flag fdbk_sended every
 * pollDelayMs. When the flag is true, it reads fdbk_rslt: a trimmed, case-insensitive "ok" counts
 * as success and closes the screen, and any other value shows a failure toast. onResume creates
 * the Handler and polling Runnable and restarts polling if a send is still in progress. onPause
 * stops the polling.
 */
package com.syroro.fixandclean.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.billing.FeedbackSender;
import app.prefs.AppPrefs;

import com.syroro.fixandclean.App;
import com.syroro.fixandclean.R;
import com.google.android.material.textfield.TextInputEditText;

public class FeedbackActivity extends AppCompatActivity {
    public Handler handler;
    public Runnable refreshTask;
    /**
     * Used both for the first poll after sending and for each repeat.
     */
    public long pollDelayMs = 1000;

    /**
     * Stays null until the first valid send; onResume checks whether it is showing to decide
     * whether to poll again.
     */
    public ProgressDialog progressDialog;

    public TextInputEditText emailInput;
    public TextInputEditText phoneInput;
    public TextInputEditText messageInput;

    @Override
    public boolean onSupportNavigateUp() {
        this.finish();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null)
        {
            actionBar.setTitle(R.string.feedback_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setElevation(0.0F);
        }

        setContentView(R.layout.activity_feedback);
        Button sendButton = findViewById(R.id.sendButton);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emailInput = findViewById(R.id.email);
                phoneInput = findViewById(R.id.phone);
                messageInput = findViewById(R.id.text);

                String email = emailInput.getText().toString();
                String phone = phoneInput.getText().toString();
                String message = messageInput.getText().toString();

                View view_to_focus = null;

                // if email is invalid
                boolean invalidEmail = true;
                // The email must be non-empty and match the EMAIL_ADDRESS pattern. Email is
                // checked before the message, so only the first problem is reported; the phone is
                // sent as typed, with no check.
                if (!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()) invalidEmail = false;

                if (invalidEmail) {
                    view_to_focus = emailInput;
                    App.showToast(getString(R.string.enterEmail));
                }
                // if message is empty
                else if (message.equals("")) {
                    view_to_focus = messageInput;
                    App.showToast(getString(R.string.type_your_issue_or_suggestion_here));
                }
                // no problems detected
                else {
                    progressDialog = new ProgressDialog(FeedbackActivity.this);
                    progressDialog.setMessage(FeedbackActivity.this.getString(R.string.sending_feedback));
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    // The flag is reset before the thread starts, so the poll cannot act on a true
                    // value left by an earlier send.
                    AppPrefs.getPrefs().edit().putBoolean("fdbk_sended", false).apply();
                    Thread thread = new Thread(new FeedbackSender(email, phone, message));
                    thread.start();
                    // The handler exists here because onResume runs before any click can happen.
                    handler.postDelayed(refreshTask,pollDelayMs);


                    // Returning here skips the focus request, which only applies to a validation
                    // failure.
                    return;
                }
                if (view_to_focus != null) view_to_focus.requestFocus();
            }
        });
    }
    @Override
    public void onPause() {
        super.onPause();
        if(handler!= null && refreshTask != null) handler.removeCallbacks(refreshTask);

    }
    @Override
    public void onResume() {
        super.onResume();
        // A new Handler and Runnable are built on every resume; onPause removes the instance
        // current at that time.
        handler = new Handler();
        refreshTask = new Runnable() {
            @Override
            public void run() {
                Boolean sended = AppPrefs.getPrefs().getBoolean("fdbk_sended", false);
                if (sended) {
                    String toast_message = null;
                    // A missing result reads as "", which falls into the failure branch.
                    String ans = AppPrefs.getPrefs().getString("fdbk_rslt", "");

                    Boolean canFinish = false;

                    if(progressDialog != null )
                        progressDialog.dismiss();

                    // For example, " OK " becomes "ok" and counts as success; any other text
                    // counts as failure, after which the activity stays open with the message
                    // kept, so the user can send again.
                    if (ans.toLowerCase().trim().equals("ok")) {
                        toast_message = getString(R.string.feedback_send);
                        messageInput.setText("");
                        canFinish = true;
                    } else {
                        toast_message = getString(R.string.failed_send_feedback);
                    }

                    App.showToast(toast_message);

                    if(canFinish)
                    {
                        FeedbackActivity.this.finish();
                    }
                }
                else handler.postDelayed(this,pollDelayMs);

            }
        };
        // A send still in progress, its polling removed by onPause, is polled again.
        if (progressDialog != null && progressDialog.isShowing()) handler.postDelayed(refreshTask, pollDelayMs);

    }
}
