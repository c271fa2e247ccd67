package dalvenor.maker;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.edmodo.cropper.CropImageView;

import dalvenor.util.EditorState;

/**
 * The orientation tool's work on EditorState.currentBitmap, and the crop tool's ratios. Each step
 * marks the editor's image as changed, so closing the tool keeps the result.
 */
class RotationHelper {
    /** The editor whose orientation tool is open; rotate is static, so it is kept here. */
    static DalveNor activity;

    /**
     * Each instance overwrites the static field, so rotate uses the editor created last.
     */
    RotationHelper(DalveNor dalveNor) {
        activity = dalveNor;
    }

    /** 1 turns the picture 90° right (clockwise), 2 turns it 90° left. */
    static Bitmap rotate(int direction) {
        Matrix m = new Matrix();
        // Any direction other than 1 turns left.
        m.postRotate(direction == 1 ? 90 : -90);
        activity.imageChanged = true;
        return transform(m);
    }

    /** 1 flips top to bottom, 2 flips left to right. */
    Bitmap flip(int direction) {
        Matrix m = new Matrix();
        if (direction == 1) {
            m.postScale(1, -1);
        } else {
            // Any direction other than 1 flips left to right.
            m.postScale(-1, 1);
        }
        activity.imageChanged = true;
        return transform(m);
    }

    private static Bitmap transform(Matrix m) {
        Bitmap src = EditorState.currentBitmap;
        // Returns a new filtered bitmap. A 90° turn swaps the sides, so 800x600 becomes 600x800.
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
    }

    /** Fixes the crop window to EditorState.cropRatios[index] ("w:h"); index 0 frees it. */
    static void setCropRatio(int index, CropImageView cropView) {
        if (index == 0) {
            cropView.setFixedAspectRatio(false);
        } else {
            // "16:9" gives 16 and 9. Every entry after index 0 must hold two integers around a
            // colon.
            String[] ratio = EditorState.cropRatios[index].split(":");
            cropView.setFixedAspectRatio(true);
            cropView.setAspectRatio(Integer.parseInt(ratio[0]), Integer.parseInt(ratio[1]));
        }
        // Choosing a ratio is what makes closing the crop tool keep the cropped picture.
        ((DalveNor) cropView.getContext()).imageChanged = true;
    }
}
