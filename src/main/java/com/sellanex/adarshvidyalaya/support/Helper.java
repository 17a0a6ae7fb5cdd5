package com.sellanex.adarshvidyalaya.support;

public class Helper {

    // The title of the screen that the main activity shows
    private static String pri_title = "School Fees";

    public static String getPri_title() {
        return pri_title;
    }
}
