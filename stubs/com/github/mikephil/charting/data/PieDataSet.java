// Stand-in for MPAndroidChart's PieDataSet (com.github.mikephil.charting.data), which is not
// served here: the slices of a pie with their colours and how their values are placed.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    private final List<PieEntry> entries;
    private List<Integer> colors = new ArrayList<>();
    private float sliceSpace;
    private float selectionShift = 18f;
    private float valueLinePart1Offset = 75f;
    private float valueLinePart1Length = 0.3f;
    private float valueLinePart2Length = 0.4f;
    private boolean sliceColorLines;
    private ValuePosition valuePosition = ValuePosition.INSIDE_SLICE;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
    }

    /** Space left between slices, in dp. */
    public void setSliceSpace(float space) {
        sliceSpace = space;
    }

    /** How far a highlighted slice moves out, in dp. */
    public void setSelectionShift(float shift) {
        selectionShift = shift;
    }

    /** Slice colours, used in entry order and repeated when there are more slices. */
    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    /** Where an outside value's line starts, in percent of the slice radius. */
    public void setValueLinePart1OffsetPercentage(float percent) {
        valueLinePart1Offset = percent;
    }

    /** Length of the value line's first part, as a share of the radius. */
    public void setValueLinePart1Length(float length) {
        valueLinePart1Length = length;
    }

    /** Length of the value line's second (horizontal) part, as a share of the radius. */
    public void setValueLinePart2Length(float length) {
        valueLinePart2Length = length;
    }

    /** Draws the value lines in the slice's colour instead of the value text colour. */
    public void setUsingSliceColorAsValueLineColor(boolean enabled) {
        sliceColorLines = enabled;
    }

    /** Places the values inside the slices or outside them with a line. */
    public void setYValuePosition(ValuePosition position) {
        valuePosition = position;
    }

    // Read by the chart.

    public List<PieEntry> getEntries() {
        return entries;
    }

    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public float getSelectionShift() {
        return selectionShift;
    }

    public float getValueLinePart1Offset() {
        return valueLinePart1Offset;
    }

    public float getValueLinePart1Length() {
        return valueLinePart1Length;
    }

    public float getValueLinePart2Length() {
        return valueLinePart2Length;
    }

    public boolean isSliceColorLines() {
        return sliceColorLines;
    }

    public ValuePosition getValuePosition() {
        return valuePosition;
    }
}
