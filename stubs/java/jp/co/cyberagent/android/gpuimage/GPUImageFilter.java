package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/**
 * Stand-in for GPUImage's base filter (its GL renderer is absent under Robolectric): the plain
 * filter passes the image through unchanged; subclasses draw it on the CPU.
 */
public class GPUImageFilter {
    Bitmap render(Bitmap source) {
        return source.copy(Bitmap.Config.ARGB_8888, false);
    }
}
