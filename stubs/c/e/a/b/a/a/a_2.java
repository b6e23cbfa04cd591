// Stand-in for the billing client library (not the real one): its log and bundle reader.
package c.e.a.b.a.a;

import android.os.Bundle;
import android.util.Log;

public final class a_2 {
    public static void a(String tag, String message) {
        Log.v(tag, message);
    }

    public static void b(String tag, String message) {
        Log.w(tag, message);
    }

    /** The response code in a store answer. */
    public static int d(Bundle bundle, String tag) {
        return bundle.getInt("RESPONSE_CODE");
    }

    /** The debug message in a store answer. */
    public static String e(Bundle bundle, String tag) {
        return bundle.getString("DEBUG_MESSAGE", "");
    }
}
