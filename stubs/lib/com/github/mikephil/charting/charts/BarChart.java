/*
 * Stand-in for MPAndroidChart's BarChart (a renderer; the library is not served): a View that draws
 * one plain bar per entry, its height from the entry's value, in the data set's colour. It draws
 * no axis, values, labels or description, and does not animate.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;

public class BarChart extends View {

    private final XAxis xAxis = new XAxis();
    private final Description description = new Description();
    private final Paint paint = new Paint();
    private BarData data;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        this.data = data;
    }

    public BarData getData() {
        return data;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        // no values are drawn by this stand-in
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Description getDescription() {
        return description;
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        // this stand-in draws at once
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        BarDataSet set = data.getDataSetByIndex(0);
        float max = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            max = Math.max(max, set.getEntryForIndex(i).getY());
        }
        float slot = (float) getWidth() / Math.max(1, set.getEntryCount());
        paint.setColor(set.getColor());
        for (int i = 0; i < set.getEntryCount(); i++) {
            float height = max > 0 ? getHeight() * set.getEntryForIndex(i).getY() / max : 0;
            canvas.drawRect(i * slot + slot / 4, getHeight() - height, (i + 1) * slot - slot / 4, getHeight(), paint);
        }
    }
}
