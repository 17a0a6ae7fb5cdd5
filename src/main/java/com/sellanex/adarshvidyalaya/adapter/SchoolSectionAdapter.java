/*
 * Renders each school section as a checkbox whose text is the section name and whose checked state
 * is the section's selected flag. A row is reused when convertView is given and is otherwise
 * inflated through the hosting Activity's inflater. Any exception while binding is shown as a
 * toast with its message.
 */
package com.sellanex.adarshvidyalaya.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Toast;

import com.sellanex.adarshvidyalaya.R;
import com.sellanex.adarshvidyalaya.dlogic.SchoolSectionsData;

import java.util.List;

//Adapter showing school sections as checkboxes
public class SchoolSectionAdapter extends ArrayAdapter<SchoolSectionsData> {

	List<SchoolSectionsData> schoolSectionsDatas;
    Context context;

	public SchoolSectionAdapter(Context context, int textViewResourceId,
	                            List<SchoolSectionsData> sections) {
		// Passes resource 0 to the superclass because getView inflates its own layout.
		super(context, 0, sections);
        this.schoolSectionsDatas = sections;
        this.context = context;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {
                // The cast throws if the context is not an Activity; the catch below turns that
                // into a toast.
                convertView = ((Activity) context).getLayoutInflater()
                        .inflate(R.layout.checkbox_layout, parent, false);
            }
            CheckBox chck_box = (CheckBox) convertView.findViewById(R.id.checkbox);
            chck_box.setText(schoolSectionsDatas.get(position).getSectionName());
            // The checked state is set on every bind, so a reused row never keeps another
            // section's state.
            chck_box.setChecked(schoolSectionsDatas.get(position).isSelected());
        } catch (Exception ex) {
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return convertView;
    }
}
