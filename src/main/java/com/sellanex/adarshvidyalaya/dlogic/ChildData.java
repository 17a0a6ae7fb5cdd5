/*
 * One child of the parent, fixed at construction. std_div_roll_id is what SchoolFeesActivity sends
 * as StudentMapStdDivId to load that child's fee particulars.
 */
package com.sellanex.adarshvidyalaya.dlogic;

/**
 * A child of the logged-in parent.
 */
public class ChildData {

    private String student_name;
    private String std_div_roll_id;
    private String std_div_name;

    public ChildData(String student_name, String std_div_roll_id, String std_div_name) {
        this.student_name = student_name;
        this.std_div_roll_id = std_div_roll_id;
        this.std_div_name = std_div_name;
    }

    public String getStudent_name() {
        return student_name;
    }

    public String getStd_div_roll_id() {
        return std_div_roll_id;
    }

    public String getStd_div_name() {
        return std_div_name;
    }
}
