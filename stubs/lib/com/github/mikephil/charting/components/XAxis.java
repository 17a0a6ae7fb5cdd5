/*
 * Stand-in for MPAndroidChart's XAxis (the library is not served). This stand-in draws no axis line
 * and no labels.
 */
package com.github.mikephil.charting.components;

public class XAxis {

    public void setDrawAxisLine(boolean enabled) {
        // no axis line is drawn by this stand-in
    }

    public void setDrawLabels(boolean enabled) {
        // no labels are drawn by this stand-in
    }
}
