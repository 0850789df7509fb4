/*
 * Zooms and pans a ListView's drawn content without changing its layout: dispatchDraw applies the
 * translation and scale to the canvas, so children lay out at normal size but appear zoomed.
 * onTouchEvent lets ListView scroll first, then feeds every event to a pinch detector and a
 * double-tap detector, and finally handles single-finger panning itself. Pinches change scale
 * directly and clamp it. Double taps, and the spring-back after a pinch below base scale, go
 * through animateZoomTo. The animating flag is the shared switch: while it is set, move events
 * shift the translation to hold the zoom focus still instead of panning.
 */
package com.jd.lib.tryread.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.animation.AccelerateInterpolator;
import android.widget.ListView;

/**
 * ListView that pinch-zooms and pans its whole content by translating and then scaling the canvas
 * before children draw.
 */
public class ZoomListView extends ListView {
    /**
     * Both detectors are fed from onTouchEvent; their listeners write scale, focus and animating.
     */
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Id of the finger whose movement drives panning; INVALID_POINTER_ID between gestures.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * Zoom factor applied in dispatchDraw, where 1 means unzoomed. It is package-private, like the
     * fields below, so code in this package, the test included, reads it directly.
     */
    float scale = 1f;
    /**
     * Canvas offset in view pixels, applied before scale; panning keeps it at or below 0.
     */
    float translateX;
    float translateY;
    /**
     * Lower pan limits, the view size times (1 - scale); onScale recomputes them from the latest
     * scale.
     */
    float minTranslateX = 0.f;
    float minTranslateY = 0.f;
    float viewWidth;
    float viewHeight;
    private Context context;

    /**
     * Pinches clamp scale to [minScale, maxScale]. baseScale is the resting level that pinches
     * spring back to and that double taps toggle from.
     */
    private float minScale = 0.6f;
    float baseScale = 1f;
    private float doubleTapScale = 1.5f;
    private float maxScale = 2f;
    /**
     * Scale at the last focus compensation; each animating move shifts translation by focus times
     * the change since then, then records the new scale.
     */
    float lastScale = 1.f;
    /**
     * Zoom focus in view coordinates, taken from the pinch detector or the double-tap point.
     */
    float focusX;
    float focusY;
    /**
     * True while a pinch or zoom animation runs; in ACTION_MOVE it selects focus compensation over
     * panning.
     */
    boolean animating = false;

    public ZoomListView(Context context) {
        super(context);
        this.context = context;
        this.scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        this.gestureDetector = new GestureDetector(context, new DoubleTapListener());
    }

    public ZoomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        this.gestureDetector = new GestureDetector(context, new DoubleTapListener());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is stored before layout so the scale listener can compute pan limits from it.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // ListView scrolling and clicks run first. Returning true keeps this view receiving the
        // rest of the gesture.
        super.onTouchEvent(event);
        final int action = event.getAction();
        // The detectors run before the switch, so the ACTION_MOVE case below already sees any
        // scale or animating change that onScale made for this same event.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                final float x = event.getX();
                final float y = event.getY();
                lastTouchX = x;
                lastTouchY = y;
                // ACTION_DOWN carries only the first finger, at index 0.
                activePointerId = event.getPointerId(0);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // If the tracked pointer is absent from this event, the index lookup fails and
                // ListView alone handles the move, as it already did above.
                final int pointerIndex = event.findPointerIndex(activePointerId);
                float x;
                float y;
                try {
                    x = event.getX(pointerIndex);
                    y = event.getY(pointerIndex);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    return true;
                }
                // Deltas since the tracked pointer's previous event; while animating they are
                // dropped, but lastTouch is still updated below.
                final float dx = x - lastTouchX;
                final float dy = y - lastTouchY;
                // While a zoom runs, the translation shifts so the focus stays fixed on screen.
                // Example: focusX 100, lastScale 1, scale 1.5 gives translateX -50.
                if(animating) {
                    translateX += (focusX * (lastScale - scale));
                    translateY += (focusY * (lastScale - scale));
                    lastScale = scale;
                } else {
                    // Finger panning applies only above base scale. Translation is clamped to
                    // [minTranslate, 0], so the zoomed content always covers the view.
                    if(scale > baseScale) {
                        translateX += dx;
                        translateY += dy;
                        if(translateX > 0) {
                            translateX = 0;
                        } else if(translateX < minTranslateX) {
                            translateX = minTranslateX;
                        }
                        if(translateY > 0) {
                            translateY = 0;
                        } else if(translateY < minTranslateY) {
                            translateY = minTranslateY;
                        }
                    }
                }

