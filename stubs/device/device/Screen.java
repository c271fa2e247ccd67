package device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.shadows.ShadowLooper;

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
        drawFrames(view.getRootView(), 120);
    }

    /** Draws the window of the view the given number of frames, letting 16 ms pass each frame. */
    public static void drawFrames(View root, int frames) {
        for (int i = 0; i < frames; i++) {
            draw(root);
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    /** Draws the window once and returns the picture. */
    public static Bitmap draw(View root) {
        int width = Math.max(1, root.getWidth()), height = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }
}
