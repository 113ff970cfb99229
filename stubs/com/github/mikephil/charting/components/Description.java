// Stand-in for MPAndroidChart's Description (com.github.mikephil.charting.components), which is not
// served here. The stand-in chart draws no description, so the switch is accepted and not used.
package com.github.mikephil.charting.components;

public class Description {

    public void setEnabled(boolean enabled) {
    }
}
