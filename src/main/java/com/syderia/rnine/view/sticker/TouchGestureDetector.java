/*
 * Wraps a single MotionEvent and maps its pointers into content space by dividing by scale and
 * subtracting an offset. From these it derives tap flags and transforms. State that must outlive
 * one event (tap position, tap time, tap flag and the PointerTracker snapshot) lives in static
 * fields shared by all instances. The snapshot is retaken on ACTION_DOWN or when the pointer count
 * changes. getTransform compares the current pointers against that snapshot, so it returns the
 * total change since the snapshot rather than the change since the previous event.
 */
package com.syderia.rnine.view.sticker;

import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Gesture
 */
public class TouchGestureDetector {

    /**
     * Static, so a tap found on ACTION_UP stays visible to later detectors until the next
     * ACTION_DOWN clears it.
     */
    private static boolean tapped;

    private static float lastTapX;
    private static float lastTapY;
    private static long lastTapTime;


    @Nullable
    private static PointerTracker sharedTracker = null;
    private final float scale;
    private final float offsetX;
    private final float offsetY;
    private final MotionEvent event;
    MotionEvent lastEvent;
    private boolean trackerCreated = false;
    @Nullable
    private Point pendingOffset = null;

    public TouchGestureDetector(MotionEvent event, float scale, float offsetX, float offsetY) {
        this.event = event;
        this.scale = scale;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        switch (getAction()) {
            case MotionEvent.ACTION_DOWN:
                resetTracker();
                if (lastEvent == null || !lastEvent.equals(event)) {
                    lastEvent = event;
                    lastTapTime = System.currentTimeMillis();
                    lastTapX = getScaledX(0);
                    lastTapY = getScaledY(0);
                    tapped = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap is a release within 200 ms of the press and less than 15 dp from the press
                // point, with both points in content coordinates.
                if (System.currentTimeMillis() - lastTapTime < 200 &&
                        distance(lastTapX, lastTapY, getScaledX(0), getScaledY(0)) < 15)
                    tapped = true;
                break;
        }
        // Zeroing the press time on any multi-pointer event makes the elapsed time at release far
        // above 200 ms, so a pinch never counts as a tap.
        if (getPointerCount() != 1)
            lastTapTime = 0;
        // A finger added or lifted changes the pointer count, so the snapshot is retaken;
        // otherwise the transform would compare different sets of points.
        if (sharedTracker != null && sharedTracker.getPointCount() != getPointerCount())
            resetTracker();
    }


    private static float distance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        // Pixels divided by Density.density give dp; for example, 30 px at density 2 is 15 dp.
        return toDp((float) Math.sqrt(dx * dx + dy * dy));
    }


    private static float toDp(float px) {
        return px / Density.density;
    }

    private void resetTracker() {
        sharedTracker = new PointerTracker(this);
        trackerCreated = true;
    }

    public int getAction() {
        return event.getAction() & MotionEvent.ACTION_MASK;
    }

    @SuppressWarnings("WeakerAccess")
    public int getPointerCount() {
        return event.getPointerCount();
    }

    @NonNull
    public Transform getTransform() {
        if (sharedTracker == null)
            sharedTracker = new PointerTracker(this);
        return sharedTracker.computeTransform(this);
    }


    public float getScaledX(int i) {
        // For example, a raw x of 300 with scale 2 and offsetX 50 maps to 300 / 2 - 50 = 100.
        return event.getX(i) / scale - offsetX;
    }


    public float getScaledY(int i) {
        return event.getY(i) / scale - offsetY;
    }


    public boolean isTap() {
        return tapped;
    }


    public boolean hasPendingOffset() {
        return pendingOffset != null;
    }


    public boolean isTrackerCreated() {
        return trackerCreated;
    }


    /**
     * Stores a pivot for the pointer snapshots. The shared snapshot is retaken only if this
     * detector created it, and computeTransform reads the pivot when it builds the current
     * snapshot, so this must be called before getTransform.
     */
    public void setOffset(float offsetX, float offsetY) {
        pendingOffset = new Point(offsetX, offsetY);
        if (isTrackerCreated())
            resetTracker();
    }

