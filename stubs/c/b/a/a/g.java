// Stand-in for the billing client library (not the real one): a billing result.
package c.b.a.a;

public class g {
    /** Response code: 0 OK, 1 user cancelled, 3 billing unavailable, 5 developer error, 6 error, negative: feature/connection/timeout. */
    public int a;
}
