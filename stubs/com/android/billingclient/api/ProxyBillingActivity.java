// Stand-in for the billing client library (not the real one): starts the store's BUY_INTENT and hands
// the outcome back as the purchases-updated broadcast.
package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            PendingIntent buyIntent = getIntent().getParcelableExtra("BUY_INTENT");
            try {
                startIntentSenderForResult(buyIntent.getIntentSender(), 100, new Intent(), 0, 0, 0);
            } catch (Exception e) {
                answer(6, null);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This stub takes the code from resultCode alone (RESULT_OK gives 0, anything else 1) and
        // ignores requestCode; the library reads the code from the returned extras.
        answer(resultCode == RESULT_OK ? 0 : 1, data);
    }

    private void answer(int responseCode, Intent data) {
        Intent update = new Intent("com.android.vending.billing.PURCHASES_UPDATED").setPackage(getPackageName())
                .putExtra("RESPONSE_CODE", responseCode);
        if (data != null && data.getExtras() != null) {
            update.putExtras(data.getExtras());
        }
        sendBroadcast(update);
        finish();
    }
}
