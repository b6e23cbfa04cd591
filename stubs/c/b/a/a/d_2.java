// Stand-in for the billing client library (not the real one): the client. Once the store service is
// bound (q), the stand-in answers the requests itself: details for each requested SKU, no purchases
// unless a test adds one (k.TEST_PURCHASES), and a buy intent for the store's purchase screen.
package c.b.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class d_2 extends c_2 {
    /** 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int a;
    /** Library version sent to the store. */
    public String b;
    /** Purchases-updated receiver holder. */
    public v d;
    public Context e;
    public Context f;
    public q h;
    /** Store support: subscriptions, subscription update, extra buy params, API 9, multi-item, API 15. */
    public boolean i, j, l, m, o, p;
    /** Pending purchases enabled. */
    public boolean q;

    final Handler mainHandler = new Handler(Looper.getMainLooper());
    final ExecutorService executor = Executors.newCachedThreadPool();

    public d_2(String libraryVersion, Context context, h listener) {
        b = libraryVersion != null ? libraryVersion : "stand-in";
        e = context;
        f = context.getApplicationContext();
        d = new v(f, listener);
    }

    /** Ready: connected to the store service. */
    public boolean a() {
        return a == 2;
    }

    /** The result for a request that could not be run. */
    public g b() {
        return a() ? r.j : r.l;
    }

    /** Hands a purchase flow result to the purchases-updated listener. */
    public void d(g result) {
        d.b.a.a(result, null);
    }

    /** Runs the request off the main thread; if it is not done within the timeout, cancels it and runs onTimeout. */
    public <T> Future<T> e(Callable<T> request, long timeout, Runnable onTimeout) {
        Future<T> future = executor.submit(request);
        mainHandler.postDelayed(() -> {
            if (!future.isDone()) {
                future.cancel(true);
                if (onTimeout != null) {
                    onTimeout.run();
                }
            }
        }, timeout);
        return future;
    }
}
