/*
 * Two counts fixed at construction. It is Serializable so it can travel as the ScheduleFeeCount
 * intent extra into SchoolFeesActivity, which hands it to its adapter.
 */
package com.sellanex.adarshvidyalaya.dlogic;

import java.io.Serializable;

/**
 * How many schedules could be paid, and how many are selected.
 */
public class ScheduleFeeCount implements Serializable {

    private int TotalScheduleFees;
    private int SelectedScheduleFees;

    public ScheduleFeeCount(int totalScheduleFees, int selectedScheduleFees) {
        this.TotalScheduleFees = totalScheduleFees;
        this.SelectedScheduleFees = selectedScheduleFees;
    }

    public int getTotalScheduleFees() {
        return TotalScheduleFees;
    }

    public int getSelectedScheduleFees() {
        return SelectedScheduleFees;
    }
}
