/*
 * Renders each school group as a radio button whose text is the group name and whose checked state
 * is the group's selected flag. A row is reused when convertView is given and is otherwise
 * inflated through the hosting Activity's inflater. Any exception while binding is shown as a
 * toast with its message.
 */
package com.sellanex.adarshvidyalaya.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.Toast;

import com.sellanex.adarshvidyalaya.R;
import com.sellanex.adarshvidyalaya.dlogic.SchoolGroupData;

import java.util.List;

//Adapter showing school groups as radio buttons
public class SchoolGroupAdapter extends ArrayAdapter<SchoolGroupData> {

    List<SchoolGroupData> schoolGroupDatas;
    Context context;

    public SchoolGroupAdapter(Context context, int textViewResourceId,
                              List<SchoolGroupData> SchoolGroups) {
        // Passes resource 0 to the superclass because getView inflates its own layout.
        super(context, 0, SchoolGroups);
        this.schoolGroupDatas = SchoolGroups;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {
                // The cast throws if the context is not an Activity; the catch below turns that
                // into a toast.
                convertView = ((Activity) context).getLayoutInflater()
                        .inflate(R.layout.radio_btn_layout, parent, false);
            }
            RadioButton radioBtn = (RadioButton) convertView.findViewById(R.id.radio_btn);
            radioBtn.setText(schoolGroupDatas.get(position).getGroupName());
            // The checked state is set on every bind, so a reused row never keeps another group's
            // state.
            radioBtn.setChecked(schoolGroupDatas.get(position).isSelected());
        } catch (Exception ex) {
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return convertView;
    }

}
