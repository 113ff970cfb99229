// Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting.components), which is not
// served here. The stand-in chart draws no legend: the settings are accepted and not used.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public class Legend {

    public enum LegendVerticalAlignment { BOTTOM }

    public enum LegendHorizontalAlignment { LEFT }

    public enum LegendOrientation { HORIZONTAL }

    public enum LegendForm { SQUARE }

    public void setEnabled(boolean enabled) {
    }

    /** Spacing between legend entries, in dp. */
    public void setXEntrySpace(float space) {
    }

    public void setTextColor(int color) {
    }

    /** Lets long legends wrap to a new line. */
    public void setWordWrapEnabled(boolean wrap) {
    }

    /** Size of the legend form, in dp. */
    public void setFormSize(float size) {
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
    }

    public void setOrientation(LegendOrientation orientation) {
    }

    public void setForm(LegendForm form) {
    }

    public void setTypeface(Typeface typeface) {
    }
}
