/*
 * Builds the effect tab's filters as colour matrices. look() first sets the saturation, then
 * chains a matrix that scales each channel by contrast times its gain and adds one shared offset.
 * That offset keeps mid-grey in place when a channel's gain is 1, and the lift moves it. Each
 * nested class passes its own six values to look() and hands the resulting matrix to
 * GPUImageColorMatrixFilter.
 */
package slideshow.movie.maker;

import android.content.Context;
import android.graphics.ColorMatrix;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/**
 * The 14 effects of the effect tab, in effectNames' order. Each is a colour look: saturation,
 * contrast round mid-grey, a red/green/blue balance and a lift (positive fades, negative deepens).
 */
public class EffectFilters {

    /**
     * Each output channel is contrast*gain*input + offset; alpha passes through unchanged.
     */
    static ColorMatrix look(float saturation, float contrast, float red, float green, float blue, float lift) {
        ColorMatrix matrix = new ColorMatrix();
        // postConcat applies the balance after the saturation, so the gains act on the
        // already-desaturated colour.
        matrix.setSaturation(saturation);
        // Example with Filter1977: contrast 0.9 and lift 20 give 128*0.1+20 = 32.8; a red of 200
        // becomes 0.9*1.12*200 + 32.8 = 234.4.
        float offset = 128 * (1 - contrast) + lift;
        matrix.postConcat(new ColorMatrix(new float[]{
                contrast * red, 0, 0, 0, offset,
                0, contrast * green, 0, 0, offset,
                0, 0, contrast * blue, 0, offset,
                0, 0, 0, 1, 0}));
        return matrix;
    }

    /** Faded, rosy. */
    public static class Filter1977 extends GPUImageColorMatrixFilter {
        public Filter1977(Context context) {
            // Gains 1.12 red and 0.95 green over an offset of 32.8 raise shadows and tint them
            // red.
            super(look(0.9f, 0.9f, 1.12f, 0.95f, 1.0f, 20));
        }
    }

    /** Bright and warm, lifted shadows. */
    public static class AmaroFilter extends GPUImageColorMatrixFilter {
        public AmaroFilter(Context context) {
            super(look(1.1f, 0.95f, 1.05f, 1.05f, 0.95f, 25));
        }
    }

    /** Strong contrast, warm, deep shadows. */
    public static class HefeFilter extends GPUImageColorMatrixFilter {
        public HefeFilter(Context context) {
            // Offset is 128*(1-1.3)-10 = -48.4; a mid-grey red of 128 becomes 1.3*1.1*128 - 48.4 =
            // 134.6 while blue drops to 1.3*0.85*128 - 48.4 = 93.0.
            super(look(1.2f, 1.3f, 1.1f, 1.0f, 0.85f, -10));
        }
    }

    /** Cool and bright. */
    public static class HudsonFilter extends GPUImageColorMatrixFilter {
        public HudsonFilter(Context context) {
            super(look(0.9f, 1.1f, 0.9f, 1.0f, 1.2f, 10));
        }
    }

    /** Black and white. */
    public static class InkwellFilter extends GPUImageColorMatrixFilter {
        public InkwellFilter(Context context) {
            // Saturation 0 leaves grey, and equal gains keep it neutral; the offset 128*(1-1.1) =
            // -12.8 only adds contrast.
            super(look(0f, 1.1f, 1f, 1f, 1f, 0));
        }
    }

    /** Saturated, high contrast. */
    public static class LomoFilter extends GPUImageColorMatrixFilter {
        public LomoFilter(Context context) {
            super(look(1.4f, 1.4f, 1.05f, 1.05f, 0.9f, -15));
        }
    }

    /** Orange glow. */
    public static class LordKelvinFilter extends GPUImageColorMatrixFilter {
        public LordKelvinFilter(Context context) {
            // The blue gain of 0.7 against a red gain of 1.25 gives the orange cast: mid-grey
            // becomes about 189 red, 160 green and 112 blue after the offset of -2.8.
            super(look(1.1f, 1.1f, 1.25f, 1.05f, 0.7f, 10));
        }
    }

    /** Peach, faded. */
    public static class NashvilleFilter extends GPUImageColorMatrixFilter {
        public NashvilleFilter(Context context) {
            super(look(0.85f, 0.9f, 1.1f, 1.0f, 0.85f, 30));
        }
    }

    /** Soft warm light. */
    public static class RiseFilter extends GPUImageColorMatrixFilter {
        public RiseFilter(Context context) {
            super(look(0.95f, 0.9f, 1.08f, 1.04f, 0.95f, 25));
        }
    }

    /** Muted and faded. */
    public static class SierraFilter extends GPUImageColorMatrixFilter {
        public SierraFilter(Context context) {
            super(look(0.8f, 0.85f, 1.05f, 1.0f, 0.95f, 30));
        }
    }

    /** Burnt orange. */
    public static class ToasterFilter extends GPUImageColorMatrixFilter {
        public ToasterFilter(Context context) {
            super(look(1.0f, 1.2f, 1.25f, 0.95f, 0.8f, 0));
        }
    }

    /** Warm, slightly faded. */
    public static class ValenciaFilter extends GPUImageColorMatrixFilter {
        public ValenciaFilter(Context context) {
            super(look(0.9f, 0.95f, 1.08f, 1.0f, 0.9f, 20));
        }
    }

    /** Washed-out yellow. */
    public static class WaldenFilter extends GPUImageColorMatrixFilter {
        public WaldenFilter(Context context) {
            super(look(0.9f, 0.9f, 1.1f, 1.1f, 0.85f, 35));
        }
    }

    /** Cross-processed: punchy, yellow highlights. */
    public static class XproFilter extends GPUImageColorMatrixFilter {
        public XproFilter(Context context) {
            // Negative lift with high contrast: offset 128*(1-1.3)-10 = -48.4 deepens shadows
            // while the 1.1 red and green gains push highlights toward yellow.
            super(look(1.3f, 1.3f, 1.1f, 1.1f, 0.8f, -10));
        }
    }
}
