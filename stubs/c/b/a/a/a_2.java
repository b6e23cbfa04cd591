// Stand-in for the billing client library (not the real one): acknowledge params.
package c.b.a.a;

public class a_2 {
    /** Purchase token. */
    public String a;
}
