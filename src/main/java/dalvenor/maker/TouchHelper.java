/*
 * All state is static, so one gesture is tracked at a time and matrix is not reset here between
 * focus views. A first-finger down and a second-finger down each snapshot matrix into savedMatrix
 * and record their anchor; onMove rebuilds matrix from that snapshot every time, so movement does
 * not pile up across move events. Up events only reset the mode.
 */
package dalvenor.maker;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns the focus tool's gestures into one shared matrix: one finger drags, two fingers scale
 * about their midpoint. The focus view follows the matrix.
 */
class TouchHelper {
    static final Matrix matrix = new Matrix();
    static final Matrix savedMatrix = new Matrix();
    static final int NONE = 0, DRAG = 1, ZOOM = 2;
    static int touchMode = NONE;
    static final PointF start = new PointF();
    static final PointF mid = new PointF();
    static float oldDist = 1f;

    static void onDown(View v, MotionEvent event) {
        savedMatrix.set(matrix);
        start.set(event.getX(), event.getY());
        touchMode = DRAG;
    }

    static void onPointerDown(View v, MotionEvent event) {
        oldDist = spacing(event);
        // Fingers closer than 10 px are taken as one.
        if (oldDist > 10f) {
            savedMatrix.set(matrix);
            mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
            touchMode = ZOOM;
        }
    }

    static void onPointerUp(View v, MotionEvent event) {
        touchMode = NONE;
    }

    static void onUp(View v, MotionEvent event) {
        touchMode = NONE;
    }

    static void onMove(View v, MotionEvent event) {
        if (touchMode == DRAG) {
            matrix.set(savedMatrix);
            // The shift is the total distance from the down point: dragging from (100, 100) to
            // (130, 90) moves the area by (30, -10).
            matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
        } else if (touchMode == ZOOM) {
            float newDist = spacing(event);
            if (newDist > 10f) {
                matrix.set(savedMatrix);
                // A ratio to the starting spacing: fingers going from 100 to 150 px apart scale by
                // 1.5 about mid.
                float scale = newDist / oldDist;
                matrix.postScale(scale, scale, mid.x, mid.y);
            }
        }
        DalveNor activity = (DalveNor) v.getContext();
        // The focus view exists only while the focus tool is open.
        if (activity.focusView != null) {
            activity.focusView.invalidate();
        }
    }

    private static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
