package com.elnerix.nscexamprep.UiUtils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose picture is fitted to the view at zoom 1 and can then be zoomed (pinch,
 * double tap) and panned. The picture's edges never move inside the view, and a picture smaller
 * than the view stays centred.
 */
public class TouchImageView extends ImageView {

    public interface OnTouchImageViewListener {
        void onImageTouched();
    }

    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    private final PointF last = new PointF();
    private float zoom = 1f, minZoom = 1f, maxZoom = 3f;
    // The wanted centre as fractions of the image, kept for when the view gets its size.
    private float centerX = 0.5f, centerY = 0.5f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private OnTouchImageViewListener touchListener;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Zoomed in goes back to the smallest zoom, otherwise to the largest.
                zoomBy((zoom > minZoom ? minZoom : maxZoom) / zoom, e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setOnTouchImageViewListener(OnTouchImageViewListener listener) {
        touchListener = listener;
    }

    /**
     * A new picture starts fitted and centred. The ImageView constructor may call this before
     * the fields are set, hence the null check.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (values != null) {
            applyZoom(1f, 0.5f, 0.5f);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyZoom(zoom, centerX, centerY);
    }

    public float getCurrentZoom() {
        return zoom;
    }

    public boolean isZoomed() {
        return zoom != 1f;
    }

    public void setMinZoom(float min) {
        minZoom = min;
    }

    public void setMaxZoom(float max) {
        maxZoom = max;
    }

    /**
     * Zooms to scale (kept within the min and max zoom) with the point focusX, focusY (fractions
     * of the image) as near the view's centre as the edges allow.
     */
    public void setZoom(float scale, float focusX, float focusY) {
        applyZoom(scale, focusX, focusY);
    }

    /**
     * The image point at the centre of the view, as fractions of the image's width and height.
     */
    public PointF getScrollPosition() {
        if (!hasSizes()) {
            return new PointF(centerX, centerY);
        }
        matrix.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        return new PointF((getWidth() / 2f - values[Matrix.MTRANS_X]) / scale / imageWidth(),
                (getHeight() / 2f - values[Matrix.MTRANS_Y]) / scale / imageHeight());
    }

    /**
     * The visible part of the image, as fractions of its width and height.
     */
    public RectF getZoomedRect() {
        if (!hasSizes()) {
            return new RectF(0, 0, 1, 1);
        }
        matrix.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        float left = -values[Matrix.MTRANS_X] / scale / imageWidth();
        float top = -values[Matrix.MTRANS_Y] / scale / imageHeight();
        float right = (getWidth() - values[Matrix.MTRANS_X]) / scale / imageWidth();
        float bottom = (getHeight() - values[Matrix.MTRANS_Y]) / scale / imageHeight();
        return new RectF(Math.max(0, left), Math.max(0, top), Math.min(1, right), Math.min(1, bottom));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && hasSizes()) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    commit();
                }
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Panning goes on from the finger that stays down.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                last.set(event.getX(stays), event.getY(stays));
                break;
        }
        if (touchListener != null) {
            touchListener.onImageTouched();
        }
        return true;
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float newZoom = Math.max(minZoom, Math.min(maxZoom, zoom * factor));
        if (!hasSizes()) {
            zoom = newZoom;
            return;
        }
        matrix.postScale(newZoom / zoom, newZoom / zoom, focusX, focusY);
        zoom = newZoom;
        commit();
    }

    private void applyZoom(float scale, float focusX, float focusY) {
        zoom = Math.max(minZoom, Math.min(maxZoom, scale));
        centerX = focusX;
        centerY = focusY;
        if (!hasSizes()) {
            return;
        }
        float fit = Math.min(getWidth() / imageWidth(), getHeight() / imageHeight());
        float total = fit * zoom;
        matrix.setScale(total, total);
        matrix.postTranslate(getWidth() / 2f - focusX * imageWidth() * total,
                getHeight() / 2f - focusY * imageHeight() * total);
        commit();
    }

    /**
     * Keeps the picture's edges outside the view (or centres a smaller picture), shows the matrix
     * and remembers the centre for a later size change.
     */
    private void commit() {
        matrix.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        values[Matrix.MTRANS_X] = fixTrans(values[Matrix.MTRANS_X], getWidth(), imageWidth() * scale);
        values[Matrix.MTRANS_Y] = fixTrans(values[Matrix.MTRANS_Y], getHeight(), imageHeight() * scale);
        matrix.setValues(values);
        setImageMatrix(matrix);
        PointF center = getScrollPosition();
        centerX = center.x;
        centerY = center.y;
    }

    private static float fixTrans(float trans, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            return (viewSize - contentSize) / 2f;
        }
        return Math.max(viewSize - contentSize, Math.min(0, trans));
    }

    private boolean hasSizes() {
        return getWidth() > 0 && getHeight() > 0 && getDrawable() != null
                && getDrawable().getIntrinsicWidth() > 0 && getDrawable().getIntrinsicHeight() > 0;
    }

    private float imageWidth() {
        return getDrawable().getIntrinsicWidth();
    }

    private float imageHeight() {
        return getDrawable().getIntrinsicHeight();
    }
}
