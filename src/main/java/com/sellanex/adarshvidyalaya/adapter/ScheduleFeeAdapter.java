/*
 * Backs a list of fee schedules in which each row shows a number, the schedule name, and either a
 * checkbox or a receipt button. Checking a row selects that row and the eligible rows before it.
 * Unchecking a row clears it and the eligible rows after it. Both changes are posted to the main
 * looper and then redraw the rows from the shared ScheduleList. Each getView also reattaches the
 * get-fees button listener, which gathers the selected schedules as JSON, counts the eligible ones
 * and starts SchoolFeesActivity with both plus the whole list.
 */
package com.sellanex.adarshvidyalaya.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.adarshvidyalaya.R;
import com.sellanex.adarshvidyalaya.activity.SchoolFeesActivity;
import com.sellanex.adarshvidyalaya.dlogic.ScheduleData;
import com.sellanex.adarshvidyalaya.dlogic.ScheduleFeeCount;
import com.sellanex.adarshvidyalaya.fragments.Fragment_SchoolFees;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Selection lives in each ScheduleData's status flag, so the list given to the constructor is
 * changed in place and later passed on to the next screen.
 */
public class ScheduleFeeAdapter extends BaseAdapter {

    /**
     * Public, written by the checkbox handlers and read and serialized by the get-fees handler.
     */
    public List<ScheduleData> ScheduleList;
    Context context;
    LayoutInflater inflater;
    /**
     * Holds only the button of the row built most recently; the click listener is attached while
     * it still points at that row's button.
     */
    Button btn_ViewReceipt;

    public ScheduleFeeAdapter(Context context, List<ScheduleData> scheduleList) {
        this.context = context;
        this.ScheduleList = scheduleList;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return this.ScheduleList.size();
    }

