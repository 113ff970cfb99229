// Stand-in for MPAndroidChart's ViewPortHandler (com.github.mikephil.charting.utils), which is not
// served here. Only the type is used (a value formatter's parameter); the stand-in chart passes null.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
