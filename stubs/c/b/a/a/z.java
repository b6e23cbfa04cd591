// Stand-in for the billing client library (not the real one): the acknowledge request.
package c.b.a.a;

import java.util.concurrent.Callable;

public class z implements Callable<Void> {
    final d_2 client;
    final b_2 listener;

    public z(d_2 client, a_2 params, b_2 listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public Void call() {
        client.mainHandler.post(() -> listener.a(r.k));
        return null;
    }
}
