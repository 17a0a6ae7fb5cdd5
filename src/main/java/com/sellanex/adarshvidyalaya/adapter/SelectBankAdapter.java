/*
 * Lists banks with a serial number and the bank name highlighted for a search key, and marks one
 * chosen row with a check and a grey background. setSelected stores the chosen position and
 * redraws, and -1 means none is chosen. A spacer sits above row 0. An "Other Banks" divider
 * appears under a frequently used bank whose next row is not frequently used. Each getView
 * inflates a new row and loads both fonts from assets.
 */
package com.sellanex.adarshvidyalaya.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellanex.adarshvidyalaya.R;
import com.sellanex.adarshvidyalaya.dlogic.BankData;
import com.sellanex.adarshvidyalaya.support.TextDecorator;

import java.util.ArrayList;

public class SelectBankAdapter extends BaseAdapter {
    Activity activity;
    /**
     * Static and overwritten on every getView, so it refers to the check view of the row built
     * most recently.
     */
    public static TextView check ;

    /**
     * -1 matches no row index, so no row is highlighted until setSelected is called.
     */
    public int selected_position = -1;




    public void setSelected(int position){
        selected_position = position ;
        notifyDataSetChanged();


    }


    String search_key;
    ArrayList<BankData> bankDataArrayList ;
    ArrayList<BankData> filtered_data;


    public SelectBankAdapter(Activity activity, ArrayList<BankData> bankDataArrayList, String key){
        this.activity = activity;
        this.bankDataArrayList = bankDataArrayList;
        this.search_key = key;

    }
    @Override
    public int getCount() {
        return bankDataArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return bankDataArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // The recycled view is ignored and a new row is inflated each time, so the visibilities
        // set below start from layout defaults on every call.
        final View view2 = activity.getLayoutInflater().inflate(R.layout.custom_select_bank,viewGroup,false);
        // Both typefaces are created from assets again on every row bind.
        final Typeface mFont = Typeface.createFromAsset(activity.getAssets(),"OpenSans-Regular.ttf");
        Typeface mFont2 = Typeface.createFromAsset(activity.getAssets(),"fontawesome-webfont.ttf");

        TextView tx_month_name = view2.findViewById(R.id.tx_month_name);
        View view_data = view2.findViewById(R.id.view_data);
        LinearLayout bank_lay = view2.findViewById(R.id.bank_lay);
        LinearLayout blank_lay = view2.findViewById(R.id.blank_lay_new);
        LinearLayout blank_lay_first = view2.findViewById(R.id.blank_lay);
        TextView txt_month_name = view2.findViewById(R.id.txt_month_name);
        TextView count_number = view2.findViewById(R.id.count_number);
        TextView otherbanks = view2.findViewById(R.id.otherbanks);
        check = view2.findViewById(R.id.img_check);

        tx_month_name.setText(bankDataArrayList.get(i).getBankname());

        // Concatenating with an empty string means a null bank name reaches the highlighter as the
        // text "null".
        tx_month_name.setText(TextDecorator.getHighlightedText(activity,""+bankDataArrayList.get(i).getBankname(),search_key));
        tx_month_name.setTypeface(mFont);
        // White is the default background; the selected row overrides it below.
        bank_lay.setBackgroundColor(Color.parseColor("#ffffff"));



       count_number.setVisibility(View.VISIBLE);
       count_number.setText(""+bankDataArrayList.get(i).getSr_no());
       count_number.setTypeface(mFont,Typeface.BOLD);

       // Only the first row shows the top spacer.
       if(i==0){
           blank_lay_first.setVisibility(View.VISIBLE);
           blank_lay_first.setClickable(false);
       }
           // Separator after the last frequently used bank, row 0 included
           if (bankDataArrayList.get(i).isFrequently_used() && i + 1 < bankDataArrayList.size()
                   && !bankDataArrayList.get(i +1).isFrequently_used()){
               // With frequently-used flags T, T, F the separator appears under row 1, with T, F
               // under row 0.
               blank_lay.setVisibility(View.VISIBLE);
               blank_lay.setClickable(false);
               otherbanks.setText("Other Banks");
               otherbanks.setTypeface(mFont,Typeface.BOLD);
           }


        check.setTypeface(mFont2);
        // Only the row equal to selected_position shows the check and the grey background.
        if(i == selected_position){
            check.setVisibility(View.VISIBLE);
            bank_lay.setBackgroundColor(Color.parseColor("#D9D9D9"));
        }



        return view2;
    }
}