                // Updated in both branches, so the first pan after a zoom starts from the current
                // finger position instead of jumping.
                lastTouchX = x;
                lastTouchY = y;
                invalidate();
                break;
            }
            case MotionEvent.ACTION_UP: {
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // Example: action 0x0106 is ACTION_POINTER_UP with pointer index 1.
                final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // When the tracked finger lifts, tracking moves to the other of the first two
                    // pointers. Resetting the last touch point prevents a jump.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    lastTouchX = event.getX(newPointerIndex);
                    lastTouchY = event.getY(newPointerIndex);
                    activePointerId = event.getPointerId(newPointerIndex);
                }
                break;
            }
        }

        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.translate(translateX, translateY);
        canvas.scale(scale, scale);
        canvas.restore();
    }

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        // Translating before scaling draws content point p at translate + p * scale.
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.translate(translateX, translateY);
        canvas.scale(scale, scale);
        super.dispatchDraw(canvas);
        canvas.restore();
        invalidate();
    }

    /**
     * Animates scale from its current value to zoomTo over 200 ms. ZoomAnimatorListener clears the
     * animating flag when the animation ends.
     */
    private synchronized void animateZoomTo(float zoomTo) {
        ValueAnimator va = ValueAnimator.ofFloat(scale, zoomTo);
        va.setDuration(200);
        // The interpolator makes the change start slowly and speed up toward the target.
        va.setInterpolator(new AccelerateInterpolator());
        va.addUpdateListener(new ZoomUpdateListener(this));
        va.addListener(new ZoomAnimatorListener(this));
        animating = true;
        va.start();
    }

    /**
     * Pinch handler: each step multiplies scale by that step's factor, so the steps compound.
     */
    private final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public final boolean onScaleBegin(ScaleGestureDetector detector) {
            return super.onScaleBegin(detector);
        }

        @Override
        public final boolean onScale(ScaleGestureDetector detector) {
            // Example: factor 0.9 on scale 1.5 gives 1.35 before clamping.
            scale *= detector.getScaleFactor();
            // Scale stays within [minScale, maxScale], which is 0.6 to 2 by default.
            scale = Math.max(minScale, Math.min(scale, maxScale));
            // Lowest allowed translation. Example: width 1000 at scale 1.5 gives -500, so the
            // right edge can still reach the view's edge.
            minTranslateX = viewWidth - viewWidth * scale;
            minTranslateY = viewHeight - viewHeight * scale;
            // Midpoint of the fingers; ACTION_MOVE uses it to hold that point still while scale
            // changes.
            focusX = detector.getFocusX();
            focusY = detector.getFocusY();
            // Marks the pinch as a zoom, so moves during it adjust translation instead of panning.
            animating = true;
            invalidate();
            return true;
        }

        @Override
        public final void onScaleEnd(ScaleGestureDetector detector) {
            // A pinch below base scale springs back to base. A zoom above base is kept.
            if(scale < baseScale) {
                animateZoomTo(baseScale);
            }
            animating = false;
        }
    }

    /**
     * The tap point becomes the focus that the zoom animation keeps in place.
     */
    private final class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final boolean onDoubleTap(MotionEvent e) {
            focusX = e.getX();
            focusY = e.getY();
            // Double-tap toggles between base and doubleTapScale. Below base nothing happens.
            if(baseScale < scale) {
                animateZoomTo(baseScale);
            } else if(scale == baseScale) {
                animateZoomTo(doubleTapScale);
            }
            // Returns the default result; any zoom has already been started.
            return super.onDoubleTap(e);
        }
    }

}
