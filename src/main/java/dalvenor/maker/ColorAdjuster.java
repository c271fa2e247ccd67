package dalvenor.maker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import dalvenor.util.EditorState;

/**
 * The brightness, contrast, saturation, tone and hue tools. Each call works on the picture the
 * tool opened with (EditorState.currentBitmap at construction), so a seek bar level is absolute
 * rather than added to the previous one, and marks the image as changed.
 */
class ColorAdjuster {
    final DalveNor activity;
    final Bitmap source;

    ColorAdjuster(DalveNor dalveNor) {
        this.activity = dalveNor;
        // Captured once, so every call starts from the same picture.
        this.source = EditorState.currentBitmap;
    }

    /** 1.0 keeps the colours, 0.0 is grey, 2.0 doubles the saturation. */
    Bitmap adjustSaturation(float factor) {
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(factor);
        return apply(cm);
    }

    /** Level 50 is neutral; 0 quarters the contrast and 100 multiplies it by 2.25. */
    Bitmap adjustContrast(double level) {
        // e.g. level 0 gives (50/100)² = 0.25, level 50 gives 1, level 100 gives 1.5² = 2.25.
        float c = (float) Math.pow((100 + (level - 50)) / 100, 2);
        // Keeps mid-grey fixed: 128·c + 128·(1 − c) = 128.
        float t = 128f * (1f - c);
        return apply(new ColorMatrix(new float[]{c, 0, 0, 0, t, 0, c, 0, 0, t, 0, 0, c, 0, t, 0, 0, 0, 1, 0}));
    }

    /** Level 50 is neutral; each step adds 3 to every channel. */
    Bitmap adjustBrightness(int level) {
        // e.g. level 0 gives −150, level 100 gives +150.
        float offset = (level - 50) * 3f;
        return apply(new ColorMatrix(new float[]{1, 0, 0, 0, offset, 0, 1, 0, 0, offset, 0, 0, 1, 0, offset, 0, 0, 0, 1, 0}));
    }

    /** Toning: the grey value of each pixel plus depth times red, green and blue. */
    Bitmap adjustTone(int depth, double red, double green, double blue) {
        float r = (float) (depth * red), g = (float) (depth * green), b = (float) (depth * blue);
        // The grey weights 0.3 + 0.59 + 0.11 add up to 1, so depth 0 gives plain greyscale.
        return apply(new ColorMatrix(new float[]{
                0.3f, 0.59f, 0.11f, 0, r,
                0.3f, 0.59f, 0.11f, 0, g,
                0.3f, 0.59f, 0.11f, 0, b,
                0, 0, 0, 1, 0}));
    }

    /** Level 50 is neutral; the hue turns 3.6° per step, from -180° at 0 to 180° at 100. */
    Bitmap adjustHue(int level) {
        double angle = Math.toRadians((level - 50) * 3.6);
        float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
        // Luminance weights; at level 50 the angle is 0 and the matrix is the identity.
        float lr = 0.213f, lg = 0.715f, lb = 0.072f;
        return apply(new ColorMatrix(new float[]{
                lr + cos * (1 - lr) + sin * (-lr), lg + cos * (-lg) + sin * (-lg), lb + cos * (-lb) + sin * (1 - lb), 0, 0,
                lr + cos * (-lr) + sin * 0.143f, lg + cos * (1 - lg) + sin * 0.140f, lb + cos * (-lb) + sin * (-0.283f), 0, 0,
                lr + cos * (-lr) + sin * (-(1 - lr)), lg + cos * (-lg) + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
                0, 0, 0, 1, 0}));
    }

    private Bitmap apply(ColorMatrix cm) {
        // A new bitmap on every call; source itself is never drawn into.
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        activity.imageChanged = true;
        return result;
    }
}
