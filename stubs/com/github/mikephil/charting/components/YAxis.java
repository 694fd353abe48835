// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting), called members only: a y axis; without a set
// minimum or maximum the chart takes them from the data.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private Float axisMinimum;
    private Float axisMaximum;

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public float getAxisMinimum() {
        return axisMinimum == null ? 0f : axisMinimum;
    }

    public Float getAxisMaximumOrNull() {
        return axisMaximum;
    }
}