    @Override
    public Object getItem(int i) {
        return this.ScheduleList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The passed convertView is ignored and a new row is inflated on every call, so each row
        // starts from the layout's default visibilities.
        convertView = inflater.inflate(R.layout.row_fee_schedule, null);

        TextView tv_ListId, tv_ScheduleName;
        CheckBox chk_ScheduleStatus;


        tv_ListId = (TextView) convertView.findViewById(R.id.tv_listId);
        tv_ScheduleName = (TextView) convertView.findViewById(R.id.tv_scheduleName);
        chk_ScheduleStatus = (CheckBox) convertView.findViewById(R.id.chk_scheduleStatus);
        btn_ViewReceipt = (Button) convertView.findViewById(R.id.btn_ViewReceipt);


        final ScheduleData schedule = this.ScheduleList.get(position);

        // Shows a 1-based number, e.g. position 0 displays 1.
        tv_ListId.setText("" + (position + 1));
        tv_ScheduleName.setText(schedule.getScheduleName());
        // The checked state is set before the listener is attached below, so binding a row does
        // not start the select or clear passes.
        chk_ScheduleStatus.setChecked(schedule.isStatus());

        // Unpaid schedules show the checkbox, paid ones show the receipt button instead
        if (schedule.getMultipleFeeId() == 0 && !schedule.isReceipt()) {
            chk_ScheduleStatus.setVisibility(View.VISIBLE);
            // With no multiple fee id, schedule id 1 keeps its space but hides its checkbox, so it
            // cannot be toggled by hand.
            if (schedule.getScheduleId() == 1)
                chk_ScheduleStatus.setVisibility(View.INVISIBLE);

        } else if (schedule.getMultipleFeeId() != 0 && !schedule.isReceipt()) {

            // With a multiple fee id, schedule id 1 keeps a visible checkbox.
            chk_ScheduleStatus.setVisibility(View.VISIBLE);
            if (schedule.getScheduleId() == 1)
                chk_ScheduleStatus.setVisibility(View.VISIBLE);

        } else {
            // Reached only when isReceipt is true, since both earlier branches require it to be
            // false.
            btn_ViewReceipt.setVisibility(View.VISIBLE);
            chk_ScheduleStatus.setVisibility(View.GONE);
        }

        chk_ScheduleStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (isChecked) {
                    // Posting defers the list change and the redraw until after the current check
                    // callback returns.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {

                            // Walks rows 0 through position inclusive, e.g. checking position 2
                            // visits rows 0, 1 and 2. A row without a multiple fee id is selected
                            // unless its schedule id is 1. A row with one is selected unless it is
                            // a receipt.
                            for (int i = 0; i < position + 1; i++) {
                                ScheduleData selectedSchedule = ScheduleList.get(i);
                                if (selectedSchedule.getMultipleFeeId() == 0 && selectedSchedule.getScheduleId() != 1) {
                                    selectedSchedule.setStatus(true);

                                } else if (!selectedSchedule.isReceipt() && selectedSchedule.getMultipleFeeId() != 0) {
                                    selectedSchedule.setStatus(true);
                                }
                            }
                            // Redraws so the earlier rows now appear checked.
                            notifyDataSetChanged();
                        }
                    });

                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {


                            // Walks from position to the end, e.g. unchecking row 1 of four clears
                            // rows 1 to 3 and leaves row 0. Rows without a multiple fee id are
                            // cleared unconditionally. Rows with one keep their status only if
                            // they are receipts.
                            for (int i = position; i < ScheduleList.size(); i++) {
                                ScheduleData selectedSchedule = ScheduleList.get(i);
                                if (selectedSchedule.getMultipleFeeId() == 0) {
                                    selectedSchedule.setStatus(false);

                                } else if (selectedSchedule.getMultipleFeeId() != 0) {
                                    if (!selectedSchedule.isReceipt())
                                        selectedSchedule.setStatus(false);
                                }
                            }
                            notifyDataSetChanged();
                        }
                    });

                }
            }
        });


        btn_ViewReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The receipt address is built from the row's multiple fee id and opened by
                // whatever app handles ACTION_VIEW for it.
                String url = "https://fees-portal.example/VR?Mid=" + schedule.getMultipleFeeId();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
            }
        });


        // The static button in Fragment_SchoolFees gets a new listener on every getView, and the
        // last one set is kept. It reads ScheduleList at click time, so it sees the current
        // selections whichever row set it.
        Fragment_SchoolFees.btn_getFees.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                JSONArray selectedSchedules = new JSONArray();
                int SelectedScheduleCount = 0;

                for (int i = 0; i < ScheduleList.size(); i++) {
                    // The two clauses together reduce to isStatus(), whatever the multiple fee id
                    // is.
                    if (ScheduleList.get(i).isStatus() && ScheduleList.get(i).getMultipleFeeId() == 0 ||
                            ScheduleList.get(i).isStatus() && ScheduleList.get(i).getMultipleFeeId() != 0) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            Log.e("Schedules", "ScheduleFeeName " + ScheduleList.get(i).getScheduleName() + "Status " + ScheduleList.get(i).isStatus() + "ScheduleMultipleId " + ScheduleList.get(i).getMultipleFeeId());
                            jsonObject.put("ScheduleFeeName", ScheduleList.get(i).getScheduleName());
                            // Reads the ScheduleId field directly rather than through its getter.
                            jsonObject.put("SchedulefeeId", ScheduleList.get(i).ScheduleId);
                            selectedSchedules.put(jsonObject);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Continues only when at least one schedule is selected; otherwise it shows a
                // toast.
                if (selectedSchedules.length() > 0) {

                    // Counts every schedule whose id is not 1, selected or not, e.g. schedule ids
                    // 1, 2 and 3 give 2.
                    for (ScheduleData scheduleData : ScheduleList) {
                        if (scheduleData.getMultipleFeeId() == 0 && scheduleData.getScheduleId() != 1) {
                            SelectedScheduleCount = SelectedScheduleCount + 1;
                        } else if (scheduleData.getMultipleFeeId() != 0 && scheduleData.getScheduleId() != 1) {
                            SelectedScheduleCount = SelectedScheduleCount + 1;
                        }
                    }

                    // Passing Fees Count && Schedule Fees Count..
                    ScheduleFeeCount feeCount = new ScheduleFeeCount(SelectedScheduleCount, selectedSchedules.length());

                    // The selected schedules travel as a JSON string and the counts as a
                    // ScheduleFeeCount extra. The list is cast to Serializable, and the cast
                    // throws if the list passed to the constructor is not Serializable.
                    Intent in = new Intent(context, SchoolFeesActivity.class);
                    in.putExtra("FeesArray", selectedSchedules.toString());
                    in.putExtra("ScheduleFeeCount", feeCount);
                    in.putExtra("ScheduleList", (Serializable) ScheduleList);
                    context.startActivity(in);

                } else {
                    Toast.makeText(context, "Schedule Not Selected", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return convertView;
    }

}
