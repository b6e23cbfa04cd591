// Stand-in for the billing client library (not the real one): SKU details query timed out.
package c.b.a.a;

public class w implements Runnable {
    final i listener;

    public w(i listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(r.m, null);
    }
}
