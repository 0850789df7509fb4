/*
 * Drives ZoomListView with synthetic touch events and checks its zoom and pan fields directly. The
 * list comes from the real activity layout, measured at 320 by 800, so the lowest translation at
 * scale s is 320 - 320s across and 800 - 800s down. The helpers build pinches, double taps and
 * drags on one shared clock and idle the main looper long enough for the 200 ms zoom animations to
 * finish.
 */
package com.jd.lib.tryread.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.jd.lib.tryread.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * Pinch, double tap and pan on the list inflated from the try-read layout.
 */
@RunWith(RobolectricTestRunner.class)
public class ZoomListViewTest {
    private ZoomListView view;
    /**
     * Event clock in ms; every touch advances it 20 ms, and all events share down time 1000.
     */
    private long time = 1000;

    @Before
    public void inflate() {
        View layout = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.activity_tryread, null);
        // Exact specs, so the list, which fills the layout, stores 320 and 800 as its size for the
        // pan limits.
        layout.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 320, 800);
        view = layout.findViewById(R.id.mZoomListViewView);
    }

    /** Sends one event of fingers at the given x, y pairs, 20 ms after the last one. */
    private void touch(final int action, final float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        time += 20;
        view.dispatchTouchEvent(MotionEvent.obtain(1000, time, action, count, properties, coords,
                0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    /** Two fingers on a vertical line at x 160, their span going from one value to another. */
    private void pinch(final float fromSpan, final float toSpan, final Runnable beforeLift) {
        touch(MotionEvent.ACTION_DOWN, 160, 400 - fromSpan / 2);
        int pointerShift = MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << pointerShift), 160, 400 - fromSpan / 2, 160, 400 + fromSpan / 2);
        for (int step = 1; step <= 10; step++) {
            // The span changes linearly, for example 450 at step 5 of a pinch from 600 to 300; the
            // midpoint stays at (160, 400).
            float span = fromSpan + (toSpan - fromSpan) * step / 10;
            touch(MotionEvent.ACTION_MOVE, 160, 400 - span / 2, 160, 400 + span / 2);
        }
        // Runs while both fingers are still down, before the lift ends the pinch and may start the
        // spring-back.
        beforeLift.run();
        touch(MotionEvent.ACTION_POINTER_UP | (1 << pointerShift), 160, 400 - toSpan / 2, 160, 400 + toSpan / 2);
        touch(MotionEvent.ACTION_UP, 160, 400 - toSpan / 2);
    }

    private void doubleTap(final float x, final float y) {
        for (int i = 0; i < 2; i++) {
            touch(MotionEvent.ACTION_DOWN, x, y);
            touch(MotionEvent.ACTION_UP, x, y);
            // Together with the 40 ms the events took, taps start 100 ms apart, leaving 80 ms
            // between the first up and the second down.
            time += 60;
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private void drag(final float dx, final float dy) {
        touch(MotionEvent.ACTION_DOWN, 160, 400);
        for (int step = 1; step <= 10; step++) {
            touch(MotionEvent.ACTION_MOVE, 160 + dx * step / 10, 400 + dy * step / 10);
        }
        touch(MotionEvent.ACTION_UP, 160 + dx, 400 + dy);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void pinchStaysWithinLimitsAndSpringsBackBelowOne() {
        // Zoom to 1.5 and pan to the lowest translation, (-160, -400), before pinching.
        doubleTap(100, 100);
        drag(-1000, -1000);
        float[] lifted = new float[3];
        // Frames follow the clock, so the spring-back can be seen midway, frame by frame.
        ShadowChoreographer.setPaused(true);
        // Halving the span takes scale from 1.5 toward 0.75, below base, so lifting starts the
        // spring-back to 1.
        pinch(600, 300, () -> {
            lifted[0] = view.scale;
            lifted[1] = view.translateX;
            lifted[2] = view.translateY;
        });
        for (int frame = 0; frame < 10; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // After ten 10 ms frames the 200 ms animation is partway: scale has risen but has not yet
        // reached 1.
        assertTrue(lifted[0] < view.scale && view.scale < 1f);
        // Below base scale the pinch's focus (160, 400) keeps its place on both axes.
        assertEquals(lifted[1] + 160 * (lifted[0] - view.scale), view.translateX, 0.01f);
        assertEquals(lifted[2] + 400 * (lifted[0] - view.scale), view.translateY, 0.01f);
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // Halving again from 1 would give 0.5, which clamps to 0.6; the spring-back then restores
        // 1.
        pinch(600, 300, () -> assertEquals(0.6f, view.scale, 0.001f));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1f, view.scale, 0.001f);

        // Tripling the span would give 3, which clamps to 2; above base the zoom stays after
        // lifting.
        pinch(260, 780, () -> assertEquals(2f, view.scale, 0.001f));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(2f, view.scale, 0.001f);
    }

    @Test
    public void doubleTapTogglesZoomAndDragPansOnlyWhenZoomed() {
        drag(-100, -100);
        assertEquals(0f, view.translateX, 0f);
        assertEquals(0f, view.translateY, 0f);

        // Tapping at (100, 100) zooms to 1.5, giving a translation of 100 × (1 - 1.5) = -50 on
        // both axes.
        doubleTap(100, 100);
        assertEquals(1.5f, view.scale, 0f);
        assertEquals(-50f, view.translateX, 0.001f);
        assertEquals(-50f, view.translateY, 0.001f);

        // Drags add directly: -50 - 30 = -80 and -50 - 40 = -90.
        drag(-30, -40);
        assertEquals(-80f, view.translateX, 0.001f);
        assertEquals(-90f, view.translateY, 0.001f);
        // Far drags clamp, to 320 - 480 = -160 and 800 - 1200 = -400, and back the other way to 0.
        drag(-1000, -1000);
        assertEquals(320 - 320 * 1.5f, view.translateX, 0.001f);
        assertEquals(800 - 800 * 1.5f, view.translateY, 0.001f);
        drag(1000, 1000);
        assertEquals(0f, view.translateX, 0f);
        assertEquals(0f, view.translateY, 0f);

        doubleTap(100, 100);
        assertEquals(1f, view.scale, 0f);
    }
}
