// Stand-in for the billing client library (not the real one): holder of the purchases-updated receiver.
package c.b.a.a;

import android.content.Context;

public class v {
    public final Context a;
    public final u b;

    public v(Context context, h listener) {
        a = context;
        b = new u(this, listener);
    }
}
