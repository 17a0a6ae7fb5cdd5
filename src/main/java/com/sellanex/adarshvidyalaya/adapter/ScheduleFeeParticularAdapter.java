/*
 * Lists fee particulars with a count, a unit amount and a total, and lets the user step the counts
 * of particulars 6 and 7 up and down. The constructor checks the chosen schedules against the
 * particular limits once, to set a lower floor for those two counts. The click handlers change
 * each ScheduleFeeParticular in place and then redraw. Increases are capped by the matching limit
 * entries, decreases stop at the floor, and each step adds or subtracts one unit amount from the
 * total. The stepper is hidden when the two values in ScheduleFeeCount are equal.
 */
package com.sellanex.adarshvidyalaya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellanex.adarshvidyalaya.R;
import com.sellanex.adarshvidyalaya.dlogic.ScheduleData;
import com.sellanex.adarshvidyalaya.dlogic.ScheduleFeeCount;
import com.sellanex.adarshvidyalaya.dlogic.ScheduleFeeParticular;
import com.sellanex.adarshvidyalaya.dlogic.ScheduleFeeParticularLimit;

import java.util.ArrayList;
import java.util.List;

public class ScheduleFeeParticularAdapter extends BaseAdapter {

    Context context;
    List<ScheduleFeeParticular> ParticularList;
    List<ScheduleFeeParticularLimit> ParticularLimitList;
    ArrayList<ScheduleData> ScheduleList;
    List<ScheduleData> ScheduleData = new ArrayList<>();
    ScheduleFeeCount Count;

    // Minimum eBoard count, defaults to 0
    int MinLimitEboardFees = 0;

    // Minimum CCTV count, defaults to 0
    int MinLimitCCTV = 0;

    /**
     * These two particular ids are the only ones that can show the count stepper.
     */
    int ParticularId_eBoard = 6;
    int ParticularId_CCTV = 7;


    LayoutInflater inflater;

    public ScheduleFeeParticularAdapter(Context context, List<ScheduleFeeParticular> particularList,
                                        List<ScheduleFeeParticularLimit> particularLimits,
                                        ArrayList<ScheduleData> ScheduleList, ScheduleFeeCount scheduleFeeCount) {
        this.context = context;
        this.ParticularList = particularList;
        this.ParticularLimitList = particularLimits;
        this.ScheduleList = ScheduleList;
        this.Count = scheduleFeeCount;
        this.inflater = LayoutInflater.from(this.context);

        // Derive the minimum eBoard and CCTV counts from the schedules and their particular limits
        for (ScheduleData scheduleData : ScheduleList) {

            // The CCTV floor becomes 1 when schedule 2 is present and some CCTV limit entry equals
            // 2, or schedule 7 is present and one equals 1. The floor is only ever raised here, so
            // any one match is enough.
            if (scheduleData.getScheduleId() == 2 || scheduleData.getScheduleId() == 7) {
                for (ScheduleFeeParticularLimit scheduleFeeParticularLimit : particularLimits) {
                    if (scheduleData.getScheduleId() == 2) {
                        if (scheduleFeeParticularLimit.getParticularId() == ParticularId_CCTV && scheduleFeeParticularLimit.getLimit() == 2)
                            MinLimitCCTV = 1;
                    }

                    if (scheduleData.getScheduleId() == 7) {
                        if (scheduleFeeParticularLimit.getParticularId() == ParticularId_CCTV && scheduleFeeParticularLimit.getLimit() == 1)
                            MinLimitCCTV = 1;
                    }
                }

            }

            // The eBoard floor becomes 1 when schedule 2 meets an eBoard limit of 3, schedule 5
            // meets a limit of 2, or schedule 9 meets a limit of 1. For example, schedule 5 with
            // an eBoard limit entry of 2 stops decreases at 1.
            if (scheduleData.getScheduleId() == 2 || scheduleData.getScheduleId() == 5 || scheduleData.getScheduleId() == 9) {
                for (ScheduleFeeParticularLimit scheduleFeeParticularLimit : particularLimits) {
                    if (scheduleData.getScheduleId() == 2) {
                        if (scheduleFeeParticularLimit.getParticularId() == ParticularId_eBoard && scheduleFeeParticularLimit.getLimit() == 3)
                            MinLimitEboardFees = 1;
                    }

                    if (scheduleData.getScheduleId() == 5) {
                        if (scheduleFeeParticularLimit.getParticularId() == ParticularId_eBoard && scheduleFeeParticularLimit.getLimit() == 2)
                            MinLimitEboardFees = 1;
                    }

                    if (scheduleData.getScheduleId() == 9) {
                        if (scheduleFeeParticularLimit.getParticularId() == ParticularId_eBoard && scheduleFeeParticularLimit.getLimit() == 1)
                            MinLimitEboardFees = 1;
                    }
                }

            }
        }


    }