    private static class Point {

        @SuppressWarnings("WeakerAccess")
        public float x = 0f;

        @SuppressWarnings("WeakerAccess")
        public float y = 0f;

        @SuppressWarnings("WeakerAccess")
        public Point() {
        }

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }

    }

    public static class Transform {


        public final float rotation;


        public final float dx;


        public final float dy;


        public final float scaleFactor;


        public Transform(float deltaSpan, float rotation, float dx, float dy, float scaleFactor) {
            this.rotation = rotation;
            this.dx = dx;
            this.dy = dy;
            this.scaleFactor = scaleFactor;
        }

    }

    private static class PointerTracker {


        private final List<Point> points = new ArrayList<>();
        private final boolean hasOffset;


        public PointerTracker(@NonNull TouchGestureDetector detector) {
            int count = detector.getPointerCount();
            for (int i = 0; i < count; ++i) {
                Point point = null;
                if (points.size() > i)
                    point = points.get(i);
                if (point == null) {
                    point = new Point();
                    points.add(point);
                }
                point.x = detector.getScaledX(i);
                point.y = detector.getScaledY(i);
            }
            hasOffset = detector.hasPendingOffset();
            if (hasOffset)
                points.add(1, detector.pendingOffset);

        }


        @NonNull
        public Transform computeTransform(@NonNull TouchGestureDetector detector) {

            PointerTracker newTracker = new PointerTracker(detector);
            Point previousCenter = getCenter();
            Point currentCenter = newTracker.getCenter();

            // deltaSpan, rotation and the center shift are differences between the current and
            // snapshot values. scaleFactor is the ratio of the spans; for example, 100 to 150
            // gives 1.5.
            return new Transform(newTracker.getSpan() - getSpan(),
                    newTracker.getRotation() - getRotation(),
                    currentCenter.x - previousCenter.x,
                    currentCenter.y - previousCenter.y,
                    newTracker.getSpan() / getSpan());
        }


        @SuppressWarnings("WeakerAccess")
        public float getRotation() {

            float rotation = 0f;
            if (points.size() == 2) {
                Point p1 = points.get(0);
                Point p2 = points.get(1);

                // Angle of the line from p2 to p1 in degrees, brought into 0..360 by adding 360 to
                // negative values. Only exactly two points give a non-zero angle.
                rotation = (float) Math.toDegrees(Math.atan2(p1.y - p2.y, p1.x - p2.x));
                if (rotation < 0)
                    rotation = 360 + rotation;
            }
            return rotation;
        }


        @SuppressWarnings("WeakerAccess")
        public Point getCenter() {
            // With a pivot, the pivot itself is the center, so dx and dy stay zero while both
            // snapshots hold the same pivot position.
            if (hasOffset)
                return points.get(1);

            if (points.size() == 2) {
                Point p1 = points.get(0);
                Point p2 = points.get(1);

                RectF rect = new RectF(p1.x, p1.y, p2.x, p2.y);

                return new Point(rect.centerX(), rect.centerY());
            }

            Point p = points.get(0);
            return new Point(p.x, p.y);
        }


        @SuppressWarnings("WeakerAccess")
        public float getSpan() {

            if (points.size() == 2) {
                Point p1 = points.get(0);
                Point p2 = points.get(1);

                // Clamped to at least 1 so the span ratio in computeTransform never divides by
                // zero.
                return Math.max((float) Math.sqrt(
                        (p1.x - p2.x) * (p1.x - p2.x) +
                                (p1.y - p2.y) * (p1.y - p2.y)), 1f);
            }
            return 1f;
        }

        public int getPointCount() {
            // Reports 1 when a pivot is present, so a one-finger event does not trigger the
            // pointer-count reset in the constructor.
            return hasOffset ? 1 : points.size();
        }


    }
}
