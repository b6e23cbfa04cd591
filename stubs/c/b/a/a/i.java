// Stand-in for the billing client library (not the real one): SKU details listener.
package c.b.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface i {
    void a(g result, List<SkuDetails> details);
}
