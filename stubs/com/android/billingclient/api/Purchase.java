// Stand-in for the billing client library (not the real one): a purchase.
package com.android.billingclient.api;

import c.b.a.a.g;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {
    /** The purchase JSON. */
    public final JSONObject c;

    public Purchase(String json) throws JSONException {
        c = new JSONObject(json);
    }

    /** A purchases query result. */
    public static class a_2 {
        public final List<Purchase> a;
        public final g b;

        public a_2(g result, List<Purchase> purchases) {
            a = purchases;
            b = result;
        }
    }
}
