// Stand-in for the billing client library (not the real one): the buy intent request; the store answers
// with a BUY_INTENT for its purchase screen.
package c.b.a.a;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public class d0 implements Callable<Bundle> {
    final d_2 client;
    final SkuDetails sku;
    final String type;

    public d0(d_2 client, int apiVersion, SkuDetails sku, String type, f_2 flowParams, Bundle params) {
        this.client = client;
        this.sku = sku;
        this.type = type;
    }

    @Override
    public Bundle call() {
        Intent purchase = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending")
                .putExtra("sku", sku.a()).putExtra("type", type);
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(client.f, 0, purchase, PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }
}
