package com.sellanex.adarshvidyalaya.dlogic;

import java.util.ArrayList;

/**
 * The logged-in teacher: the classes of which the login found them class teacher.
 */
public class Teacher {

    private static ArrayList<ClassTeacherClassData> classTeacherClassDatas = new ArrayList<>();

    public static int getClass_teacher_count() {
        return classTeacherClassDatas.size();
    }

    public static ArrayList<ClassTeacherClassData> getClassTeacherClassDatas() {
        return classTeacherClassDatas;
    }
}
