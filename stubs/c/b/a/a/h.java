// Stand-in for the billing client library (not the real one): purchases-updated listener.
package c.b.a.a;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface h {
    void a(g result, List<Purchase> purchases);
}
