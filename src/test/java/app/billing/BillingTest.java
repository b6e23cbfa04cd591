/*
 * Exercises BillingManager under Robolectric, with and without a resolvable billing service. Each
 * test starts from a plain AppCompatActivity with receiver export-flag checks on. tearDown clears
 * that property and the shared k.TEST_PURCHASES list, so a purchase added by one test does not
 * carry over. Without a service, setup is expected to fail before the constructor returns. With
 * one, the tests wait on manager.done, then check success and message and, through MainActivity,
 * the subscription dialog and the purchase flow as far as ProxyBillingActivity.
 */
package app.billing;

import static com.syroro.fixandclean.activities.JunkActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import app.permission.dialog.SubscriptionDialog;

import c.b.a.a.k;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.syroro.fixandclean.R;
import com.syroro.fixandclean.activities.MainActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/** Subscription: BillingManager against the billing stand-in, with and without a store on the device. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    private Activity activity;

    @Before
    public void setUp() {
        // As on Android 14+: a receiver registered without an export flag throws.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        // Rebuilt before each test, so every BillingManager gets a fresh, started activity.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.validateReceiverExportFlags");
        // The list is static and outlives a test, so without this the acknowledged purchase would
        // reach later tests.
        k.TEST_PURCHASES.clear();
    }

    /** Makes the store's billing service resolvable and bindable (to a plain test Binder). */
    private static void provideStore() {
        Application app = RuntimeEnvironment.getApplication();
        // This component is registered both as a service and for the bind action, so resolving the
        // intent and bindService both succeed.
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addServiceIfNotPresent(store);
        packages.addIntentFilterForService(store, new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
        shadowOf(app).setComponentNameAndServiceForBindService(store, new Binder());
    }

    @Test
    public void noStoreEndsWithSetupError() {
        BillingManager manager = new BillingManager(activity);

        // No waitFor here: with nothing to bind, the test expects the failure to be recorded by
        // the time the constructor returns.
        assertTrue(manager.done);
        assertFalse(manager.success);
        assertEquals("Billing setup error", manager.message);
    }

    @Test
    public void storeLoadsTheSkusUnpaidCloseDismissesAndSubscribeStartsThePurchaseFlow() throws Exception {
        provideStore();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BillingManager manager = main.billing;
        // With a service present, setup completes asynchronously, so the test polls done.
        waitFor(() -> manager.done);

        assertFalse(manager.success);
        // Success false with an empty message is the unpaid case, unlike the failure text in the
        // no-store test.
        assertEquals("", manager.message);
        HashSet<String> skus = new HashSet<>();
        // Collects each detail's a() value into a set, so the order of the details does not
        // matter.
        for (SkuDetails details : manager.skuDetailsList) {
            skus.add(details.a());
        }
        assertEquals(new HashSet<>(Arrays.asList("fix_and_clean_month_no_trial", "fix_and_clean_month",
                "fix_and_clean_annual", "fix_and_clean_annual_no_trial")), skus);

        // MainActivity shows the offer once billing is done, unpaid and has details.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The cast assumes the latest dialog is the one MainActivity opened.
        SubscriptionDialog dialog = (SubscriptionDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Subscribe is expected both to dismiss the dialog and to start the purchase, which is
        // checked through the started activity below.
        dialog.findViewById(R.id.subscribe).performClick();
        assertFalse(dialog.isShowing());

        // A second dialog on the same manager tests the close button alone, since the first was
        // already dismissed by subscribe.
        SubscriptionDialog closed = new SubscriptionDialog(main, manager);
        closed.show();
        closed.findViewById(R.id.close).performClick();
        assertFalse(closed.isShowing());

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ProxyBillingActivity.class.getName(), started.getComponent().getClassName());
        assertNotNull(started.getParcelableExtra("BUY_INTENT"));

        // The user cancels on the store's purchase screen: the outcome reaches PurchaseUpdateListener.
        ProxyBillingActivity proxy = Robolectric.buildActivity(ProxyBillingActivity.class, started).setup().get();
        assertNotNull(shadowOf(proxy).getLastIntentSenderRequest());
        // Hands the proxy a cancelled result with no data, as when the user backs out of the
        // purchase.
        shadowOf(proxy).callOnActivityResult(100, Activity.RESULT_CANCELED, null);
        // Idles the main looper so the posted result reaches the listener before the message is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Purchased list is empty", manager.message);
    }

    @Test
    public void anAcknowledgedPurchaseIsSuccessful() throws Exception {
        provideStore();
        // Added before the manager is built, so its setup already sees a purchase marked
        // acknowledged.
        k.TEST_PURCHASES.add(new Purchase("{\"purchaseToken\":\"t1\",\"purchaseState\":0,\"acknowledged\":true}"));

        BillingManager manager = new BillingManager(activity);
        waitFor(() -> manager.done);

        // An acknowledged purchase ends setup in success with an empty message.
        assertTrue(manager.success);
        assertEquals("", manager.message);
    }
}