    @Override
    public int getCount() {
        return this.ParticularList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the particular.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Ignores convertView and inflates a new row on every call.
        convertView = inflater.inflate(R.layout.row_schedulefee_particular, null);

        TextView tv_IndexId, tv_ParticularName, tv_ParticularCount, tv_FeeAmount, tv_TotalAmount, tv_IncreaseCount, tv_DecreaseCount;

        tv_IndexId = (TextView) convertView.findViewById(R.id.tv_IndexId);
        tv_ParticularName = (TextView) convertView.findViewById(R.id.tv_ParticularName);
        tv_ParticularCount = (TextView) convertView.findViewById(R.id.tv_ParticularCount);
        tv_FeeAmount = (TextView) convertView.findViewById(R.id.tv_Amount);
        tv_TotalAmount = (TextView) convertView.findViewById(R.id.tv_TotalAmount);
        tv_IncreaseCount = (TextView) convertView.findViewById(R.id.tv_IncreaseCount);
        tv_DecreaseCount = (TextView) convertView.findViewById(R.id.tv_DecreaseCount);


        final ScheduleFeeParticular ScheduleParticular = this.ParticularList.get(position);

        // Increase Count Click.....
        tv_IncreaseCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The count is checked against each entry in turn, so one click adds a step for
                // every matching entry whose limit is still above the count. With a single
                // matching limit of 3, a count goes 1, 2, 3 and then stays.
                for (ScheduleFeeParticularLimit scheduleFeeParticularLimit : ParticularLimitList) {
                    if (ScheduleParticular.getParticularsCount() < scheduleFeeParticularLimit.getLimit() &&
                            ScheduleParticular.getParticularId() == scheduleFeeParticularLimit.getParticularId()) {
                        ScheduleParticular.setParticularsCount(ScheduleParticular.getParticularsCount() + 1);
                        // Each step raises the total by one unit amount, e.g. amount 500 adds 500.
                        ScheduleParticular.setTotalAmount(ScheduleParticular.getTotalAmount() + ScheduleParticular.getAmount());
                    }
                }

                notifyDataSetChanged();
            }
        });

        // Decrease Count Click.....
        tv_DecreaseCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only particulars 6 and 7 can be lowered. Each matching limit entry lowers the
                // count by one while it is above the floor, so with a floor of 1 a count of 1
                // stays at 1.
                for (ScheduleFeeParticularLimit particularLimit : ParticularLimitList) {

                    if (ScheduleParticular.getParticularId() == ParticularId_eBoard) {

                        if (ScheduleParticular.getParticularsCount() > MinLimitEboardFees &&
                                ScheduleParticular.getParticularId() == particularLimit.getParticularId()) {
                            ScheduleParticular.setParticularsCount(ScheduleParticular.getParticularsCount() - 1);
                            ScheduleParticular.setTotalAmount(ScheduleParticular.getTotalAmount() - ScheduleParticular.getAmount());
                        }

                    } else if (ScheduleParticular.getParticularId() == ParticularId_CCTV) {


                        if (ScheduleParticular.getParticularsCount() > MinLimitCCTV &&
                                ScheduleParticular.getParticularId() == particularLimit.getParticularId()) {
                            ScheduleParticular.setParticularsCount(ScheduleParticular.getParticularsCount() - 1);
                            ScheduleParticular.setTotalAmount(ScheduleParticular.getTotalAmount() - ScheduleParticular.getAmount());
                        }
                    }

                }

                notifyDataSetChanged();
            }
        });


        tv_IndexId.setText("" + (position + 1));
        tv_ParticularName.setText(ScheduleParticular.getParticularName());
        // Count and amounts are shown as they are stored, turned into text by concatenation.
        tv_ParticularCount.setText("" + ScheduleParticular.getParticularsCount());
        tv_FeeAmount.setText("" + ScheduleParticular.getAmount());
        tv_TotalAmount.setText("" + ScheduleParticular.getTotalAmount());


        // Particulars other than 6 and 7 never show the stepper.
        if (!(ScheduleParticular.getParticularId() == ParticularId_eBoard ||
                ScheduleParticular.getParticularId() == ParticularId_CCTV)) {
            tv_IncreaseCount.setVisibility(View.INVISIBLE);
            tv_DecreaseCount.setVisibility(View.INVISIBLE);
        } else if(Count.getTotalScheduleFees() == Count.getSelectedScheduleFees()) {
            tv_IncreaseCount.setVisibility(View.INVISIBLE);
            tv_DecreaseCount.setVisibility(View.INVISIBLE);
        }else {
            tv_IncreaseCount.setVisibility(View.VISIBLE);
            tv_DecreaseCount.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

}
