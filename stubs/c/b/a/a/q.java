// Stand-in for the billing client library (not the real one): the connection to the store service.
package c.b.a.a;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class q implements ServiceConnection {
    final d_2 client;
    final e_2 listener;

    public q(d_2 client, e_2 listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        client.i = client.j = client.l = client.m = client.o = client.p = true;
        client.a = 2;
        listener.a(r.k);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client.a = 0;
    }
}
