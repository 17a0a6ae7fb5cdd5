/*
 * Shows the fee particulars of the schedules a parent picked, keeps their total current, and hands
 * them to the payment screen. onCreate takes the chosen schedules as a JSON string, plus the
 * schedule list and the fee count, from the intent. If a network is up, it posts that string to
 * the fee-particulars endpoint for the currently selected child. GetParticulars parses the reply
 * into ParticularList and ParticularLimitList, binds them to the adapter, and recomputes the total
 * whenever the adapter reports a change. The pay button writes ParticularList to shared
 * preferences as FeeList before starting PaymentActivity, so what is saved is whatever rows and
 * counts the list holds at that moment.
 */
package com.sellanex.adarshvidyalaya.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ebs.android.sdk.PaymentActivity;
import com.sellanex.adarshvidyalaya.R;
import com.sellanex.adarshvidyalaya.adapter.ScheduleFeeParticularAdapter;
import com.sellanex.adarshvidyalaya.controls.SchoolStuffDialog;
import com.sellanex.adarshvidyalaya.dlogic.ParentDetails;
import com.sellanex.adarshvidyalaya.dlogic.ScheduleData;
import com.sellanex.adarshvidyalaya.dlogic.ScheduleFeeCount;
import com.sellanex.adarshvidyalaya.dlogic.ScheduleFeeParticular;
import com.sellanex.adarshvidyalaya.dlogic.ScheduleFeeParticularLimit;
import com.sellanex.adarshvidyalaya.network.NetworkDetails;
import com.sellanex.adarshvidyalaya.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fee particulars of the selected schedules, with their total. Pay saves them as FeeList and
 * opens the payment gateway.
 */
public class SchoolFeesActivity extends Activity {

