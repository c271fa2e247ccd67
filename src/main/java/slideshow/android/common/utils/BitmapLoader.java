/*
 * Decodes an image in two passes. The first pass reads only its size. calculateInSampleSize then
 * picks a power-of-two step from that size, and the second pass decodes at that step. A file path
 * is decoded directly. An asset is opened twice, because the first pass uses up its stream.
 */
package slideshow.android.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/** Decodes images downsampled to about the size they are shown at. */
public class BitmapLoader {

    /** The largest power of two that keeps both sides at or above the requested size. */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        int halfHeight = options.outHeight / 2;
        int halfWidth = options.outWidth / 2;
        // Doubles while half the size, divided by the step, still meets the request. Example:
        // 4000x3000 asked at 1000x750 gives halves 2000x1500; step 1 passes, step 2 passes (1000
        // and 750 meet the request exactly), step 4 fails (500 < 1000), so the result is 4 and the
        // decode is 1000x750.
        while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    public static Bitmap loadBitmap(Context context, String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass fills outWidth and outHeight without allocating pixels; the decode returns no
        // bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Must be cleared, or the second decode would also return no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap loadBitmapFromAssets(Context context, String name, int reqWidth, int reqHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The bounds pass reads this stream to its end, so a second stream is opened for the real
        // decode; try-with-resources closes each one.
        try (InputStream in = context.getAssets().open(name)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        try (InputStream in = context.getAssets().open(name)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
