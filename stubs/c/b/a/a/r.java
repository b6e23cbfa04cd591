// Stand-in for the billing client library (not the real one): the fixed results.
package c.b.a.a;

public final class r {
    public static final g b = of(-2); // acknowledge not supported
    public static final g c = of(3); // billing unavailable on device
    public static final g d = of(5); // already connecting
    public static final g f = of(5); // empty SKU type
    public static final g g = of(-2); // extra buy params not supported
    public static final g h = of(-2); // offer tokens not supported
    public static final g i = of(5); // empty purchase token
    public static final g j = of(6); // error
    public static final g k = of(0); // OK
    public static final g l = of(-1); // not connected
    public static final g m = of(-3); // timed out
    public static final g n = of(-2); // subscriptions not supported
    public static final g o = of(-2); // subscription update not supported
    public static final g p = of(-2); // multi-item purchase not supported

    private static g of(int code) {
        g result = new g();
        result.a = code;
        return result;
    }
}
