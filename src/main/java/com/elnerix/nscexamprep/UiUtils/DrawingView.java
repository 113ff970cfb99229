/*
 * Lets a finger draw strokes onto a transparent layer bitmap that onDraw paints over the view's
 * background. While a finger moves, onTouchEvent grows drawPath and onDraw shows it live; on lift
 * the stroke is written into the layer and the path is reset. In erase mode the paint uses a CLEAR
 * transfer mode, so each move punches the path straight into the layer and the live path is
 * hidden. The layer exists only once onSizeChanged has given the view a non-zero size.
 */
package com.elnerix.nscexamprep.UiUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A view to draw on with a finger. Strokes go into a transparent bitmap layer drawn over the
 * view's background, so the eraser clears strokes and leaves the background as it is.
 */
public class DrawingView extends View {
    private final Path drawPath = new Path();
    private final Paint drawPaint = new Paint();
    /**
     * Used only to paint the layer onto the screen, never for strokes.
     */
    private final Paint canvasPaint = new Paint(Paint.DITHER_FLAG);
    private Bitmap canvasBitmap;
    private Canvas drawCanvas;
    private float brushSize, lastBrushSize;
    private boolean erase;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawPaint.setAntiAlias(true);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        // The 10 is in dp, so on a screen of density 2 the stroke width becomes 20 px.
        setBrushSize(10);
        lastBrushSize = brushSize;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bitmap.createBitmap rejects a zero size, which a view can have before layout. Each new
        // size replaces the layer with an empty one, so strokes drawn earlier are dropped.
        if (w > 0 && h > 0) {
            canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawCanvas = new Canvas(canvasBitmap);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvasBitmap != null) {
            canvas.drawBitmap(canvasBitmap, 0, 0, canvasPaint);
        }
        // An eraser stroke is applied to the layer as it moves, never to the screen.
        if (!erase) {
            // The stroke in progress is drawn on top of the layer until the finger lifts.
            canvas.drawPath(drawPath, drawPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                drawPath.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                drawPath.lineTo(x, y);
                // The whole path from the down point is cleared again on every move; clearing a
                // pixel twice has no further effect.
                if (erase && drawCanvas != null) {
                    drawCanvas.drawPath(drawPath, drawPaint);
                }
                break;
            case MotionEvent.ACTION_UP:
                drawPath.lineTo(x, y);
                // Without a layer the stroke is lost, since the path is reset just below.
                if (drawCanvas != null) {
                    drawCanvas.drawPath(drawPath, drawPaint);
                }
                // Without the reset, the next stroke would join onto this one.
                drawPath.reset();
                break;
            default:
                // Other actions are not handled here and skip the redraw below.
                return false;
        }
        invalidate();
        return true;
    }

    /**
     * newColor is "#rrggbb" or "#aarrggbb".
     */
    public void setColor(String newColor) {
        drawPaint.setColor(Color.parseColor(newColor));
        invalidate();
    }

    /**
     * The size is in dp.
     */
    public void setBrushSize(float newSize) {
        brushSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, newSize, getResources().getDisplayMetrics());
        drawPaint.setStrokeWidth(brushSize);
    }

    public void setLastBrushSize(float lastSize) {
        lastBrushSize = lastSize;
    }

    public void setErase(boolean isErase) {
        erase = isErase;
        // CLEAR turns every pixel the path covers into transparent pixels of the layer; null
        // restores normal painting in the current colour.
        drawPaint.setXfermode(isErase ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
    }

    /**
     * Removes every stroke; the background stays.
     */
    public void clearCanvas() {
        if (drawCanvas != null) {
            // Colour 0 with CLEAR sets every layer pixel to transparent.
            drawCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        }
        invalidate();
    }
}
