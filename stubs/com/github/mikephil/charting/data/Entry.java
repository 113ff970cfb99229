// Stand-in for MPAndroidChart's Entry (com.github.mikephil.charting.data), which is not served
// here: one value of a chart with an optional object attached to it.
package com.github.mikephil.charting.data;

public class Entry {
    private final float y;
    private final Object data;

    public Entry(float y, Object data) {
        this.y = y;
        this.data = data;
    }

    /** The entry's value. */
    public float getY() {
        return y;
    }
}
