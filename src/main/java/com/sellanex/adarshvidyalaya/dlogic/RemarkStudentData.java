package com.sellanex.adarshvidyalaya.dlogic;

/**
 * A student found by the search, who can be given a remark.
 */
public class RemarkStudentData {

    private String RollNo;
    private String StudName;
    private String std_div_roll_id;

    public RemarkStudentData(String rollNo, String studName, String std_div_roll_id) {
        this.RollNo = rollNo;
        this.StudName = studName;
        this.std_div_roll_id = std_div_roll_id;
    }

    public String getRollNo() {
        return RollNo;
    }

    public String getStudName() {
        return StudName;
    }

    public String getStd_div_roll_id() {
        return std_div_roll_id;
    }
}
