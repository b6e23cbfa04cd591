// Stand-in for the billing client library (not the real one): the purchases query. The store answers
// unpaid: no purchases, unless a test adds one to TEST_PURCHASES.
package c.b.a.a;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class k implements Callable<Purchase.a_2> {
    /** For tests only: purchases the store answers with. */
    public static final List<Purchase> TEST_PURCHASES = new ArrayList<>();

    public k(d_2 client, String type) {
    }

    @Override
    public Purchase.a_2 call() {
        return new Purchase.a_2(r.k, new ArrayList<>(TEST_PURCHASES));
    }
}
