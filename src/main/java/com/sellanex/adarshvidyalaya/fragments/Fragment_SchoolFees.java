/*
 * Shows the fee schedules of the currently selected child and lets the user tick them, with a
 * select-all box. onCreateView reads the child's division-roll id, name and division from
 * ParentDetails, fills the header and toolbar, and starts GetSchedule with the fee URL.
 * GetSchedule shows a progress dialog, fetches the URL off the main thread, then parses the JSON
 * array into ScheduleList, binds it through a ScheduleFeeAdapter and wires the select-all
 * checkbox. The list, adapter and views are fields shared by the fragment and its inner task, so
 * the task reads the views that onCreateView assigned.
 */
package com.sellanex.adarshvidyalaya.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.adarshvidyalaya.R;
import com.sellanex.adarshvidyalaya.adapter.ScheduleFeeAdapter;
import com.sellanex.adarshvidyalaya.controls.SchoolStuffDialog;
import com.sellanex.adarshvidyalaya.dlogic.ParentDetails;
import com.sellanex.adarshvidyalaya.dlogic.ScheduleData;
import com.sellanex.adarshvidyalaya.network.NetworkDetails;
import com.sellanex.adarshvidyalaya.support.Helper;
import com.sellanex.adarshvidyalaya.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_SchoolFees extends Fragment {

    public static Button btn_getFees;
    /**
     * Shared by the adapter and the select-all handlers, so a status changed here shows in the
     * list after notifyDataSetChanged.
     */
    List<ScheduleData> ScheduleList = new ArrayList<>();
    ScheduleFeeAdapter adapter;
    private ListView lv_scheduleList;
    private TextView toolbar_title;
    String url = "";
    CheckBox chk_scheduleStatusAll;
    public LinearLayout ll_SchoolFees;
    private TextView tv_studDetails;
    String StudDivRollId = "";

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        try {



            // The id is appended at execute time, so a StudDivRollId of "12" makes the task fetch
            // ...GetStudentFeeDetails?StudentMapStdDivId=12.
            url = SchoolHelper.backend_path + "api/SchoolFees/GetStudentFeeDetails?StudentMapStdDivId=";
            // The selected index must be valid for getChildDatas(); otherwise the exception lands
            // in the catch below before inflation and the method returns a null view.
            StudDivRollId =ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
            String studName=ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStudent_name();
            String studStdDiv = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_name();
            view = inflater.inflate(R.layout.fragment_schoolfees, container, false);
            toolbar_title=(TextView) getActivity().findViewById(R.id.toolbar_title);
            btn_getFees=(Button) view.findViewById(R.id.btn_getFees);
            lv_scheduleList=(ListView) view.findViewById(R.id.lv_scheduleList);
            chk_scheduleStatusAll=(CheckBox) view.findViewById(R.id.chk_scheduleStatusAll);
            ll_SchoolFees=(LinearLayout) view.findViewById(R.id.ll_SchoolFees);
            tv_studDetails=(TextView) view.findViewById(R.id.tv_studDetails);
            tv_studDetails.setText(studName+" | "+studStdDiv);

            toolbar_title.setText(Helper.getPri_title());
            toolbar_title.setGravity(Gravity.CENTER);


            // Without a network, an exception carrying the string resource's message is thrown so
            // it reaches the same logging catch; the inflated view is still returned, with no rows
            // loaded.
            if (NetworkDetails.isNetworkAvailable(getContext()))
            {
                new GetSchedule().execute(url+StudDivRollId);
            }
            else
            {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
        } catch (Exception ex) {
            Log.e("Error",ex.getMessage());
        }

        return view;

    }

    /**
     * An inner, non-static class so it can fill the fragment's list and views directly.
     */
    public class GetSchedule extends AsyncTask<String, Void ,String> {
        /**
         * Built with getContext() when the task is constructed, so the fragment must be attached
         * at that point.
         */
        private Dialog dialog = new SchoolStuffDialog(getContext());
        private Exception error;

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            dialog.show();
            // A dismissal while the request is still running cancels the task, and a cancelled
            // AsyncTask does not run onPostExecute.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    GetSchedule.this.cancel(true);
                }
            });

        }

        @Override
        protected String doInBackground(String... strings) {
            StringBuilder response = new StringBuilder();
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet httpget = new HttpGet();
                httpget.setURI(new URI(strings[0]));
                Log.d("Data",strings[0]);
                Log.e("Data",strings[0]);
                HttpResponse httpResponse = client.execute(httpget);
                BufferedReader rd = new BufferedReader(
                        new InputStreamReader(
                                httpResponse.getEntity().getContent()
                        )
                );
                String line;
                // readLine drops line breaks, so the lines are joined with no separator; this is
                // harmless for JSON.
                while ((line = rd.readLine()) != null) {
                    response.append(line);
                }
            } catch (Exception e) {
                // A toast cannot be made on this background thread; onPostExecute shows it.
                error = e;
            } finally {
                // Returning from finally means whatever text was collected, possibly partial or
                // empty, always reaches onPostExecute, with any failure left in error.
                return response.toString();
            }
        }

        @Override
        protected void onPostExecute(String response) {
            Log.d("Data",response);

            dialog.dismiss();
            // After the toast, parsing still runs; an empty response makes new JSONArray throw,
            // which is caught, leaving the section visible but the list unchanged.
            if (error != null) {
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
            JSONObject jsonObject;
            try {
                ll_SchoolFees.setVisibility(View.VISIBLE);
                JSONArray jArray=new JSONArray(response);
                // A recreated view runs this task again on the same list, so the old rows go first.
                ScheduleList.clear();

                for (int i = 0; i < jArray.length(); i++) {
                    jsonObject = jArray.getJSONObject(i);
                    // Every element needs all four keys with these types; a missing one throws
                    // JSONException, which stops the loop, keeps the rows added so far and skips
                    // binding the adapter.
                    String ScheduleFeeName=jsonObject.getString("ScheduleFeeName");
                    int ScheduleFeeId=jsonObject.getInt("ScheduleFeeId");
                    int MultipleFeeId=jsonObject.getInt("MultipleFeeId");
                    boolean isReceipt=jsonObject.getBoolean("IsReceipt");

                    // Every row starts unticked.
                    ScheduleList.add(new ScheduleData(ScheduleFeeName,ScheduleFeeId, false, MultipleFeeId, isReceipt));
                }
                adapter=new ScheduleFeeAdapter(getActivity(),ScheduleList);
                lv_scheduleList.setAdapter(adapter);
                chk_scheduleStatusAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked){
                            // Posting to the main looper defers the update until this listener has
                            // returned.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    for (int i = 0; i < ScheduleList.size(); i++) {
                                        ScheduleData scheduleData = ScheduleList.get(i);
                                        // Select-all ticks only a row with no multiple fee whose
                                        // schedule id is not 1, or a multiple-fee row not yet
                                        // receipted. For example, MultipleFeeId 0 with schedule id
                                        // 1 stays unticked, MultipleFeeId 5 with IsReceipt true
                                        // stays unticked, and MultipleFeeId 5 with IsReceipt false
                                        // is ticked.
                                        if (((scheduleData.getMultipleFeeId() == 0 && scheduleData.getScheduleId() != 1) || (!scheduleData.isReceipt() && scheduleData.getMultipleFeeId() != 0))) {
                                            scheduleData.setStatus(true);
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                        else{
                            // Unchecking clears every row, including rows that select-all skipped
                            // or that the user ticked by hand.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    for(int i=0;i<ScheduleList.size();i++){
                                        ScheduleList.get(i).setStatus(false);
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }

                    }
                });
                // Refreshes the list view after the rows are set, before any checkbox change has
                // happened.
                adapter.notifyDataSetChanged();
            } catch (JSONException jsonex) {
                jsonex.printStackTrace();
            }

            super.onPostExecute(response);
        }




    }
}
