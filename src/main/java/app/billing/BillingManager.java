/*
 * Connects a billing client to the Play Store billing service when constructed, and leaves the
 * outcome in the public success, message and done fields that callers read. The constructor builds
 * the client with a PurchaseUpdateListener, then either starts a service bind or passes an
 * immediate result to a BillingSetupListener. That listener requests subscription details and
 * hands them to PurchaseQueryListener, which may in turn call acknowledgePurchase. Every path ends
 * by writing success and message and then done, either through setResult or by setting the same
 * fields directly.
 */
package app.billing;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import c.b.a.a.a0;
import c.b.a.a.q;
import c.b.a.a.r;
import c.b.a.a.u;
import c.b.a.a.v;
import c.b.a.a.z;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public class BillingManager {

    /**
     * PurchaseQueryListener appends each successful details result here with addAll, so it grows
     * across results rather than being replaced.
     */
    public ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();

    /**
     * success and message only describe an outcome once done is true; until then they hold their
     * initial values of false and empty.
     */
    public boolean success = false;
    public boolean done = false;
    public String message = "";

    public Activity activity = null;

    /**
     * Assigned in the constructor; acknowledgePurchase and the listeners cast it back to
     * c.b.a.a.d_2, the type actually created.
     */
    public c.b.a.a.c_2 billingClient;

    public BillingManager(Activity activity) {
        try {
            this.activity = activity;

            PurchaseUpdateListener purchasesUpdatedListener = new PurchaseUpdateListener(this);

            // Checked after the update listener exists but before the client is built, so a null
            // activity fails before any client or receiver exists; the catch below rethrows the
            // exception unchanged.
            if (activity == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            c.b.a.a.d_2 client = new c.b.a.a.d_2(null, activity, purchasesUpdatedListener);
            billingClient = client;
            BillingSetupListener listener = new BillingSetupListener(this);
            c.b.a.a.g billingResult;

            // When client.a() is true, no bind is attempted and the result goes straight to the
            // listener at the end; the log text pairs this case with an already valid connection.
            if (client.a()) {
                c.e.a.b.a.a.a_2.a("BillingClient", "Service connection is valid. No need to re-initialize.");
                billingResult = r.k;
            } else {
                // The log messages tie state 1 to a connection already in progress and state 3 to
                // a closed client; neither case binds, and both report through the listener below.
                int connectionState = client.a;
                if (connectionState == 1) {
                    c.e.a.b.a.a.a_2.b("BillingClient",
                            "Client is already in the process of connecting to billing service.");
                    billingResult = r.d;
                } else if (connectionState == 3) {
                    c.e.a.b.a.a.a_2.b("BillingClient",
                            "Client was already closed and can't be reused. Please create another instance.");
                    billingResult = r.l;
                } else {
                    // The state is set to 1 before registering and binding, and every failure path
                    // below resets it to 0.
                    client.a = 1;
                    v receiverHolder = client.d;
                    u purchasesReceiver = receiverHolder.b;
                    Context context = receiverHolder.a;
                    IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                    // register the purchase update receiver only once
                    if (!purchasesReceiver.b) {
                        // Context.RECEIVER_NOT_EXPORTED exists only from API 33, so earlier
                        // releases use the two-argument registerReceiver.
                        if (Build.VERSION.SDK_INT >= 33) {
                            context.registerReceiver(purchasesReceiver.c_4.b, filter, Context.RECEIVER_NOT_EXPORTED);
                        } else {
                            context.registerReceiver(purchasesReceiver.c_4.b, filter);
                        }
                        purchasesReceiver.b = true;
                    }
                    c.e.a.b.a.a.a_2.a("BillingClient", "Starting in-app billing setup.");
                    // Stored on the client and passed to bindService below as the connection
                    // object.
                    client.h = new q(client, listener);
                    Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                    intent.setPackage("com.android.vending");
                    // Only the first resolved service is examined; it must belong to
                    // com.android.vending and have a class name, otherwise no bind happens.
                    List<ResolveInfo> services = client.f.getPackageManager().queryIntentServices(intent, 0);
                    if (services != null && !services.isEmpty()) {
                        ServiceInfo serviceInfo = services.get(0).serviceInfo;
                        if (serviceInfo != null) {
                            String packageName = serviceInfo.packageName;
                            String className = serviceInfo.name;
                            String errorMessage;
                            if ("com.android.vending".equals(packageName) && className != null) {
                                ComponentName componentName = new ComponentName(packageName, className);
                                Intent bindIntent = new Intent(intent);
                                bindIntent.setComponent(componentName);
                                bindIntent.putExtra("playBillingLibraryVersion", client.b);
                                // Flag 1 is Context.BIND_AUTO_CREATE; on success the constructor
                                // returns here without calling the setup listener itself.
                                if (client.f.bindService(bindIntent, client.h, 1)) {
                                    c.e.a.b.a.a.a_2.a("BillingClient", "Service was bonded successfully.");
                                    return;
                                }
                                errorMessage = "Connection to Billing service is blocked.";
                            } else {
                                errorMessage = "The device doesn't have valid Play Store.";
                            }
                            c.e.a.b.a.a.a_2.b("BillingClient", errorMessage);
                        }
                    }
                    // Reached when no service resolves, the ServiceInfo is null, the package check
                    // fails, or bindService returns false.
                    client.a = 0;
                    c.e.a.b.a.a.a_2.a("BillingClient", "Billing service unavailable on device.");
                    billingResult = r.c;
                }
            }

            // Every path that does not bind reaches this call, so in those cases the setup
            // listener runs synchronously inside the constructor.
            listener.a(billingResult);

        } catch (Throwable e) {
            // Checked and unchecked throwables alike leave the constructor unwrapped.
            throw sneakyThrow(e);
        }
    }

    /**
     * state is unboxed first, so a null Boolean throws NullPointerException before any field
     * changes; done is always written last.
     */
    public static void setResult(BillingManager manager, Boolean state, String message) {
        manager.success = state.booleanValue();
        manager.message = message;
        manager.done = true;
    }

    /**
     * Sends an acknowledge request for the purchase's token, and the outcome is passed to the
     * inner listener. That listener calls setResult with true only for response code 0. Either the
     * queued request or one of the early checks below ends in that listener.
     */
    public final void acknowledgePurchase(Purchase purchase) {

        c.b.a.a.b_2 acknowledgePurchaseResponseListener =
                new c.b.a.a.b_2() {
                    @Override
                    public void a(c.b.a.a.g billingResult) {

                        if (billingResult.a == 0) {

                            setResult(BillingManager.this, true, "");
                            Log.e("==BILLING==", "Acknowledge SUCCESS");

                        } else {

                            setResult(BillingManager.this, false, "Acknowledge failed");
                            Log.e("==BILLING==", "Acknowledge failed");

                        }
                    }
                };

        // Reads the token key with purchaseToken as fallback; JSONObject.optString returns an
        // empty string rather than null for a missing key, so a missing token reaches the isEmpty
        // branch below.
        String purchaseToken = purchase.c.optString("token", purchase.c.optString("purchaseToken"));
        if (purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }

        c.b.a.a.a_2 acknowledgePurchaseParams = new c.b.a.a.a_2();
        acknowledgePurchaseParams.a = purchaseToken;

        c.b.a.a.d_2 client = (c.b.a.a.d_2) this.billingClient;

        c.b.a.a.g billingResult;

        // Checks run in order: client readiness, then token, then client.m; the first that fails
        // picks the result handed to the listener.
        if (!client.a()) {

            billingResult = r.l;

        } else if (TextUtils.isEmpty(acknowledgePurchaseParams.a)) {
            c.e.a.b.a.a.a_2.b("BillingClient", "Please provide a valid purchase token.");
            billingResult = r.i;
        } else if (!client.m) {
            billingResult = r.b;
        } else {
            // Queued with a 30000 ms timeout; the a0 object is built from the same listener. A
            // non-null future means the request itself will notify the listener, so the method
            // returns; a null future falls through with client.b() as the result.
            Future<?> f = client.e(new z(client, acknowledgePurchaseParams, acknowledgePurchaseResponseListener),
                            30000L, new a0(acknowledgePurchaseResponseListener));
            if (f != null) {
                return;
            }
            else {
                billingResult = ((c.b.a.a.d_2) client).b();
            }
        }
        acknowledgePurchaseResponseListener.a(billingResult);
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
