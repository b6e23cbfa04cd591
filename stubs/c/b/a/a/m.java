// Stand-in for the billing client library (not the real one): the SKU details query; the store knows
// every requested SKU.
package c.b.a.a;

import com.android.billingclient.api.SkuDetails;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class m implements Callable<Void> {
    final d_2 client;
    final String type;
    final List<t> skus;
    final i listener;

    public m(d_2 client, String type, List<t> skus, i listener) {
        this.client = client;
        this.type = type;
        this.skus = skus;
        this.listener = listener;
    }

    @Override
    public Void call() throws JSONException {
        List<SkuDetails> details = new ArrayList<>();
        for (t sku : skus) {
            details.add(new SkuDetails(new JSONObject().put("productId", sku.sku).put("type", type).toString()));
        }
        client.mainHandler.post(() -> listener.a(r.k, details));
        return null;
    }
}
