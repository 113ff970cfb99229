// Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting.charts), which is not served
// here. It draws the slices in the data set's colours with their formatted values, the hole and the
// centre text, and on a tap selects the slice under the finger. Rotation, drag friction, percent
// values, the transparent circle and entry labels are accepted and not used: it does not rotate,
// shows values as given, and draws no labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class PieChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private PieData data;
    private OnChartValueSelectedListener listener;
    private float offsetLeft, offsetTop, offsetRight, offsetBottom;
    private boolean drawHole = true;
    private int holeColor = 0xFFFFFFFF;
    private float holeRadius = 50f;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private Typeface centerTextTypeface;
    private float centerTextSize = 12f;
    private float rotationAngle = 270f;
    private boolean highlightPerTap = true;
    private int highlighted = -1;
    private boolean touchDown;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /** Extra space around the pie, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
    }

    public void setUsePercentValues(boolean enabled) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /** Hole radius in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setTransparentCircleRadius(float percent) {
    }

    public void setTransparentCircleAlpha(int alpha) {
    }

    public void setCenterTextTypeface(Typeface typeface) {
        centerTextTypeface = typeface;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    /** Centre text size, in dp. */
    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    /** Where the first slice starts, in degrees clockwise from three o'clock. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setEntryLabelColor(int color) {
    }

    public void setEntryLabelTextSize(float size) {
    }

    /**
     * Ignored in this stub, which always paints the hole as a filled circle over whole slices; in
     * MPAndroidChart this switch decides whether slices are drawn on under the hole.
     */
    public void setDrawSlicesUnderHole(boolean enabled) {
    }

    public void setDrawSliceText(boolean enabled) {
    }

    public void setData(PieData data) {
        this.data = data;
        highlighted = -1;
        invalidate();
    }

    /** Highlights the slices given (only the first counts); null clears the highlight. */
    public void highlightValues(Highlight[] highlights) {
        highlighted = highlights == null || highlights.length == 0 ? -1 : (int) highlights[0].getX();
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private float total() {
        float total = 0f;
        for (PieEntry entry : data.getDataSet().getEntries()) {
            total += entry.getY();
        }
        return total;
    }

    private float centerX() {
        return (getPaddingLeft() + dp(offsetLeft) + getWidth() - getPaddingRight() - dp(offsetRight)) / 2f;
    }

    private float centerY() {
        return (getPaddingTop() + dp(offsetTop) + getHeight() - getPaddingBottom() - dp(offsetBottom)) / 2f;
    }

    /** The pie's radius: the space left after the offsets, the selection shift and outside values. */
    private float radius() {
        PieDataSet set = data.getDataSet();
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - dp(offsetLeft) - dp(offsetRight);
        float height = getHeight() - getPaddingTop() - getPaddingBottom() - dp(offsetTop) - dp(offsetBottom);
        float radius = Math.min(width, height) / 2f - dp(set.getSelectionShift());
        if (set.getValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE) {
            radius /= 1f + set.getValueLinePart1Length();
        }
        return Math.max(radius, 0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || total() <= 0f) {
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float cx = centerX();
        float cy = centerY();
        float radius = radius();
        float total = total();
        float gap = (float) Math.toDegrees(dp(set.getSliceSpace()) / Math.max(radius, 1f));
        textPaint.setTextSize(dp(data.getValueTextSize()));
        textPaint.setTypeface(null);
        float angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry entry = entries.get(i);
            float sweep = entry.getY() / total * 360f;
            double middle = Math.toRadians(angle + sweep / 2f);
            float cos = (float) Math.cos(middle);
            float sin = (float) Math.sin(middle);
            float shift = i == highlighted ? dp(set.getSelectionShift()) : 0f;
            oval.set(cx + shift * cos - radius, cy + shift * sin - radius, cx + shift * cos + radius, cy + shift * sin + radius);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle + gap / 2f, Math.max(sweep - gap, 0f), true, paint);

            // With no formatter the raw float is drawn as String.valueOf gives it (12.0 for 12),
            // whereas MPAndroidChart falls back to its default value formatter.
            String value = data.getValueFormatter() == null ? String.valueOf(entry.getY())
                    : data.getValueFormatter().getFormattedValue(entry.getY(), entry, 0, null);
            textPaint.setColor(data.getValueTextColor());
            if (set.getValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE) {
                float start = radius * set.getValueLinePart1Offset() / 100f;
                float end = radius * (1f + set.getValueLinePart1Length());
                float lineEndX = cx + end * cos + (cos >= 0 ? 1 : -1) * radius * set.getValueLinePart2Length();
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(dp(1f));
                paint.setColor(set.isSliceColorLines() ? set.getColor(i) : data.getValueTextColor());
                canvas.drawLine(cx + start * cos, cy + start * sin, cx + end * cos, cy + end * sin, paint);
                canvas.drawLine(cx + end * cos, cy + end * sin, lineEndX, cy + end * sin, paint);
                textPaint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                canvas.drawText(value, lineEndX, cy + end * sin + textPaint.getTextSize() / 3f, textPaint);
            } else {
                float at = drawHole ? radius * (1f + holeRadius / 100f) / 2f : radius * 0.6f;
                textPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(value, cx + at * cos, cy + at * sin + textPaint.getTextSize() / 3f, textPaint);
            }
            angle += sweep;
        }
        float hole = radius * holeRadius / 100f;
        if (drawHole) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, hole, paint);
        }
        if (drawCenterText && centerText.length() > 0) {
            textPaint.setTextSize(dp(centerTextSize));
            textPaint.setTypeface(centerTextTypeface);
            // The centre text is always black in this stub, with no setter for its colour;
            // MPAndroidChart takes it from setCenterTextColor.
            textPaint.setColor(0xFF000000);
            textPaint.setTextAlign(Paint.Align.LEFT);
            int width = (int) Math.max(drawHole ? hole * 2f : radius, 1f);
            StaticLayout layout = new StaticLayout(centerText, textPaint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            canvas.save();
            canvas.translate(cx - width / 2f, cy - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
    }

    /** A tap selects the slice under the finger, or nothing when it lands off the pie or in the hole. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!highlightPerTap || data == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDown = true;
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            touchDown = false;
        }
        if (event.getAction() != MotionEvent.ACTION_UP || !touchDown) {
            return true;
        }
        touchDown = false;
        int index = sliceAt(event.getX(), event.getY());
        // A second tap on the slice already highlighted keeps it highlighted and reports it again
        // through onValueSelected, unlike MPAndroidChart, which clears the highlight and calls
        // onNothingSelected.
        highlighted = index;
        invalidate();
        if (listener != null) {
            if (index < 0) {
                listener.onNothingSelected();
            } else {
                listener.onValueSelected(data.getDataSet().getEntries().get(index), new Highlight(index));
            }
        }
        return true;
    }

    private int sliceAt(float x, float y) {
        float dx = x - centerX();
        float dy = y - centerY();
        float distance = (float) Math.hypot(dx, dy);
        float radius = radius();
        float total = total();
        if (total <= 0f || distance > radius || (drawHole && distance < radius * holeRadius / 100f)) {
            return -1;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) - rotationAngle;
        angle = ((angle % 360f) + 360f) % 360f;
        List<PieEntry> entries = data.getDataSet().getEntries();
        float end = 0f;
        for (int i = 0; i < entries.size(); i++) {
            end += entries.get(i).getY() / total * 360f;
            if (angle < end) {
                return i;
            }
        }
        return entries.size() - 1;
    }
}
