/*
 * Takes the payment gateway's reply, passed as JSON text in the "payment_id" extra, parses each
 * field into the activity's string fields, and shows them as a label/value table. When the status
 * is not "failed", it sends the fee selections saved in shared preferences to the school backend
 * for the selected child, using PostFeeDetails on a background thread. When the server replies, it
 * clears those saved lists and opens the parent main screen. On "failed" it shows retry and cancel
 * buttons instead. getFeesData reads sPref, so onCreate must set sPref before getJsonReport starts
 * the upload.
 */
package com.sellanex.adarshvidyalaya.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.ebs.android.sdk.PaymentActivity;
import com.sellanex.adarshvidyalaya.R;
import com.sellanex.adarshvidyalaya.SchoolStuff;
import com.sellanex.adarshvidyalaya.dlogic.ChildData;
import com.sellanex.adarshvidyalaya.dlogic.ParentDetails;
import com.sellanex.adarshvidyalaya.network.NetworkDetails;
import com.sellanex.adarshvidyalaya.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentSuccessActivity extends Activity {

    /**
     * Holds the whole gateway reply as JSON text, not a single id; getJsonReport parses it into
     * the fields below.
     */
    String payment_id;
    /**
     * Holds the saved "FeeList" and "ExtraFeeList" strings that getFeesData turns into the upload
     * payload.
     */
    private SharedPreferences sPref;
    /**
     * Used only after a successful upload, to clear the two saved fee lists.
     */
    private SharedPreferences.Editor editor;
    Resources res;

    /**
     * Base endpoint that ends with the query parameter name; getJsonReport appends the selected
     * child's roll id, for example id 42 gives "...InsertMultipleFee?StudentMapStdDivId=42".
     */
    String url = SchoolHelper.backend_path + "api/SchoolFees/InsertMultipleFee?StudentMapStdDivId=";
    /**
     * Container for the retry and cancel buttons; it is shown only when the payment status is
     * "failed".
     */
    LinearLayout tryAgainLayout;
    Button btn_payment_success;

    /**
     * These 26 fields stay null until getJsonReport reads them from the reply; PaymentId is also
     * sent in the upload payload.
     */
    String PaymentId;
    String AccountId;
    String MerchantRefNo;
    String Amount;
    String DateCreated;
    String Description;
    String Mode;
    String IsFlagged;
    String BillingName;
    String BillingAddress;
    String BillingCity;
    String BillingState;
    String BillingPostalCode;
    String BillingCountry;
    String BillingPhone;
    String BillingEmail;
    String DeliveryName;
    String DeliveryAddress;
    String DeliveryCity;
    String DeliveryState;
    String DeliveryPostalCode;
    String DeliveryCountry;
    String DeliveryPhone;
    String PaymentStatus;
    String PaymentMode;
    String SecureHash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_payment_success);
        tryAgainLayout = (LinearLayout) findViewById(R.id.ll_button);
        btn_payment_success = (Button) findViewById(R.id.btn_payment_success);
        payment_id = getIntent().getStringExtra("payment_id");



        System.out.println("Success and Failure response to merchant app... " + payment_id.toString());

        res = getResources();
        // sPref and editor must be set before getJsonReport, because the upload it starts reads
        // and later clears these preferences.
        sPref = getSharedPreferences(res.getString(R.string.spref_name), MODE_PRIVATE);
        editor = sPref.edit();

        // Builds the result table and, for a non-failed status, also starts the fee upload.
        getJsonReport();

        btn_payment_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the parent main screen without finishing this one.
                Intent i = new Intent(PaymentSuccessActivity.this,MainActivityParent.class);
                startActivity(i);
            }
        });

        Button btnretry = (Button) findViewById(R.id.btn_retry);
        btnretry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts the gateway screen again with no extras; this screen is finished first so
                // it is not left behind it.
                Intent merchantActivity = new Intent(getApplicationContext(), PaymentActivity.class);
                finish();

                startActivity(merchantActivity);
            }
        });
        Button btncancel = (Button) findViewById(R.id.btn_cancel);
        btncancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();


            }
        });
    }


/**
 * Parses the reply, chooses the success or failure layout, and then fills the table. getString
 * throws on any missing key, so one absent field skips every later step, including the upload and
 * the table, and leaves only the fields parsed before it set.
 */
