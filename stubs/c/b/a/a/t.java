// Stand-in for the billing client library (not the real one): one requested SKU.
package c.b.a.a;

public class t {
    final String sku;

    public t(String sku) {
        this.sku = sku;
    }
}
