// Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting), called members only: the lines of a chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final List<ILineDataSet> dataSets;

    public LineData(List<ILineDataSet> dataSets) {
        this.dataSets = new ArrayList<>(dataSets);
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public ILineDataSet getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    /**
     * Empty here, while MPAndroidChart recalculates the data's minimum and maximum values.
     */
    public void notifyDataChanged() {
    }
}
