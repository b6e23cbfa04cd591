/*
 * Runs when billing setup reports a result. A non-zero code ends the flow as a failure. Otherwise
 * it requests details for four fixed subscription ids and hands them to a PurchaseQueryListener.
 * If no request is queued, this method calls that listener itself with a null list, which the
 * listener treats as a failure.
 */
package app.billing;

import android.text.TextUtils;
import android.util.Log;

import c.b.a.a.m;
import c.b.a.a.r;
import c.b.a.a.t;
import c.b.a.a.w;

import java.util.ArrayList;
import java.util.concurrent.Future;

public class BillingSetupListener implements c.b.a.a.e_2
{

    public final BillingManager manager;

    public BillingSetupListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(c.b.a.a.g billingResult) {

        if (billingResult.a != 0) {

            BillingManager.setResult(manager, false, "Billing setup error");
            Log.e("==BILLING==", "Billing setup error");

        } else {

            c.b.a.a.c_2 billingClient = manager.billingClient;

            ArrayList<String> skuList = new ArrayList<String>();
            skuList.add("fix_and_clean_month_no_trial");
            skuList.add("fix_and_clean_month");
            skuList.add("fix_and_clean_annual");
            skuList.add("fix_and_clean_annual_no_trial");

            ArrayList<String> skuList_1 = new ArrayList<String>(skuList);
            PurchaseQueryListener skuStateListener = new PurchaseQueryListener(manager, billingClient);

            c.b.a.a.d_2 clientImpl = (c.b.a.a.d_2) billingClient;

            c.b.a.a.g result;

            String skuType = "subs";

            if (!clientImpl.a()) {
                result = r.l;
            } else if (TextUtils.isEmpty(skuType)) {
                c.e.a.b.a.a.a_2.b("BillingClient", "Please fix the input params. SKU type can't be empty.");
                result = r.f;
            } else {
                // Each id is wrapped in a t object; an empty id throws IllegalArgumentException
                // out of this callback rather than being skipped.
                ArrayList<t> skus = new ArrayList<t>();
                for (String sku : skuList_1) {
                    if (TextUtils.isEmpty(sku)) {
                        throw new IllegalArgumentException("SKU must be set.");
                    }
                    skus.add(new t(sku));
                }

                // Queued with a 30000 ms timeout; the w object is built from the same listener
                // that receives the details.
                Future<?> f2 = clientImpl.e(
                        new m(clientImpl, skuType, skus, skuStateListener),
                        30000L,
                        new w(skuStateListener)
                );

                // the listener is notified by the request itself
                if (f2 != null) {
                    return;
                }
                // With no future, client.b() is passed on together with a null list.
                result = clientImpl.b();
            }

            skuStateListener.a(result, null);
        }
    }
}
