// Stand-in for MPAndroidChart's PieData (com.github.mikephil.charting.data), which is not served
// here: a pie's data set with the format, size and colour of its values.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

public class PieData {
    private final PieDataSet dataSet;
    private IValueFormatter valueFormatter;
    private float valueTextSize = 17f;
    private int valueTextColor = 0xFF000000;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** Value text size, in dp. */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    // Read by the chart.

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public IValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }
}
