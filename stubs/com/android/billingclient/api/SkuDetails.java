// Stand-in for the billing client library (not the real one): details of one SKU.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    /** The details JSON as text. */
    public final String a;
    public final JSONObject b;

    public SkuDetails(String json) throws JSONException {
        a = json;
        b = new JSONObject(json);
    }

    /** SKU. */
    public String a() {
        return b.optString("productId");
    }

    /** SKU type. */
    public String b() {
        return b.optString("type");
    }

    /** SKU package name. */
    public String c() {
        return b.optString("skuPackageName");
    }
}
