/*
 * Covers the settings rows, the about screen and sending feedback. Before each test, a
 * FeedbackServer starts on a free port with an absent temp file to write to, and its URL is stored
 * in the feedback_url preference. After each test, the server stops and the file is removed. The
 * feedback tests fill the form through send. awaitResult then polls the fdbk_sended preference and
 * advances the main looper, so the activity can show its toast and either finish or stay.
 */
package com.syroro.fixandclean.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.prefs.AppPrefs;

import com.google.android.material.textfield.TextInputEditText;
import com.sun.net.httpserver.HttpServer;
import com.syroro.fixandclean.R;

import feedback.FeedbackServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AboutFeedbackTest {

    private HttpServer server;
    private File received;

    @Before
    public void startStandInServer() throws Exception {
        received = File.createTempFile("feedback", ".txt");
        // Deleted so the file exists only after the server has written it; the bad-email test
        // checks its absence.
        received.delete();
        // Port 0 lets the system pick a free port, which is read back for the URL.
        server = FeedbackServer.start(0, received);
        AppPrefs.getPrefs().edit().putString("feedback_url",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/feedback").apply();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops at once. In noServerToastsFailureAndKeepsTheText the server has
        // already been stopped by this point.
        server.stop(0);
        received.delete();
    }

    @Test
    public void settingsRowsOpenAboutAndShareTheStoreLink() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.viewRate).performClick();
        // The rate row is expected to open AboutActivity rather than the store.
        assertEquals(AboutActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.viewShare).performClick();
        Intent share = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the store page for this package id.
        assertEquals("https://play.google.com/store/apps/details?id=com.syroro.fixandclean",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aboutShowsDescriptionAndFourRowsAndFeedbackRowOpensFeedback() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(about.getString(R.string.about_syroro),
                ((TextView) about.findViewById(R.id.description)).getText().toString());
        LinearLayout providers = about.findViewById(R.id.about_providers);
        List<LinearLayout> rows = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // Only LinearLayout children count as rows, and every TextView inside a row adds a title,
        // so a row with two texts would change the expected list.
        for (int i = 0; i < providers.getChildCount(); i++) {
            if (providers.getChildAt(i) instanceof LinearLayout) {
                LinearLayout row = (LinearLayout) providers.getChildAt(i);
                rows.add(row);
                for (int j = 0; j < row.getChildCount(); j++) {
                    if (row.getChildAt(j) instanceof TextView) {
                        titles.add(((TextView) row.getChildAt(j)).getText().toString());
                    }
                }
            }
        }
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals(List.of("Version 1.14", "©" + year + " Examplesoft", "Privacy policy", "Send feedback"), titles);

        // Indexes follow the order of the titles: index 2 is the privacy policy and index 3 is
        // feedback.
        rows.get(2).performClick();
        Intent privacy = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertTrue(privacy.getData().toString().endsWith("Privacy_Policy.html"));
        rows.get(3).performClick();
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Sets all three fields and clicks send. The phone is always 0123, which the good-input test
     * looks for in the stored text.
     */
    private static void send(FeedbackActivity activity, String email, String message) {
        ((TextInputEditText) activity.findViewById(R.id.email)).setText(email);
        ((TextInputEditText) activity.findViewById(R.id.phone)).setText("0123");
        ((TextInputEditText) activity.findViewById(R.id.text)).setText(message);
        activity.findViewById(R.id.sendButton).performClick();
    }

    /** Waits for FeedbackSender's thread to store its result, then lets the poll run. */
    private static void awaitResult() throws InterruptedException {
        // Checks up to 200 times at 50 ms, about 10 s, and then carries on even if the flag is
        // still unset.
        for (int i = 0; i < 200 && !AppPrefs.getPrefs().getBoolean("fdbk_sended", false); i++) {
            Thread.sleep(50);
        }
        // This is two seconds of looper time, not real time: any main-thread callbacks delayed
        // within that span run now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void badEmailSendsNothingAndGoodInputReachesTheServer() throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        send(activity, "not-an-email", "The cleaner froze");
        // An invalid email is rejected before sending: a toast is shown, but no preference is set
        // and no file is written.
        assertEquals(activity.getString(R.string.enterEmail), ShadowToast.getTextOfLatestToast());
        assertFalse(AppPrefs.getPrefs().contains("fdbk_sended"));
        assertFalse(received.exists());

        // Reuses the same activity after the rejection. The message contains a line break so the
        // test can check how it is stored.
        send(activity, "user@example.com", "The cleaner froze\non step 2");
        awaitResult();
        assertEquals(activity.getString(R.string.feedback_send), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        String stored = new String(Files.readAllBytes(received.toPath()), StandardCharsets.UTF_8);
        assertTrue(stored, stored.contains("email: user@example.com\n"));
        assertTrue(stored, stored.contains("phone: 0123\n"));
        // In the stored text, the message's second line appears on its own line, indented by two
        // spaces.
        assertTrue(stored, stored.contains("feedback: The cleaner froze\n  on step 2\n"));
    }

    @Test
    public void noServerToastsFailureAndKeepsTheText() throws Exception {
        // The server is stopped before sending, so the request cannot reach it.
        server.stop(0);
        ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class).setup();
        FeedbackActivity activity = controller.get();
        send(activity, "user@example.com", "Still here");
        // Leaving and coming back while it sends keeps the polling going.
        controller.pause().resume();
        awaitResult();
        assertEquals(activity.getString(R.string.failed_send_feedback), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // After a failure the activity stays open and the message field still holds what was
        // typed.
        assertEquals("Still here", activity.messageInput.getText().toString());
    }
}
