package com.sellanex.adarshvidyalaya.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.sellanex.adarshvidyalaya.R;
import com.sellanex.adarshvidyalaya.fragments.Fragment_SchoolFees;

/**
 * The parent's main screen: the toolbar title over the school fees of the selected child.
 */
public class MainActivityParent extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_parent);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new Fragment_SchoolFees()).commit();
        }
    }
}
