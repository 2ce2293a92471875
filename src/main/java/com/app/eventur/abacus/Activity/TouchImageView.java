package com.app.eventur.abacus.Activity;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An ImageView that zooms with a two-finger pinch. The image is shown with the layout's scale type
 * until the first pinch; from then on an image matrix scales it around the pinch's focus point,
 * from the fitted size (1x) up to MAX_ZOOM. Pinching back to 1x restores the original fit.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MAX_ZOOM = 4f;

    private ScaleGestureDetector scaleDetector;
    private Matrix zoomMatrix = new Matrix();
    private float zoom = 1f;
    /**
     * The scale type from the layout, put back when the zoom returns to 1x.
     */
    private ScaleType fitScaleType;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        fitScaleType = getScaleType();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float newZoom = Math.max(1f, Math.min(zoom * detector.getScaleFactor(), MAX_ZOOM));
                float factor = newZoom / zoom;
                zoom = newZoom;
                if (zoom == 1f) {
                    setScaleType(fitScaleType);
                    return true;
                }
                // The first step starts from the matrix the fitted scale type draws with.
                if (getScaleType() != ScaleType.MATRIX) {
                    zoomMatrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(zoomMatrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Nothing to zoom until Picasso has set the image.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        return true;
    }
}
