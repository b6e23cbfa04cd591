// Stand-in for the billing client library (not the real one): the billing client type.
package c.b.a.a;

public abstract class c_2 {
}
