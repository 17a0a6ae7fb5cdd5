/*
 * Stand-in for the EBS payment gateway's page (a billing service, not rebuilt here). It takes no
 * payment: it answers every payment unpaid, handing PaymentSuccessActivity a reply with the keys that
 * activity reads and PaymentStatus "failed" as the payment_id extra, and finishes.
 */
package com.ebs.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sellanex.adarshvidyalaya.activity.PaymentSuccessActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends Activity {

    private static final String[] REPLY_KEYS = {"PaymentId", "AccountId", "MerchantRefNo", "Amount", "DateCreated",
            "Description", "Mode", "IsFlagged", "BillingName", "BillingAddress", "BillingCity", "BillingState",
            "BillingPostalCode", "BillingCountry", "BillingPhone", "BillingEmail", "DeliveryName", "DeliveryAddress",
            "DeliveryCity", "DeliveryState", "DeliveryPostalCode", "DeliveryCountry", "DeliveryPhone", "PaymentMode",
            "SecureHash"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject reply = new JSONObject();
        try {
            for (String key : REPLY_KEYS) {
                reply.put(key, "");
            }
            reply.put("Description", "No payment taken: gateway stand-in");
            reply.put("PaymentStatus", "failed");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Intent intent = new Intent(this, PaymentSuccessActivity.class);
        intent.putExtra("payment_id", reply.toString());
        startActivity(intent);
        finish();
    }
}
