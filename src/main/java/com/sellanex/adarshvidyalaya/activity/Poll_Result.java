/*
 * Shows the results of one poll. The poll id comes from the intent extras, and the result endpoint
 * is built from the "role_name" stored in preferences. ResponseHandler fetches the JSON with a GET
 * on a background thread while a dialog is shown, then displayData fills a RecyclerView through
 * Poll_Result_Adapter with a single PollResults entry and draws a bar chart with one bar per
 * option's percentage. FindComponents must run first, because it sets sPref, question_id and the
 * views that the task and displayData use.
 */
package com.sellanex.adarshvidyalaya.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.sellanex.adarshvidyalaya.R;
import com.sellanex.adarshvidyalaya.adapter.Poll_Result_Adapter;
import com.sellanex.adarshvidyalaya.controls.SchoolStuffDialog;
import com.sellanex.adarshvidyalaya.dlogic.OptionResult;
import com.sellanex.adarshvidyalaya.dlogic.PollResults;
import com.sellanex.adarshvidyalaya.network.NetworkDetails;
import com.sellanex.adarshvidyalaya.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Poll_Result extends Activity {

    /**
     * Role-specific base endpoint; the poll id query is appended in doInBackground.
     */
    String url;
    /**
     * Read from the "polls_id" extra and sent as the Polls_Id query value.
     */
    String question_id;

    private SharedPreferences sPref;
    private TextView toolbar_title;
    private TextView back_btn;
    private TextView question_text;

    private RecyclerView result_rcv;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    PollResults poll_result;
    OptionResult optionResult;

    ArrayList<PollResults> pollResultsArrayList;
    ArrayList<OptionResult> optionResults;

    /**
     * Chart state rebuilt in displayData: one BarEntry per option, wrapped in a data set and then
     * in chart data.
     */
    BarEntry barEntry;
    ArrayList<BarEntry> barEntryArrayList;
    BarDataSet barDataSet;
    BarData barData;

    String question;

    private BarChart barChart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poll_result_layout);
        try {
            FindComponents();
            // When offline, the no-internet message is thrown and shown as a toast, and no request
            // is made.
            if(NetworkDetails.isNetworkAvailable(Poll_Result.this)) {


                // Roles are matched ignoring case; anything other than teacher or parents,
                // including an empty stored role, uses the principal endpoint.
                String role_name = sPref.getString("role_name", "");
                if (role_name.equalsIgnoreCase(getString(R.string.role_teacher))) {
                    url = SchoolHelper.teacher_api_path
                            + getResources().getString(R.string.api_tch_polls)
                            + getResources().getString(R.string.get_polls_result);
                }
                // From Parent side
                else if (role_name.equalsIgnoreCase(getString(R.string.role_parents))) {

                    url = SchoolHelper.parent_api_path
                            + getResources().getString(R.string.api_pt_polls)
                            + getResources().getString(R.string.get_polls_result);
                } else {

                    url = SchoolHelper.principal_api_path
                            + getResources().getString(R.string.api_pr_polls)
                            + getResources().getString(R.string.get_polls_result);
                }

                //getting the poll result
                new ResponseHandler().execute(url);
            } else {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }

        }
        catch (Exception e){
            Toast.makeText(this,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Loads fonts from assets, reads the poll extras, opens preferences and sets up the views. Any
     * exception here, such as missing extras, only shows a toast, and later steps run with
     * whatever was already set.
     */
    private void FindComponents() {

        try {
            Typeface font_face = Typeface.createFromAsset(getAssets(),"OpenSans-Regular.ttf");
            Typeface font_awesome = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");



            Bundle bundle = getIntent().getExtras();
            question_id=bundle.getString("polls_id");
            question = bundle.getString("polls_question");

            sPref = getSharedPreferences(getString(R.string.spref_name), MODE_PRIVATE);

            toolbar_title = (TextView) findViewById(R.id.toolbar_title_new);
            back_btn = (TextView) findViewById(R.id.back_btn);
            result_rcv = (RecyclerView)findViewById(R.id.result_rcv);
            question_text = (TextView)findViewById(R.id.question);

            toolbar_title.setText("Poll Result");
            toolbar_title.setTypeface(font_face);
            // Placeholder heading until displayData replaces it with the question text from the
            // server.
            question_text.setText("Q .");
            question_text.setTypeface(font_face,Typeface.BOLD);
            back_btn.setTypeface(font_awesome);
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            barChart=(BarChart)findViewById(R.id.chart1);
            result_rcv.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(Poll_Result.this, LinearLayoutManager.VERTICAL,false);
            result_rcv.setLayoutManager(layoutManager);



        }
        catch (Exception e){
            Toast.makeText(this,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }
    // fetches the poll result and hands it to displayData

    private class ResponseHandler extends AsyncTask<String,Void,String> {

        /**
         * Loading dialog that is shown while the request runs.
         */
        private Dialog dialog;

        ResponseHandler() {
            dialog = new SchoolStuffDialog(Poll_Result.this);
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
            // If the dialog is dismissed before the task ends, the task is cancelled, so AsyncTask
            // skips onPostExecute and nothing is displayed.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    ResponseHandler.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            StringBuffer sb = new StringBuffer("");
            try{
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                // All three branches append the same "?Polls_Id=" query, so the URL does not
                // depend on the role; for example, id 7 gives base + "?Polls_Id=7". params[0] is
                // changed in place.
                String role_name = sPref.getString("role_name","");
                if (role_name.equalsIgnoreCase(getString(R.string.role_parents))) {

                    params[0]=params[0]+"?Polls_Id="+question_id;
                }
               else if (role_name.equalsIgnoreCase(getString(R.string.role_teacher))) {

                    params[0]=params[0]+"?Polls_Id="+question_id;
                }
                 else {

                    params[0]=params[0]+"?Polls_Id="+question_id;
                }



                Log.e("poll_result", " " + params[0]);
                httpGet.setURI(new URI(params[0]));
                HttpResponse httpResponse = httpClient.execute(httpGet);
                BufferedReader reader = new BufferedReader(new InputStreamReader
                        (httpResponse.getEntity().getContent()));
                String inputStr;
                while ((inputStr = reader.readLine()) != null)
                    sb.append(inputStr);
                System.out.println(sb.toString());
                reader.close();
            }catch(Exception e){
                // Errors are only printed; the finally block still returns whatever was read, so a
                // failed request reaches displayData as an empty string.
                System.out.println(e.getCause());
            }
            finally {
                return sb.toString();
            }
        }
        @Override
        protected void onPostExecute(String jsonData) {
            super.onPostExecute(jsonData);
            // The dialog is closed before the result is shown; the task has already finished, so
            // its dismiss listener has no effect here.
            dialog.dismiss();
            displayData(jsonData);
        }
    }

    // builds the Poll Result list and chart and binds them to the views
    private void displayData(String jsonData) {
        try{
            Typeface font_face = Typeface.createFromAsset(getAssets(),"OpenSans-Regular.ttf");
            JSONObject obj = new JSONObject(jsonData);

                pollResultsArrayList = new ArrayList<>();
                poll_result = new PollResults();

                // optString gives "" and optInt gives 0 for missing keys, so only "optionsResult"
                // is required; if it is absent, getJSONArray throws and the no-internet toast is
                // shown.
                poll_result.setPolls_Mapping_Question_Id(obj.optString("Polls_Mapping_Question_Id"));
                poll_result.setPolls_Question(obj.optString("Polls_Question"));

                question_text.setText("Q . "+obj.optString("Polls_Question"));
                question_text.setTypeface(font_face, Typeface.BOLD);

                poll_result.setPolls_Question_Image_Name(obj.optString("Polls_Question_Image_Name"));
                poll_result.setPolls_Question_Image_Path(obj.optString("Polls_Question_Image_Path"));
                poll_result.setOptionTypeId(obj.optString("OptionTypeId"));
                poll_result.setQuestionTypeId(obj.optString("QuestionTypeId"));
                poll_result.setAnsweredByCount(obj.optString("AnsweredByCount"));
                poll_result.setViewedByCount(obj.optInt("ViewedByCount"));
                poll_result.setResult(obj.optString("Result"));

                JSONArray arr = obj.getJSONArray("optionsResult");
                optionResults = new ArrayList<>();
                barEntryArrayList=new ArrayList<>();
                // k numbers the options from 1 and is used both as the bar's x position and as the
                // option number, so the bars line up with the list; for example, percentages 50,
                // 30 and 20 give bars at x = 1, 2 and 3 with those heights.
                int k =1;
                for (int j = 0; j<arr.length();j++){
                    JSONObject jsonObject = arr.getJSONObject(j);
                    optionResult = new OptionResult();
                    // The percentage is read as an int; a missing or non-numeric value becomes 0.
                    int percentage=jsonObject.optInt("Option_Percentage");

                    barEntry =new BarEntry(k,percentage);
                    optionResult.setOption_no(k);
                    k++;
                    optionResult.setPolls_Mapping_Questions_Mapping_Options_Id(jsonObject.optString("Polls_Mapping_Questions_Mapping_Options_Id"));
                    optionResult.setOptionValue(jsonObject.optString("OptionValue"));
                    optionResult.setOptionImage(jsonObject.optString("OptionImage"));
                    optionResult.setOption_Answered_Count(jsonObject.optInt("Option_Answered_Count"));
                    optionResult.setOption_Percentage(jsonObject.optInt("Option_Percentage"));

                    optionResults.add(optionResult);
                    barEntryArrayList.add(barEntry);

                }
                barDataSet =new BarDataSet(barEntryArrayList,"Poll Result");
                barDataSet.setColor(getResources().getColor(R.color.colorAt));
                barData=new BarData(barDataSet);
                barChart.setData(barData);
                barChart.setDrawValueAboveBar(true);
                barChart.getXAxis().setDrawAxisLine(false);
                // The x labels are hidden because positions are only option numbers; each bar's
                // value is drawn above it instead.
                barChart.getXAxis().setDrawLabels(false);
                barChart.getDescription().setEnabled(false);
                barChart.animateXY(500,500);
                // Redraws the chart with the new data after the animation is set.
                barChart.invalidate();


            // The list always holds exactly one PollResults, which carries every option's result.
            poll_result.setOptionResults(optionResults);
                pollResultsArrayList.add(poll_result);
            for(int i=0;i<pollResultsArrayList.size();i++){
                Log.e("DATA"," "+pollResultsArrayList.get(i).getPolls_Question()+" "+pollResultsArrayList.get(i).getAnsweredByCount());
            }

            adapter=new Poll_Result_Adapter(Poll_Result.this,pollResultsArrayList);
            result_rcv.setAdapter(adapter);
            Log.e("JSONOBJ", " " + obj);

        } catch (JSONException e) {
            e.printStackTrace();
            // An empty or broken reply, as after a failed request, is reported like any other
            // failure.
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
        catch (Exception e){
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }
}
