package dalvenor.maker;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import dalvenor.util.EditorState;

/**
 * The focus tool's layer: EditorState.focusBitmap blurred, with the focus area (a rectangle or a
 * circle) left sharp and outlined. The area starts in the middle and follows TouchHelper.matrix,
 * which the fingers move and scale.
 */
@SuppressLint("ViewConstructor")
class FocusView extends View {
    static final int RECT = 0, CIRCLE = 1;
    final int shape;
    final Bitmap blurred;
    boolean hideRect = false;
    final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    FocusView(DalveNor dalveNor, int shape) {
        super(dalveNor);
        this.shape = shape;
        // Blurs by shrinking to a tenth and drawing it back enlarged with filtering.
        Bitmap sharp = EditorState.focusBitmap;
        // Math.max keeps each side at least 1 px, because createScaledBitmap rejects 0. For
        // example, 1080x9 shrinks to 108x1.
        Bitmap small = Bitmap.createScaledBitmap(sharp, Math.max(1, sharp.getWidth() / 10),
                Math.max(1, sharp.getHeight() / 10), true);
        blurred = Bitmap.createScaledBitmap(small, sharp.getWidth(), sharp.getHeight(), true);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(3);
        outlinePaint.setColor(Color.WHITE);
    }

    /** true hides the outline, so a capture shows only the blur. */
    void sethideRect(boolean hide) {
        hideRect = hide;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(blurred, 0, 0, bitmapPaint);
        // The area starts as a centred square half the shorter side. In a 1000x600 view it is 300
        // px, starting at (350,150).
        float side = Math.min(getWidth(), getHeight()) / 2f;
        RectF area = new RectF((getWidth() - side) / 2, (getHeight() - side) / 2,
                (getWidth() + side) / 2, (getHeight() + side) / 2);
        // The matrix is read on every draw, so the area follows the fingers and keeps its place
        // between draws.
        TouchHelper.matrix.mapRect(area);
        Path path = new Path();
        if (shape == CIRCLE) {
            path.addOval(area, Path.Direction.CW);
        } else {
            path.addRect(area, Path.Direction.CW);
        }
        // Inside the clip the sharp snapshot covers the blur; restore lets the outline draw
        // unclipped.
        canvas.save();
        canvas.clipPath(path);
        canvas.drawBitmap(EditorState.focusBitmap, 0, 0, bitmapPaint);
        canvas.restore();
        if (!hideRect) {
            canvas.drawPath(path, outlinePaint);
        }
    }
}
