/*
 * Stand-in for MPAndroidChart's BarData (the library is not served): the data set a chart draws.
 */
package com.github.mikephil.charting.data;

public class BarData {

    private final BarDataSet dataSet;

    public BarData(BarDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public BarDataSet getDataSetByIndex(int index) {
        return dataSet;
    }
}
