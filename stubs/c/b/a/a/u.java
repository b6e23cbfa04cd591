// Stand-in for the billing client library (not the real one): the purchases-updated receiver; it hands
// the outcome ProxyBillingActivity broadcasts to the listener (the stand-in store sells nothing, so no
// purchases come with it).
package c.b.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class u extends BroadcastReceiver {
    public final h a;
    /** Registered. */
    public boolean b;
    public final v c_4;

    public u(v holder, h listener) {
        c_4 = holder;
        a = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        g result = new g();
        result.a = c.e.a.b.a.a.a_2.d(intent.getExtras(), "BillingBroadcastManager");
        a.a(result, null);
    }
}
