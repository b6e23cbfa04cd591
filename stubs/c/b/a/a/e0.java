// Stand-in for the billing client library (not the real one): the buy intent request replacing an old SKU.
package c.b.a.a;

import com.android.billingclient.api.SkuDetails;

public class e0 extends d0 {
    public e0(d_2 client, f_2 flowParams, SkuDetails sku) {
        super(client, 0, sku, sku.b(), flowParams, null);
    }
}
