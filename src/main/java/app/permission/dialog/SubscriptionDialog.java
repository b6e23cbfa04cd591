/*
 * Shows a full-width dialog that cannot be canceled, with a subscribe button and a close button.
 * Subscribe finds one entry in request.skuDetailsList by a fixed product string, validates it and
 * fills flow parameters. It then drives the billing client directly: it checks the client's
 * capability flags, builds an extras Bundle, picks an API level and runs a request callable with a
 * 5-second limit. On success it starts ProxyBillingActivity with the returned PendingIntent. Most
 * failures become a result object passed to the PurchaseUpdateListener reached through the client;
 * a nonzero response code goes to clientImpl.d instead, and every path that does not throw ends in
 * dismiss().
 */
package app.permission.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import app.billing.BillingManager;
import app.billing.PurchaseUpdateListener;

import c.b.a.a.d0;
import c.b.a.a.e0;
import c.b.a.a.j;
import c.b.a.a.r;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.syroro.fixandclean.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionDialog extends Dialog implements
        android.content.DialogInterface.OnClickListener {
    /**
     * The subscribe handler reads skuDetailsList, billingClient and activity from this object when
     * the button is pressed, not at construction, so they reflect the manager's state at that
     * moment.
     */
    public BillingManager request;

    public Button subscribeButton;

    public SubscriptionDialog(Activity activity, BillingManager request) {
        super(activity);
        this.request = request;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the platform rejects window feature requests
        // once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_subscription);

        subscribeButton = this.findViewById(R.id.subscribe);
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the flow parameters for the monthly subscription and launches the purchase flow
                List<SkuDetails>detailsList = request.skuDetailsList;
                // A linear scan keeps the first entry whose a() equals the fixed string. If none
                // matches, myDetail stays null and the null check below throws
                // IllegalArgumentException before dismiss() runs, so the dialog stays open.
                SkuDetails myDetail = null;
                for(SkuDetails tdd : detailsList){
                    if(tdd.a().equals("fix_and_clean_month_no_trial")){
                        myDetail = tdd;
                        break;
                    }
                }
                // The single match is wrapped in a list so the general validation below applies;
                // with one entry the checks for more than one entry are skipped.
                ArrayList<SkuDetails> skuDetailsList = new ArrayList<SkuDetails>();
                skuDetailsList.add(myDetail);
                c.b.a.a.f_2 flowParams = new c.b.a.a.f_2();
                // Validation order is emptiness, then null entries, then, for two or more entries,
                // matching b() and c() across all of them; each failure throws
                // IllegalArgumentException out of the click handler.
                if (skuDetailsList.isEmpty()) {
                    throw new IllegalArgumentException("SkuDetails must be provided.");
                }
                for (SkuDetails details : skuDetailsList) {
                    if (details == null) {
                        throw new IllegalArgumentException("SKU cannot be null.");
                    }
                }
                if (skuDetailsList.size() > 1) {
                    SkuDetails firstDetails = skuDetailsList.get(0);
                    // Every entry's b(), and then every entry's c(), must equal the first entry's;
                    // the first mismatch throws.
                    String firstType = firstDetails.b();
                    for (SkuDetails details : skuDetailsList) {
                        if (!firstType.equals(details.b())) {
                            throw new IllegalArgumentException("SKUs should have the same type.");
                        }
                    }
                    String firstPackageName = firstDetails.c();
                    for (SkuDetails details : skuDetailsList) {
                        if (!firstPackageName.equals(details.c())) {
                            throw new IllegalArgumentException("All SKUs must have the same package name.");
                        }
                    }
                }
                // a becomes true exactly when the first entry's c() is non-empty; for example, a
                // c() of "" gives a = false.
                boolean oldSkuPurchaseInfoIsEmpty = skuDetailsList.get(0).c().isEmpty();
                flowParams.a = !oldSkuPurchaseInfoIsEmpty;
                // The other fields are reset to null, 0 or false, so among the fields that feed
                // the capability checks and extras below, only a and g can vary.
                flowParams.b = null;
                flowParams.e = null;
                flowParams.c = null;
                flowParams.d = null;
                flowParams.f = 0;
                flowParams.g = skuDetailsList;
                flowParams.h = false;
                // activity is used twice below: it supplies the PROXY_PACKAGE extra and it starts
                // the purchase screen.
                c.b.a.a.c_2 client = request.billingClient;
                Activity activity = request.activity;
                c.b.a.a.g result;
                // Labeled block: break launchFlow leaves every check at once and goes straight to
                // dismiss(), skipping the listener call at the end.
                launchFlow:
                {
                    // The cast throws ClassCastException if billingClient has any other class. The
                    // flags read from clientImpl (a(), i, j, l, o, m, q, p) decide each branch
                    // below.
                    c.b.a.a.d_2 clientImpl = (c.b.a.a.d_2) client;
                    // When a() is false nothing is requested: r.l goes to the listener with a null
                    // list, and control falls through to dismiss().
                    if (!clientImpl.a()) {
                        result = r.l;
                        ((PurchaseUpdateListener) clientImpl.d.b.a).a(result, null);
                    } else {
                        // Works on a fresh list filled from g, so the indexing and size checks
                        // below use a local list.
                        ArrayList skuDetailsList1 = new ArrayList();
                        skuDetailsList1.addAll(flowParams.g);
                        SkuDetails firstSku = (SkuDetails) skuDetailsList1.get(0);
                        String skuType = firstSku.b();
                        String oldSku = flowParams.c;

                        // Capability checks run in a fixed order, and the first one that fails
                        // decides the result: a "subs" type without i, then a non-null oldSku
                        // without j, then extra params without l, then more than one entry without
                        // o. Each one logs, sends its r constant to the listener and ends at
                        // dismiss().
                        if (skuType.equals("subs") && !clientImpl.i) {
                            c.e.a.b.a.a.a_2.b("BillingClient", "Current client doesn't support subscriptions.");
                            result = r.n;
                            ((PurchaseUpdateListener) clientImpl.d.b.a).a(result, null);
                        } else if (oldSku != null && !clientImpl.j) {
                            c.e.a.b.a.a.a_2.b("BillingClient", "Current client doesn't support subscriptions update.");
                            result = r.o;
                            ((PurchaseUpdateListener) clientImpl.d.b.a).a(result, null);
                        } else {
                            // isExtraParamsNeeded is true if any of h, b, e, f or a differs from
                            // its default. With the values set above only a can make it true: for
                            // an entry whose c() is empty every term holds, the negation is false,
                            // and the l check is skipped.
                            boolean isExtraParamsNeeded = !(!flowParams.h && flowParams.b == null && flowParams.e == null && flowParams.f == 0 && !flowParams.a);
                            if (isExtraParamsNeeded && !clientImpl.l) {
                                c.e.a.b.a.a.a_2.b("BillingClient", "Current client doesn't support extra params for buy intent.");
                                result = r.g;
                                ((PurchaseUpdateListener) clientImpl.d.b.a).a(result, null);
                            } else if (skuDetailsList1.size() > 1 && !clientImpl.o) {
                                c.e.a.b.a.a.a_2.b("BillingClient", "Current client doesn't support multi-item purchases.");
                                result = r.p;
                                ((PurchaseUpdateListener) clientImpl.d.b.a).a(result, null);
                            } else {
                                // Builds comma-separated text from String.valueOf of each entry,
                                // for the logs only. For two entries X and Y it gives "X, Y" with
                                // no trailing separator, because the comma is added only while i
                                // is below size - 1.
                                String skuNames = "";

                                for (int i = 0; i < skuDetailsList1.size(); ++i) {
                                    String prefix = String.valueOf(skuNames);
                                    String item = String.valueOf(skuDetailsList1.get(i));
                                    StringBuilder builder = new StringBuilder(prefix.length() + 0 + item.length());
                                    builder.append(prefix).append(item);
                                    skuNames = builder.toString();
                                    if (i < skuDetailsList1.size() - 1) {
                                        skuNames = String.valueOf(skuNames).concat(", ");
                                    }
                                }

                                int namesLength = String.valueOf(skuNames).length();
                                int typeLength = skuType.length();
                                // The capacity 41 is the length of "Constructing buy intent for "
                                // (28) plus ", item type: " (13). It is only a size hint, so a
                                // wrong value would cost a reallocation but not change the text.
                                c.e.a.b.a.a.a_2.a("BillingClient", (new StringBuilder(namesLength + 41 + typeLength)).append("Constructing buy intent for ").append(skuNames).append(", item type: ").append(skuType).toString());
                                c.b.a.a.g launchResult;
                                // Labeled block: break requestIntent skips the rest of the request
                                // and jumps to the line that reports launchResult. Timeouts and
                                // cancellations reach that line by falling out of their catch.
                                requestIntent:
                                {
                                    Callable callable;
                                    // With l set, every option travels in params and the call goes
                                    // through d0 with a chosen API level. Without l, e0 is used
                                    // when oldSku is set and j for a plain purchase, and neither
                                    // of them receives params.
                                    if (clientImpl.l) {
                                        boolean apiV9Supported = clientImpl.m;
                                        boolean pendingEnabled = clientImpl.q;
                                        String libraryVersion = clientImpl.b;
                                        Bundle params = new Bundle();
                                        params.putString("playBillingLibraryVersion", libraryVersion);
                                        // Optional extras are added only when set, so an absent
                                        // key means the default: f adds prorationMode only if
                                        // nonzero, b, e, c and d only if non-empty, and h adds vr.
                                        if (flowParams.f != 0) {
                                            params.putInt("prorationMode", flowParams.f);
                                        }
                                        if (!TextUtils.isEmpty(flowParams.b)) {
                                            params.putString("accountId", flowParams.b);
                                        }

                                        if (!TextUtils.isEmpty(flowParams.e)) {
                                            params.putString("obfuscatedProfileId", flowParams.e);
                                        }

                                        if (flowParams.h) {
                                            params.putBoolean("vr", true);
                                        }

                                        if (!TextUtils.isEmpty(flowParams.c)) {
                                            params.putStringArrayList("skusToReplace", new ArrayList(Arrays.asList(new String[]{flowParams.c})));
                                        }

                                        if (!TextUtils.isEmpty(flowParams.d)) {
                                            params.putString("oldSkuPurchaseToken", flowParams.d);
                                        }

                                        if (!TextUtils.isEmpty((CharSequence) null)) {
                                            params.putString("oldSkuPurchaseId", null);
                                        }

                                        if (!TextUtils.isEmpty((CharSequence) null)) {
                                            params.putString("paymentsSessionData", null);
                                        }

                                        // enablePendingPurchases is sent only when both m and q
                                        // hold.
                                        if (apiV9Supported && pendingEnabled) {
                                            params.putBoolean("enablePendingPurchases", true);
                                        }

                                        // skuDetailsTokens gets only non-empty tokens. The three
                                        // offer lists get exactly one value per entry, empty or
                                        // zero included, so index i stays aligned with entry i;
                                        // the has-flags record whether any value is set.
                                        ArrayList skuDetailsTokens = new ArrayList();
                                        ArrayList offerIdTokens = new ArrayList();
                                        ArrayList offerIds = new ArrayList();
                                        ArrayList offerTypes = new ArrayList();
                                        int count = skuDetailsList1.size();
                                        boolean hasOfferIdToken = false;
                                        boolean hasOfferId = false;
                                        boolean hasOfferType = false;

                                        for (int index = 0; index < count; ++index) {
                                            SkuDetails skuDetails = (SkuDetails) skuDetailsList1.get(index);
                                            if (!skuDetails.b.optString("skuDetailsToken").isEmpty()) {
                                                skuDetailsTokens.add((String) skuDetails.b.optString("skuDetailsToken"));
                                            }

                                            // The offer id token comes from parsing the raw string
                                            // a. A JSONException leaves it as the empty string
                                            // instead of stopping the purchase.
                                            String originalJson = skuDetails.a;
                                            String offerIdToken = "";
                                            try {
                                                JSONObject json = new JSONObject(originalJson);
                                                offerIdToken = json.optString("offer_id_token");
                                            } catch (JSONException e) {
                                            }

                                            String offerId = skuDetails.b.optString("offer_id");
                                            int offerType = skuDetails.b.optInt("offer_type");
                                            offerIdTokens.add(offerIdToken);
                                            hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                                            offerIds.add(offerId);
                                            hasOfferId |= !TextUtils.isEmpty(offerId);
                                            offerTypes.add( offerType);
                                            hasOfferType |= offerType != 0;
                                        }

                                        // Each list is attached only if it holds something, so a
                                        // purchase without offers sends none of the offer keys.
                                        if (!skuDetailsTokens.isEmpty()) {
                                            params.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                        }

                                        // An offer id token without o stops the request:
                                        // launchResult becomes r.h, and break requestIntent
                                        // reports it without running any callable.
                                        if (hasOfferIdToken) {
                                            if (!clientImpl.o) {
                                                launchResult = r.h;
                                                break requestIntent;
                                            }

                                            params.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                        }

                                        if (hasOfferId) {
                                            params.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                                        }

                                        if (hasOfferType) {
                                            params.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                                        }

                                        boolean hasSkuPackage;

                                        // hasSkuPackage records whether c() was non-empty; it
                                        // later decides whether API level 15 can be chosen.
                                        if (!TextUtils.isEmpty(firstSku.c())) {
                                            params.putString("skuPackageName", firstSku.c());
                                            hasSkuPackage = true;
                                        } else {
                                            hasSkuPackage = false;
                                        }

                                        if (!TextUtils.isEmpty((CharSequence) null)) {
                                            params.putString("accountName", null);
                                        }

                                        // The first entry is the main item. Only entries from
                                        // index 1 on are listed as additionalSkus, so a single
                                        // entry sends no such key.
                                        if (skuDetailsList1.size() > 1) {
                                            ArrayList skuDetailsList2 = new ArrayList(skuDetailsList1.size() - 1);

                                            for (int i = 1; i < skuDetailsList1.size(); ++i) {
                                                skuDetailsList2.add(((SkuDetails) skuDetailsList1.get(i)).a());
                                            }

                                            params.putStringArrayList("additionalSkus", skuDetailsList2);
                                        }

                                        // PROXY_PACKAGE is read from the intent that started the
                                        // host activity, and its version comes from the package
                                        // manager. A package that is not installed is sent as
                                        // "package not found" rather than failing the purchase.
                                        if (!TextUtils.isEmpty(activity.getIntent().getStringExtra("PROXY_PACKAGE"))) {
                                            String proxyPackage = activity.getIntent().getStringExtra("PROXY_PACKAGE");
                                            params.putString("proxyPackage", proxyPackage);

                                            try {
                                                String proxyVersion = clientImpl.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName;
                                                params.putString("proxyPackageVersion", proxyVersion);
                                            } catch (PackageManager.NameNotFoundException e) {
                                                params.putString("proxyPackageVersion", "package not found");
                                            }
                                        }

                                        // The first rule that holds wins: p together with a
                                        // package gives 15, else m gives 9, else h gives 7, else
                                        // 6. For example, p true but c() empty falls through to 9
                                        // if m is set.
                                        byte apiVersion;
                                        if (clientImpl.p && hasSkuPackage) {
                                            apiVersion = 15;
                                        } else if (apiV9Supported) {
                                            apiVersion = 9;
                                        } else if (flowParams.h) {
                                            apiVersion = 7;
                                        } else {
                                            apiVersion = 6;
                                        }

                                        callable = new d0(clientImpl, apiVersion, firstSku, skuType, flowParams, params);
                                    } else if (oldSku != null) {
                                        callable = new e0(clientImpl, flowParams, firstSku);
                                    } else {
                                        callable = new j(clientImpl, firstSku, skuType);
                                    }

                                    // The callable is handed to clientImpl.e with 5000, and get
                                    // waits at most 5000 ms for its Bundle.
                                    Future future = clientImpl.e((Callable) callable, 5000L, null);
                                    try {
                                        Bundle resultBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                        // A response code other than zero is wrapped in a new g
                                        // carrying that code and passed to clientImpl.d; break
                                        // launchFlow then skips the listener call below.
                                        int responseCode = c.e.a.b.a.a.a_2.d(resultBundle, "BillingClient");
                                        c.e.a.b.a.a.a_2.e(resultBundle, "BillingClient");
                                        if (responseCode != 0) {
                                            // 52 covers the 41-character message plus up to 11
                                            // characters for an int such as -2147483648.
                                            c.e.a.b.a.a.a_2.b("BillingClient", (new StringBuilder(52)).append("Unable to buy item, Error response code: ").append(responseCode).toString());
                                            c.b.a.a.g errorResult = new c.b.a.a.g();
                                            errorResult.a = responseCode;
                                            clientImpl.d(errorResult);
                                            break launchFlow;
                                        }

                                        // On success the PendingIntent under BUY_INTENT is
                                        // forwarded to ProxyBillingActivity, started from the
                                        // manager's activity, and break launchFlow ends at
                                        // dismiss().
                                        Intent intent = new Intent(activity, ProxyBillingActivity.class);
                                        intent.putExtra("BUY_INTENT", (PendingIntent) resultBundle.getParcelable("BUY_INTENT"));
                                        activity.startActivity(intent);
                                        break launchFlow;
                                    } catch (TimeoutException e) {
                                        int length = String.valueOf(skuNames).length();
                                        // 68 is the combined length of the fixed pieces, 39 + 11 +
                                        // 18. The Exception message below starts one character
                                        // longer, hence 69.
                                        c.e.a.b.a.a.a_2.b("BillingClient", (new StringBuilder(length + 68)).append("Time out while launching billing flow: ; for sku: ").append(skuNames).append("; try to reconnect").toString());
                                        launchResult = r.m;
                                    } catch (CancellationException e) {
                                        int length = String.valueOf(skuNames).length();
                                        c.e.a.b.a.a.a_2.b("BillingClient", (new StringBuilder(length + 68)).append("Time out while launching billing flow: ; for sku: ").append(skuNames).append("; try to reconnect").toString());
                                        launchResult = r.m;
                                    } catch (Exception e) {
                                        int length = String.valueOf(skuNames).length();
                                        c.e.a.b.a.a.a_2.b("BillingClient", (new StringBuilder(length + 69)).append("Exception while launching billing flow: ; for sku: ").append(skuNames).append("; try to reconnect").toString());
                                        // Any other exception thrown inside the try, including
                                        // from reading the bundle or from startActivity, sets r.l.
                                        launchResult = r.l;
                                        break requestIntent;
                                    }
                                }

                                // Reached after a failed offer-token check, a timeout, a
                                // cancellation or another exception; the result goes to the
                                // listener with a null list.
                                result = launchResult;
                                ((PurchaseUpdateListener) clientImpl.d.b.a).a(result, null);
                            }
                        }
                    }
                }
                // Runs after every outcome of the purchase flow that did not throw, success
                // included, so the dialog closes once the purchase screen has been started.
                dismiss();
            }
        });
        // Close only dismisses; no result is reported to any listener.
        closeButton = this.findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }

    @Override
    public void show() {
        super.show();
        // From here on, back presses and outside touches no longer close the dialog, so the
        // buttons are the way out.
        this.setCancelable(false);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copies the current attributes first so only width and height change; the window then
        // spans the full width and fits its content's height.
        layoutParams.copyFrom(getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Assigned from R.id.close in onCreate, and null until then.
     */
    public ImageView closeButton;

}
