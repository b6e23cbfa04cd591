// Stand-in for the billing client library (not the real one): setup listener.
package c.b.a.a;

public interface e_2 {
    void a(g result);
}
