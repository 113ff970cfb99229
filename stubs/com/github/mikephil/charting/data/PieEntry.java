// Stand-in for MPAndroidChart's PieEntry (com.github.mikephil.charting.data), which is not served
// here: one slice's value and label.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    private final String label;

    public PieEntry(float value, String label, Object data) {
        super(value, data);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
