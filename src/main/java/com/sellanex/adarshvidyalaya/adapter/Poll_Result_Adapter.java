/*
 * Binds a list of poll question results to poll_result_row rows. Each row shows the answered and
 * viewed counts, then rebuilds one text line per option from that question's OptionResult list.
 */
package com.sellanex.adarshvidyalaya.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellanex.adarshvidyalaya.R;
import com.sellanex.adarshvidyalaya.dlogic.OptionResult;
import com.sellanex.adarshvidyalaya.dlogic.PollResults;

import java.util.ArrayList;

/**
 * Lists poll results: who answered and viewed, and each option's answers and percentage.
 */
public class Poll_Result_Adapter extends RecyclerView.Adapter<Poll_Result_Adapter.ViewHolder> {

    Activity activity;
    ArrayList<PollResults> pollResults;

    public Poll_Result_Adapter(Activity activity, ArrayList<PollResults> pollResults) {
        this.activity = activity;
        this.pollResults = pollResults;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View rawView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.poll_result_row, viewGroup, false);
        return new ViewHolder(rawView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        PollResults result = pollResults.get(position);
        viewHolder.answered_by.setText("Answered by " + result.getAnsweredByCount());
        viewHolder.viewed_by.setText("Viewed by " + result.getViewedByCount());
        // Held views are reused for other positions, so the option lines from the previous bind
        // must be removed before this question's are added.
        viewHolder.options_lay.removeAllViews();
        for (OptionResult option : result.getOptionResults()) {
            TextView option_txt = new TextView(activity);
            // Option 2 "Yes" with 5 answers at 40 gives "2. Yes   5 answered   40%".
            option_txt.setText(option.getOption_no() + ". " + option.getOptionValue() + "   "
                    + option.getOption_Answered_Count() + " answered   " + option.getOption_Percentage() + "%");
            viewHolder.options_lay.addView(option_txt);
        }
    }

    @Override
    public int getItemCount() {
        return pollResults.size();
    }

    /**
     * Looks up the row's three views once, so binding does not search the layout each time.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView answered_by;
        public TextView viewed_by;
        public LinearLayout options_lay;

        public ViewHolder(View view) {
            super(view);
            answered_by = (TextView) view.findViewById(R.id.answered_by);
            viewed_by = (TextView) view.findViewById(R.id.viewed_by);
            options_lay = (LinearLayout) view.findViewById(R.id.options_lay);
        }
    }
}
