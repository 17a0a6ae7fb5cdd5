package com.sellanex.adarshvidyalaya.dlogic;

/**
 * A class (standard and division) of which the teacher is class teacher.
 */
public class ClassTeacherClassData {

    private String std_name;
    private String div_name;

    public ClassTeacherClassData(String std_name, String div_name) {
        this.std_name = std_name;
        this.div_name = div_name;
    }

    public String getStd_name() {
        return std_name;
    }

    public String getDiv_name() {
        return div_name;
    }
}
