/*
 * Receives the subscription details result, stores the details on the manager, then waits for a
 * query of existing subscription purchases and turns its answer into the manager's final state. A
 * failed or empty details result ends the flow as a failure. A present but unacknowledged purchase
 * goes to acknowledgePurchase, whose listener sets the final state. Otherwise success is true only
 * when at least one purchase comes back.
 */
package app.billing;

import android.text.TextUtils;
import android.util.Log;

import c.b.a.a.i;
import c.b.a.a.k;
import c.b.a.a.r;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class PurchaseQueryListener implements i {

    public final BillingManager manager;
    public final c.b.a.a.c_2 billingClient;

    public PurchaseQueryListener(BillingManager manager, c.b.a.a.c_2 billingClient) {
        this.manager = manager;
        this.billingClient = billingClient;
    }

    @Override
    public void a(c.b.a.a.g billingResult, List<SkuDetails> skuDetails) {

        // A null or empty list counts as failure even with code 0, so nothing is added to
        // skuDetailsList.
        if (billingResult.a != 0 || skuDetails == null || skuDetails.size() == 0) {

            BillingManager.setResult(manager, false, "SkuDetails failed");
            Log.e("==BILLING==", "SkuDetails failed");

        } else {

            manager.skuDetailsList.addAll(skuDetails);

            BillingManager manager = this.manager;
            c.b.a.a.c_2 billingClient = this.billingClient;

            c.b.a.a.d_2 client = (c.b.a.a.d_2) billingClient;

            Purchase.a_2 result;

            if (!client.a()) {
                result = new Purchase.a_2(r.l, null);
            } else if (TextUtils.isEmpty("subs")) {
                c.e.a.b.a.a.a_2.b("BillingClient", "Please provide a valid SKU type.");
                result = new Purchase.a_2(r.f, null);
            } else {
                // Unlike the other requests, this one is awaited: get blocks the calling thread
                // for up to 5000 ms. A null future makes get throw NullPointerException, which the
                // generic catch also turns into a result.
                Future<?> future = client.e(
                        new k(client, "subs"), 5000L,
                        null);

                try {
                    result = (Purchase.a_2) future.get(5000L, TimeUnit.MILLISECONDS);
                } catch (TimeoutException | CancellationException ex) {
                    // timed out or cancelled while querying subscriptions
                    result = new Purchase.a_2(r.m, null);
                } catch (Exception ex) {
                    result = new Purchase.a_2(r.j, null);
                }
            }

            // A non-zero code in result.b ends the flow as a failure; the fields are written
            // directly with done last, as in setResult.
            if (result.b.a != 0) {

                manager.success = false;
                manager.message = "Query purchase failed";
                manager.done = true;
                Log.e("==BILLING==", "Query purchase failed");

            } else {

                if (result.a.size() > 0) {
                    // Only the first purchase is examined; a missing acknowledged field counts as
                    // already acknowledged.
                    Purchase purchase = result.a.get(0);

                    // acknowledge first if not done yet
                    if (!purchase.c.optBoolean("acknowledged", true)) {
                        manager.acknowledgePurchase(purchase);
                        // Returns without setting done, so the flow stays open until the
                        // acknowledge listener calls setResult.
                        return;
                    }

                    Log.e("==BILLING==", "PURCHASES ACKNOWLEDGED>0");
                    manager.success = true;

                } else {
                    Log.e("==BILLING==", "PURCHASES COUNT=0");
                    // With no purchases, the query succeeded but success is false, and message
                    // stays empty, unlike the other failure paths.
                    manager.success = false;
                }

                manager.message = "";
                manager.done = true;

            }

        }
    }
}
