package device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the device's screen and touch panel: Robolectric does not draw the window by
 * itself, and views such as RippleView finish their work (calling their complete-listener) from
 * draw(). A tap is a real down/up pair sent to the view, then the window is drawn frame by frame.
 */
public final class Screen {
    private Screen() {
    }

    /** Taps the centre of the view, then draws its window until its animations have run out. */
    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        // A fixed 120 frames of 16 ms, about 1.9 s, is drawn. Longer animations are cut off, where
        // a screen keeps drawing.
        drawFrames(view.getRootView(), 120);
    }

    /** Long-presses (x0, y0) in the view, drags the finger to (x1, y1) in steps and lifts it. */
    public static void longPressDrag(View view, float x0, float y0, float x1, float y1) {
        long downTime = SystemClock.uptimeMillis();
        touch(view, downTime, MotionEvent.ACTION_DOWN, x0, y0);
        ShadowLooper.idleMainLooper(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout(),
                java.util.concurrent.TimeUnit.MILLISECONDS);
        for (int step = 1; step <= 10; step++) {
            touch(view, downTime, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * step / 10, y0 + (y1 - y0) * step / 10);
        }
        touch(view, downTime, MotionEvent.ACTION_UP, x1, y1);
    }

    private static void touch(View view, long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        drawFrames(view.getRootView(), 25);
    }

    /** Draws the window of the view the given number of frames, letting 16 ms pass each frame. */
    public static void drawFrames(View root, int frames) {
        for (int i = 0; i < frames; i++) {
            draw(root);
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /** Draws the window once, as a frame at the current time, and returns the picture. */
    public static Bitmap draw(View root) {
        // A real frame stamps the window's drawing time, which view animations run on.
        Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
        if (attachInfo != null) {
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
        }
        int width = Math.max(1, root.getWidth()), height = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }
}
