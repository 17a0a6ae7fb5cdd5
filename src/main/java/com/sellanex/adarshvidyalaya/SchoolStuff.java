package com.sellanex.adarshvidyalaya;

import android.util.Log;

/**
 * The app's log call.
 */
public class SchoolStuff {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
