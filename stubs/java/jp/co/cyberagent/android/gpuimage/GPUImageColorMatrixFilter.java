package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Stand-in for GPUImage's colour-matrix filter (its GL renderer is absent under Robolectric): the
 * image is drawn on the CPU through an android.graphics ColorMatrix (4x5, offsets in 0..255).
 */
public class GPUImageColorMatrixFilter extends GPUImageFilter {
    private final ColorMatrix colorMatrix;

    /**
     * Takes an android ColorMatrix, unlike GPUImage's 4x4 float array.
     */
    public GPUImageColorMatrixFilter(ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;
    }

    @Override
    Bitmap render(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }
}
