/*
 * Shows student search results in a RecyclerView, with each roll number and name highlighted for
 * the search key through TextDecorator. Tapping a row opens RemarkStudent with the student's roll
 * number, name and std_div_roll_id as extras. The row layout's seen icon is hidden on every bind.
 * Any exception while binding becomes a toast.
 */
package com.sellanex.adarshvidyalaya.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.adarshvidyalaya.R;
import com.sellanex.adarshvidyalaya.activity.RemarkStudent;
import com.sellanex.adarshvidyalaya.dlogic.RemarkStudentData;
import com.sellanex.adarshvidyalaya.support.TextDecorator;

import java.util.ArrayList;

public class SearchStudentAdapter extends RecyclerView.Adapter<SearchStudentAdapter.ViewHolder> {


    /**
     * Each adapter keeps its own list and activity.
     */
    public ArrayList<RemarkStudentData> remarksDatas;
    public Activity activity;
    /**
     * Set only in the constructor, so highlighting follows the key given at creation.
     */
    private String search_key;

    public SearchStudentAdapter(Activity activity, ArrayList<RemarkStudentData> remarksDatas, String search_key) {
        this.remarksDatas = remarksDatas;
        this.activity = activity;
        this.search_key= search_key;
    }




    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup,int position) {

        View rawView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.past_remark_content_layout, viewGroup, false);
        return new ViewHolder(rawView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder,final int position) {

        try {

            // The seen icon is set to GONE for every search result.
            viewHolder.seen_icon.setVisibility(View.GONE);
            viewHolder.rollNo.setText(TextDecorator.getHighlightedText(activity, remarksDatas.get(position).getRollNo(), search_key));
            viewHolder.studName.setText(TextDecorator.getHighlightedText(activity, remarksDatas.get(position).getStudName(), search_key));
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, RemarkStudent.class);
                    // The handler reads remarksDatas at click time with the bound position, so it
                    // sends whatever entry is then at that index.
                    intent.putExtra("RollNo", remarksDatas.get(position).getRollNo());
                    intent.putExtra("StudentName", remarksDatas.get(position).getStudName());
                    intent.putExtra("std_div_roll_id", remarksDatas.get(position).getStd_div_roll_id());
                    activity.startActivity(intent);
                }
            });

        }
        catch (Exception ex) {
            Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public int getItemCount() {
        return remarksDatas.size();
    }


    /**
     * Finds the three views once per row so that binding does not search the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView rollNo;
        public TextView studName;
        public ImageView seen_icon ;


        public ViewHolder(View view) {
            super(view);
            rollNo = (TextView)view.findViewById(R.id.roll_no) ;
            studName= (TextView)view.findViewById(R.id.student_name);
            seen_icon= (ImageView)view.findViewById(R.id.seen_icon);
        }

    }

}
