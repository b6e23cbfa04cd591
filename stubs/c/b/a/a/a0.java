// Stand-in for the billing client library (not the real one): acknowledge timed out.
package c.b.a.a;

public class a0 implements Runnable {
    final b_2 listener;

    public a0(b_2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(r.m);
    }
}
