/*
 * Zooms the whole view, not the drawable inside it, by passing each touch to a
 * ScaleGestureDetector. The detector's pinch factor is multiplied into a running scale, which is
 * applied to both axes. There is no panning, and the scale is never reset.
 */
package com.lemon.diamspark.customcontroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that two fingers zoom, from its own size up to four times it.
 */
public class TouchImageView extends AppCompatImageView {

    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Multiplies, then clamps: at 3.5 a factor of 1.5 gives 5.25, which is held at 4;
                // a pinch inward can bring it down to 1 but not below.
                scale = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() > 1) {
            // A pinch belongs to the image, not to the pager around it.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        // Returns true for every event and never calls the superclass handler, so click listeners
        // set on this view receive no taps.
        return true;
    }
}