private void getJsonReport()
{
    JSONObject rspobj = null;

    try {

        SchoolStuff.log("EBS", payment_id.toString());
        rspobj = new JSONObject(payment_id.toString());
        PaymentId = rspobj.getString("PaymentId");
        AccountId = rspobj.getString("AccountId");
        MerchantRefNo = rspobj.getString("MerchantRefNo");
        Amount = rspobj.getString("Amount");
        DateCreated = rspobj.getString("DateCreated");
        Description = rspobj.getString("Description");
        Mode = rspobj.getString("Mode");
        IsFlagged = rspobj.getString("IsFlagged");
        BillingName = rspobj.getString("BillingName");
        BillingAddress = rspobj.getString("BillingAddress");
        BillingCity = rspobj.getString("BillingCity");
        BillingState = rspobj.getString("BillingState");
        BillingPostalCode = rspobj.getString("BillingPostalCode");
        BillingCountry = rspobj.getString("BillingCountry");
        BillingPhone = rspobj.getString("BillingPhone");
        BillingEmail = rspobj.getString("BillingEmail");
        DeliveryName = rspobj.getString("DeliveryName");
        DeliveryAddress = rspobj.getString("DeliveryAddress");
        DeliveryCity = rspobj.getString("DeliveryCity");
        DeliveryState = rspobj.getString("DeliveryState");
        DeliveryPostalCode = rspobj.getString("DeliveryPostalCode");
        DeliveryCountry = rspobj.getString("DeliveryCountry");
        DeliveryPhone = rspobj.getString("DeliveryPhone");
        PaymentStatus = rspobj.getString("PaymentStatus");

        PaymentMode = rspobj.getString("PaymentMode");
        SecureHash = rspobj.getString("SecureHash");
        System.out.println("paymentid_rsp" + PaymentId);
        // The match ignores case, so "Failed" and "FAILED" both count as failure; any other
        // status, including an empty one, takes the success branch and starts the upload.
        if( PaymentStatus.equalsIgnoreCase("failed")) {
            tryAgainLayout.setVisibility(View.VISIBLE);
            btn_payment_success.setVisibility(View.GONE);
        }
        else{
            btn_payment_success.setVisibility(View.VISIBLE);
            tryAgainLayout.setVisibility(View.GONE);

            //getting the selected child's roll id
            ChildData childData = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index());
            String id = childData.getStd_div_roll_id();

            //changing the url to add the current student
            String api = url + id;

            //Posting the fees data to server
            new PostFeeDetails().execute(api);
        }
        // txtlst and followings are parallel lists in which label i belongs to value i; a new
        // field needs an entry at the same position in both, or labels shift or get(i) goes out of
        // range.
        TableLayout tl = (TableLayout) findViewById(R.id.table_payment);
        ArrayList<String> txtlst=new ArrayList<String>();
        txtlst.add("PaymentId");
        txtlst.add("AccountId ");
        txtlst.add("MerchantRefNo");
        txtlst.add("Amount");
        txtlst.add("DateCreated");
        txtlst.add("Description");
        txtlst.add("Mode");
        txtlst.add("IsFlagged");
        txtlst.add("BillingName");
        txtlst.add("BillingAddress");
        txtlst.add("BillingCity");
        txtlst.add("BillingState");
        txtlst.add("BillingPostalCode");
        txtlst.add("BillingCountry");
        txtlst.add("BillingPhone");
        txtlst.add("BillingEmail");
        txtlst.add("DeliveryName");
        txtlst.add("DeliveryAddress");
        txtlst.add("DeliveryCity");
        txtlst.add("DeliveryState");
        txtlst.add("DeliveryPostalCode");
        txtlst.add("DeliveryCountry");
        txtlst.add("DeliveryPhone");
        txtlst.add("PaymentStatus");


        txtlst.add("PaymentMode");
        txtlst.add("SecureHash");

        ArrayList<String> followings=new ArrayList<String>();
        followings.add(PaymentId);

        followings.add(AccountId);
        followings.add(MerchantRefNo);
        followings.add(Amount);
        followings.add(DateCreated);
        followings.add(Description);
        followings.add(Mode);
        followings.add(IsFlagged);
        followings.add(BillingName);
        followings.add(BillingAddress);
        followings.add(BillingCity);
        followings.add(BillingState);
        followings.add(BillingPostalCode);
        followings.add(BillingCountry);
        followings.add(BillingPhone);
        followings.add(BillingEmail);
        followings.add(DeliveryName);
        followings.add(DeliveryAddress);
        followings.add(DeliveryCity);
        followings.add(DeliveryState);
        followings.add(DeliveryPostalCode);
        followings.add(DeliveryCountry);
        followings.add(DeliveryPhone);
        followings.add(PaymentStatus);

        followings.add(PaymentMode);
        followings.add(SecureHash);

        // Each row is the label, a ": " separator, and the value in bold, added to the table in
        // list order.
        for (int i = 0; i < txtlst.size(); i++) {
            TableRow tr = new TableRow(this);

            TextView label = new TextView(this);
            TextView dp = new TextView(this);
            TextView value = new TextView(this);

            label.setText(txtlst.get(i));
            dp.setText(":  ");
            value.setText(followings.get(i));
            value.setTypeface(null, Typeface.BOLD);
            tr.addView(label);
            tr.addView(dp);
            tr.addView(value);

            tl.addView(tr);}

    } catch (JSONException e1) {

        e1.printStackTrace();
    }
}



    /**
     * Rebuilds the payload {FeeList, ExtraParticularList, PaymentId} from preferences. If no
     * "FeeList" is saved, the empty default fails to parse as an array, so the method returns
     * null, as it does for any JSON error.
     */
    public JSONObject getFeesData(){

        JSONObject jsonPayload = new JSONObject();
        //Getting the saved fees
        String saved = sPref.getString("FeeList", "");
        String saved_extra = sPref.getString("ExtraFeeList", null);
        try {
            JSONArray feeListTemp = new JSONArray();
            JSONArray feeListSaved = new JSONArray(saved);

            for(int i = 0; i< feeListSaved.length(); i++){

                JSONObject obj = feeListSaved.getJSONObject(i);
                JSONObject feeObj = new JSONObject();

                // Each saved fee is copied key by key; getString returns numbers as text, and any
                // missing key makes the whole method return null.
                feeObj.put("ParticularMappingStandardScheduleFeeId", obj.getString("ParticularMappingStandardScheduleFeeId"));
                feeObj.put("Amount", obj.getString("Amount"));
                feeObj.put("ParticularId", obj.getString("ParticularId"));
                feeObj.put("ParticularName", obj.getString("ParticularName"));
                feeObj.put("ScheduleFeeName", obj.getString("ScheduleFeeName"));
                feeObj.put("ScheduleFeeId", obj.getString("ScheduleFeeId"));
                feeObj.put("ParticularsCount", obj.getString("ParticularsCount"));
                feeObj.put("TotalAmount", obj.getString("TotalAmount"));

                feeListTemp.put(feeObj);
            }

            JSONArray extraFeeListTemp = new JSONArray();

            // The extra list is optional; when it is absent, ExtraParticularList is sent as an
            // empty array.
            if(saved_extra != null){
                JSONArray extraFeeListSaved = new JSONArray(saved_extra);
                for(int i = 0; i< extraFeeListSaved.length(); i++){

                    JSONObject obj = extraFeeListSaved.getJSONObject(i);
                    JSONObject feeObj = new JSONObject();

                    feeObj.put("ParticularMappingStandardScheduleFeeId", obj.getString("ParticularMappingStandardScheduleFeeId"));
                    feeObj.put("Amount", obj.getString("Amount"));
                    feeObj.put("ParticularId", obj.getString("ParticularId"));
                    // Extra particulars are sent with empty names and ScheduleFeeId 1 rather than
                    // values from the saved entry.
                    feeObj.put("ParticularName", "");
                    feeObj.put("ScheduleFeeName", "");
                    feeObj.put("ScheduleFeeId", 1);
                    feeObj.put("ParticularsCount", obj.getString("ParticularsCount"));
                    feeObj.put("TotalAmount", obj.getString("TotalAmount"));

                    extraFeeListTemp.put(feeObj);
                }
            }

            jsonPayload.put("FeeList", feeListTemp);
            jsonPayload.put("ExtraParticularList", extraFeeListTemp);
            jsonPayload.put("PaymentId", PaymentId);
            return jsonPayload;

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Posts the fee payload to the URL given to execute and returns the response body, or null on
     * any failure; onPostExecute then reports the result on the UI thread.
     */
    public class PostFeeDetails extends AsyncTask<String, Void, String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            StringBuilder data = new StringBuilder();
            try {

                if(NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                    HttpClient client = new DefaultHttpClient();

                    HttpPost post = new HttpPost(urls[0]);
                    Log.d("Fees", urls[0]);

                    // getFeesData runs twice, once for the log and once for the body, and each
                    // call builds a fresh payload from the preferences.
                    Log.d("Fees", getFeesData().toString());

                    post.setEntity(new StringEntity(getFeesData().toString()));
                    post.addHeader("content-type", "application/json;charset=UTF-8");
                    post.setHeader("accept", "application/json");
                    HttpResponse response = client.execute(post);
                    // A status of 400 or above is turned into an exception so that it takes the
                    // same null path as a network error; any lower status has its body read in
                    // full, with lines joined and no newlines.
                    if (response.getStatusLine().getStatusCode() >= 400) {
                        throw new Exception(response.getStatusLine().toString());
                    }

                    BufferedReader reader = new BufferedReader(new InputStreamReader(
                            response.getEntity().getContent()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        data.append(line);
                    }
                }
                else{
                    // Having no network also ends in a null result.
                    throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                }
            } catch (Exception e) {
                // The fees did not reach the server, so they are kept and no success is shown.
                return null;
            }
            return data.toString();
        }

        @Override
        protected void onPostExecute(String responseData) {
            super.onPostExecute(responseData);
            // A null result gives a short "Failed" toast, and the screen stays open.
            if (responseData == null) {
                Toast.makeText(PaymentSuccessActivity.this, "Failed", Toast.LENGTH_SHORT).show();
                return;
            }
            Log.d("Data", responseData);
            // Putting null removes the key, so a later getFeesData finds no saved list; commit
            // writes synchronously before the next screen opens.
            editor.putString("FeeList", null);
            editor.putString("ExtraFeeList", null);
            editor.commit();

            Toast.makeText(PaymentSuccessActivity.this, "Payment Successfully", Toast.LENGTH_SHORT).show();
            // Opens the parent main screen after a successful upload; this activity is not
            // finished.
            Intent myintent = new Intent(PaymentSuccessActivity.this, MainActivityParent.class);
            startActivity(myintent);

        }
    }
}
