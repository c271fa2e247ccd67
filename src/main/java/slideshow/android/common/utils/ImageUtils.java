package slideshow.android.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;

import java.io.InputStream;

/** Bitmap steps shared by the photo processing and the slide rendering. */
public class ImageUtils {

    /** The rotation that the photo's EXIF orientation asks for, or null when it needs none. */
    public static Matrix getOrientationMatrix(Context context, Uri uri) {
        // A failure to open or parse the stream also returns null, the same as a photo that needs
        // no rotation.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Mirrored orientations (flip, transpose, transverse) fall through to 0, so they get
            // no matrix.
            int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            if (degrees == 0) {
                return null;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            return matrix;
        } catch (Exception e) {
            return null;
        }
    }

    /** Scales to cover width x height and cuts the centre out. */
    public static Bitmap centerCropBitmap(Bitmap bitmap, int width, int height) {
        return ThumbnailUtils.extractThumbnail(bitmap, width, height);
    }

    /** Scales to fit inside the screen-width square that a slide is drawn on, keeping the aspect. */
    public static Bitmap scaleBitmap(Bitmap bitmap) {
        int size = AppConfig.getScreenWidth();
        // The smaller ratio brings the longer side to the screen width. A 4000x3000 photo on a
        // 1080 px screen scales by 0.27 to 1080x810. Small images are scaled up the same way.
        float scale = Math.min((float) size / bitmap.getWidth(), (float) size / bitmap.getHeight());
        // Kept at 1 px or more, because createScaledBitmap rejects a zero size.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