    String url;
    /**
     * The request body, posted unchanged; it is never parsed on this screen.
     */
    String FeesArray;
    ArrayList<ScheduleData> ScheduleList;
    ScheduleFeeCount feeCount;
    /**
     * Filled once by GetParticulars; showTotal and saveFeeList both read this list, so the shown
     * total and the saved FeeList come from the same rows and counts.
     */
    List<ScheduleFeeParticular> ParticularList = new ArrayList<>();
    List<ScheduleFeeParticularLimit> ParticularLimitList = new ArrayList<>();
    ScheduleFeeParticularAdapter adapter;
    private ListView lv_particulars;
    private TextView tv_total;
    private SharedPreferences sPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_fees);
        FeesArray = getIntent().getStringExtra("FeesArray");
        feeCount = (ScheduleFeeCount) getIntent().getSerializableExtra("ScheduleFeeCount");
        ScheduleList = (ArrayList<ScheduleData>) getIntent().getSerializableExtra("ScheduleList");
        // The preferences file named by a string resource; saveFeeList writes FeeList into it.
        sPref = getSharedPreferences(getResources().getString(R.string.spref_name), MODE_PRIVATE);
        lv_particulars = (ListView) findViewById(R.id.lv_particulars);
        tv_total = (TextView) findViewById(R.id.tv_total);

        findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Run before the payment screen starts so that FeeList is already stored when
                // PaymentActivity opens; pressed before the particulars load, it saves an empty
                // array.
                saveFeeList();
                Intent merchantActivity = new Intent(getApplicationContext(), PaymentActivity.class);
                startActivity(merchantActivity);
            }
        });

        try {
            if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
            // The id of the child at ParentDetails' selected index; with no children loaded, the
            // get throws and the catch shows that exception's message as a toast instead of
            // loading anything.
            String id = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
            // The child goes in the query string while the chosen schedules go in the request
            // body.
            url = SchoolHelper.backend_path + "api/SchoolFees/GetScheduleFeeParticulars?StudentMapStdDivId=" + id;
            new GetParticulars().execute(url);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    // Shows the total of the rows' totals
    private void showTotal() {
        // An int sum: rows with totals 1200 and 350 show 1550, and an empty list shows 0.
        int total = 0;
        for (ScheduleFeeParticular particular : ParticularList) {
            total = total + particular.getTotalAmount();
        }
        tv_total.setText("" + total);
    }

    // Saves the particulars as FeeList, in the form that PaymentSuccessActivity posts
    private void saveFeeList() {
        JSONArray feeList = new JSONArray();
        try {
            for (ScheduleFeeParticular particular : ParticularList) {
                JSONObject fee = new JSONObject();
                fee.put("ParticularMappingStandardScheduleFeeId", particular.getParticularMappingStandardScheduleFeeId());
                fee.put("Amount", particular.getAmount());
                fee.put("ParticularId", particular.getParticularId());
                fee.put("ParticularName", particular.getParticularName());
                fee.put("ScheduleFeeName", particular.getScheduleFeeName());
                fee.put("ScheduleFeeId", particular.getScheduleFeeId());
                fee.put("ParticularsCount", particular.getParticularsCount());
                fee.put("TotalAmount", particular.getTotalAmount());
                feeList.put(fee);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // commit writes synchronously, so the value is stored before the click handler goes on to
        // start the payment screen. A JSONException part-way leaves only the rows built so far,
        // and those are what is saved.
        sPref.edit().putString("FeeList", feeList.toString()).commit();
    }

    /**
     * Posts the selected schedules (FeesArray) and fills the list with their particulars and the
     * particular limits.
     */
    private class GetParticulars extends AsyncTask<String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(SchoolFeesActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Backing out of the cancelable dialog cancels the request; the cancelled task
                    // then skips onPostExecute, so the list stays empty.
                    GetParticulars.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... urls) {
            StringBuilder data = new StringBuilder();
            try {
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(urls[0]);
                Log.d("Fees", urls[0]);
                post.setEntity(new StringEntity(FeesArray));
                post.addHeader("content-type", "application/json;charset=UTF-8");
                post.setHeader("accept", "application/json");
                HttpResponse response = client.execute(post);
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line;
                // Lines are joined without separators, which leaves a JSON reply intact.
                while ((line = reader.readLine()) != null) {
                    data.append(line);
                }
            } catch (Exception e) {
                // Any failure leaves data empty or partial; onPostExecute then fails to parse it
                // and shows the no-internet message.
                Log.e("Fees", "" + e.getMessage());
            }
            return data.toString();
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            dialog.dismiss();
            try {
                // An empty or non-JSON response throws JSONException here, so the catch below
                // covers network failures as well as malformed replies.
                JSONObject obj = new JSONObject(response);
                JSONArray particulars = obj.getJSONArray("Particulars");
                for (int i = 0; i < particulars.length(); i++) {
                    JSONObject p = particulars.getJSONObject(i);
                    // Each particular needs all eight keys; a missing one throws and stops the
                    // load. Rows added before it stay in ParticularList and would be saved by the
                    // pay button, though none are shown because the adapter is never set.
                    ParticularList.add(new ScheduleFeeParticular(p.getInt("ParticularMappingStandardScheduleFeeId"),
                            p.getInt("ParticularId"), p.getString("ParticularName"), p.getString("ScheduleFeeName"),
                            p.getInt("ScheduleFeeId"), p.getInt("Amount"), p.getInt("ParticularsCount"), p.getInt("TotalAmount")));
                }
                // Each limit carries the ParticularId it applies to; both lists go to the adapter
                // together.
                JSONArray limits = obj.getJSONArray("ParticularLimits");
                for (int i = 0; i < limits.length(); i++) {
                    JSONObject l = limits.getJSONObject(i);
                    ParticularLimitList.add(new ScheduleFeeParticularLimit(l.getInt("ParticularId"), l.getInt("Limit")));
                }
                adapter = new ScheduleFeeParticularAdapter(SchoolFeesActivity.this, ParticularList, ParticularLimitList, ScheduleList, feeCount);
                // The counters change the rows' totals, and so the total
                adapter.registerDataSetObserver(new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        showTotal();
                    }
                });
                lv_particulars.setAdapter(adapter);
                // Called directly because registering the observer does not fire it; without this
                // call the total would stay blank until the first change.
                showTotal();
            } catch (JSONException e) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
