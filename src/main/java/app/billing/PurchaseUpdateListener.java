/*
 * Handles purchases reported to the billing client after a buy flow, looking only at the first
 * purchase. A failed or empty update, or a pending purchase, ends as a failure. An acknowledged
 * purchase ends as success, and an unacknowledged one is passed to acknowledgePurchase to finish.
 */
package app.billing;

import android.util.Log;

import com.android.billingclient.api.Purchase;

import java.util.List;

public class PurchaseUpdateListener implements c.b.a.a.h {

    public final BillingManager manager;

    public PurchaseUpdateListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(c.b.a.a.g billingResult, List<Purchase> purchases) {

        if (billingResult.a == 0 && purchases != null && purchases.size() > 0) {

            Purchase purchase = purchases.get(0);
            int state = purchase.c.optInt("purchaseState", 1);

            // 1 = purchased, 2 = pending
            int purchaseState = state != 4 ? 1 : 2;
            if (purchaseState != 1) {

                BillingManager.setResult(manager, false, "Purchase still pending, try later");
                Log.e("==BILLING==", "Purchase still pending, try later");

            } else {

                if (purchase.c.optBoolean("acknowledged", true)) {

                    BillingManager.setResult(manager, true, "");
                    Log.e("==BILLING==", "Acknowledge SUCCESS ALREADY");

                } else {
                    manager.acknowledgePurchase(purchase);
                }
            }
        } else {

            BillingManager.setResult(manager, false, "Purchased list is empty");
            Log.e("==BILLING==", "Purchased list is empty");
        }
    }
}
