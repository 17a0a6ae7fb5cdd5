/*
 * Lets a teacher send a remark about one student. onCreate reads the roll number, name and
 * std_div_roll_id from the starting intent's extras, shows the first two, and wires the send
 * button. The button rejects a blank remark and a missing network, then builds the remark URL and
 * runs SendRemark. SendRemark posts the id and the remark text as JSON behind a progress dialog.
 * The server's reply is shown as a toast, and the screen closes only when that reply is Success.
 */
package com.sellanex.adarshvidyalaya.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.adarshvidyalaya.R;
import com.sellanex.adarshvidyalaya.SchoolStuff;
import com.sellanex.adarshvidyalaya.controls.SchoolStuffDialog;
import com.sellanex.adarshvidyalaya.network.NetworkDetails;
import com.sellanex.adarshvidyalaya.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * Gives a student found by the search a written remark.
 */
public class RemarkStudent extends Activity {

    /**
     * Copied from the intent extras in onCreate; std_div_roll_id is the only one sent to the
     * server, and the other two are only displayed.
     */
    String RollNo, StudentName, std_div_roll_id;
    private EditText remark_edt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark_student);
        // The intent must carry extras; with none, getExtras returns null and the next line fails.
        Bundle bundle = getIntent().getExtras();
        RollNo = bundle.getString("RollNo");
        StudentName = bundle.getString("StudentName");
        std_div_roll_id = bundle.getString("std_div_roll_id");
        ((TextView) findViewById(R.id.roll_no)).setText(RollNo);
        ((TextView) findViewById(R.id.student_name)).setText(StudentName);
        remark_edt = (EditText) findViewById(R.id.remark_edt);

        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Trimming makes a remark of only spaces count as empty, though the text sent
                    // later is the untrimmed one.
                    if (remark_edt.getText().toString().trim().isEmpty()) {
                        Toast.makeText(RemarkStudent.this, "Please Provide Remark", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!NetworkDetails.isNetworkAvailable(RemarkStudent.this)) {
                        // Thrown rather than toasted here so that the catch below shows its
                        // message the same way as any other failure.
                        throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                    }
                    // The URL is the teacher API base followed by two string resources, so
                    // changing the endpoint means editing those resources.
                    String remark_url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_remark) + getResources().getString(R.string.insert_student_remark);
                    new SendRemark().execute(remark_url);
                } catch (Exception e) {
                    Toast.makeText(RemarkStudent.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts the remark for std_div_roll_id. The reply is a JSON string: its quotes are dropped.
     */
    private class SendRemark extends AsyncTask<String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(RemarkStudent.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
            // The dialog is cancelable, so backing out of it cancels the post; a cancelled
            // AsyncTask does not reach onPostExecute, so no toast or finish follows.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    SendRemark.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                JSONObject data = new JSONObject();
                data.put("StdDivRollId", std_div_roll_id);
                data.put("Remark", remark_edt.getText().toString());
                SchoolStuff.log("remark", " " + data.toString());
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(params[0]);
                post.setEntity(new StringEntity(data.toString()));
                post.addHeader("content-type", "application/json");
                post.setHeader("accept", "application/json");
                HttpResponse response = client.execute(post);
                BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                // Only the first line of the body is read. A quoted reply such as "Success" loses
                // its first and last character and becomes Success. An empty body makes line null,
                // the substring throws, and the catch turns that into Failed.
                String line = rd.readLine();
                return line.substring(1, line.length() - 1);
            } catch (Exception e) {
                return "Failed";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            Toast.makeText(RemarkStudent.this, result, Toast.LENGTH_SHORT).show();
            // The comparison is exact and case-sensitive; any other reply, Failed included, leaves
            // the screen open with the remark still typed so it can be sent again.
            if (result.equals("Success")) {
                finish();
            }
        }
    }
}
