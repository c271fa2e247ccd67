/*
 * Builds a colour-adjusted copy of one bitmap on request: matrixFor picks a ColorMatrix for the
 * effect index, often composed from the scale and contrast helpers, and generateEffect draws the
 * source through it onto a fresh bitmap of the same size. The source is only read, so effects do
 * not stack on each other. Indices outside 1 to 14 fall to the default and give a plain copy.
 */
package dalvenor.maker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Makes the 15 colour effects of one source bitmap, each drawn through a ColorMatrix into a new
 * bitmap. Effect 0 is the unchanged picture.
 */
class EffectGenerator {
    final Bitmap source;

    EffectGenerator(Context context, Bitmap source) {
        this.source = source;
    }

    Bitmap generateEffect(int index) {
        // A new full-size bitmap on every call, so earlier results stay valid but each tap
        // allocates a whole copy.
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrixFor(index)));
        // Drawn at 0,0 at the same size, so nothing is scaled and the filter reaches every pixel.
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }

    private static ColorMatrix matrixFor(int index) {
        ColorMatrix cm = new ColorMatrix();
        switch (index) {
            case 1: // grey
                cm.setSaturation(0f);
                break;
            case 2: // sepia
                cm.setSaturation(0f);
                // postConcat applies the scale after greying: a grey of 100 becomes red 100, green
                // 95, blue 82.
                cm.postConcat(scale(1f, 0.95f, 0.82f));
                break;
            case 3: // negative
                // Each colour channel becomes 255 minus itself and alpha is kept: a red of 200
                // becomes 55.
                cm.set(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
                break;
            case 4: // vivid
                cm.setSaturation(1.8f);
                break;
            case 5: // faded
                cm.setSaturation(0.5f);
                cm.postConcat(contrast(0.8f));
                break;
            case 6: // warm
                cm.set(scale(1.15f, 1.05f, 0.85f));
                break;
            case 7: // cool
                cm.set(scale(0.85f, 1.0f, 1.2f));
                break;
            case 8: // high contrast
                cm.set(contrast(1.6f));
                break;
            case 9: // noir: grey with strong contrast
                cm.setSaturation(0f);
                cm.postConcat(contrast(1.8f));
                break;
            case 10: // red tint
                cm.set(scale(1.3f, 0.8f, 0.8f));
                break;
            case 11: // green tint
                cm.set(scale(0.8f, 1.3f, 0.8f));
                break;
            case 12: // blue tint
                cm.set(scale(0.8f, 0.8f, 1.3f));
                break;
            case 13: // vintage: faded sepia
                cm.setSaturation(0.3f);
                // Order matters: desaturate, then warm the channels, then flatten the contrast.
                cm.postConcat(scale(1.1f, 1.0f, 0.75f));
                cm.postConcat(contrast(0.85f));
                break;
            case 14: // channel swap
                // Red takes the input blue, green takes red, blue takes green: a pixel (10, 20,
                // 30) becomes (30, 10, 20).
                cm.set(new float[]{0, 0, 1, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0});
                break;
            default: // original
                break;
        }
        return cm;
    }

    private static ColorMatrix scale(float r, float g, float b) {
        ColorMatrix cm = new ColorMatrix();
        // An alpha scale of 1 keeps transparency as it is.
        cm.setScale(r, g, b, 1f);
        return cm;
    }

    /** Scales each channel about the middle grey. */
    private static ColorMatrix contrast(float c) {
        // t keeps 128 fixed: with c 1.6, t is -76.8, so 200 becomes 243.2 and 50 becomes 3.2; a c
        // below 1 gives a positive t and pulls values toward 128.
        float t = 128f * (1f - c);
        return new ColorMatrix(new float[]{c, 0, 0, 0, t, 0, c, 0, 0, t, 0, 0, c, 0, t, 0, 0, 0, 1, 0});
    }
}
