// Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting.components), which is not
// served here. The stand-in chart draws no legend: the settings are accepted and not used.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public class Legend {

    public enum LegendVerticalAlignment { BOTTOM }

    public enum LegendHorizontalAlignment { LEFT }

    public enum LegendOrientation { HORIZONTAL }

    public enum LegendForm { SQUARE }

    /** Turns the legend on or off. */
    public void a(boolean enabled) {
    }

    /** Spacing between legend entries, in dp. */
    public void b(float space) {
    }

    /** Legend text colour. */
    public void b(int color) {
    }

    /** Lets long legends wrap to a new line. */
    public void b(boolean wrap) {
    }

    /** Size of the legend form, in dp. */
    public void a(float size) {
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
