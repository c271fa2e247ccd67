/*
 * Interpolates a Rect for property animation by blending each of the four edges separately, and
 * returns a new Rect for every frame.
 */
package slideshow.exchange.replacement.griditem;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

class RectEvaluator implements TypeEvaluator<Rect> {
    final DynamicGridView grid;

     RectEvaluator(DynamicGridView grid) {
        this.grid = grid;
    }

    @Override
    public Rect evaluate(final float fraction, final Rect startValue, final Rect endValue) {
        return interpolateRect(fraction, startValue, endValue);
    }

    public Rect interpolateRect(final float fraction, final Rect start, final Rect end) {
        return new Rect(interpolateInt(start.left, end.left, fraction), interpolateInt(start.top, end.top, fraction),
                interpolateInt(start.right, end.right, fraction), interpolateInt(start.bottom, end.bottom, fraction));
    }

    public int interpolateInt(final int start, final int end, final float fraction) {
        final int diff = end - start;
        // The cast truncates toward zero. For example, start 10, end 30 and fraction 0.25 give 10
        // + 5 = 15, while start 0, end -3 and fraction 0.5 give -1.5, which becomes -1.
        return (int) (start + diff * fraction);
    }
}
