// Stand-in for MPAndroidChart's Highlight (com.github.mikephil.charting.highlight), which is not
// served here: a selected value, which for a pie is the index of its slice.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float x;

    public Highlight(float x) {
        this.x = x;
    }

    /** The x of the selected value: the slice's index. */
    public float getX() {
        return x;
    }
}
