/*
 * Stand-in for MPAndroidChart's Description (the library is not served). This stand-in draws no
 * description.
 */
package com.github.mikephil.charting.components;

public class Description {

    public void setEnabled(boolean enabled) {
        // no description is drawn by this stand-in
    }
}
