package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

/**
 * Stand-in for GPUImage's GL renderer (no OpenGL under Robolectric): the same calls, but each
 * filter is drawn on the CPU with android.graphics, so a filtered bitmap really differs.
 */
public class GPUImage {
    private GPUImageFilter filter = new GPUImageFilter();
    private Bitmap currentBitmap;

    /**
     * Ignores the context; GPUImage's constructor throws when OpenGL ES 2.0 is unsupported.
     */
    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void setImage(Bitmap bitmap) {
        currentBitmap = bitmap;
    }

    public Bitmap getBitmapWithFilterApplied() {
        return filter.render(currentBitmap);
    }

    /** Filters the bitmap with each filter in turn and hands every result to the listener. */
    public static void getBitmapForMultipleFilters(Bitmap bitmap, List<GPUImageFilter> filters,
                                                   ResponseListener<Bitmap> listener) {
        for (GPUImageFilter filter : filters) {
            listener.response(filter.render(bitmap));
        }
    }

    public interface ResponseListener<T> {
        void response(T item);
    }
}
