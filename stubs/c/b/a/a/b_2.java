// Stand-in for the billing client library (not the real one): acknowledge listener.
package c.b.a.a;

public interface b_2 {
    void a(g result);
}
