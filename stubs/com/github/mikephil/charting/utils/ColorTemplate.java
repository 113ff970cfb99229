// Stand-in for MPAndroidChart's ColorTemplate (com.github.mikephil.charting.utils), which is not
// served here.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    /** Turns "#RRGGBB" into an opaque colour. */
    public static int rgb(String hex) {
        int color = (int) Long.parseLong(hex.replace("#", ""), 16);
        return Color.rgb((color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF);
    }
}
