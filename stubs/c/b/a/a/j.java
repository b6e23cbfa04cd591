// Stand-in for the billing client library (not the real one): the plain buy intent request.
package c.b.a.a;

import com.android.billingclient.api.SkuDetails;

public class j extends d0 {
    public j(d_2 client, SkuDetails sku, String type) {
        super(client, 0, sku, type, null, null);
    }
}
