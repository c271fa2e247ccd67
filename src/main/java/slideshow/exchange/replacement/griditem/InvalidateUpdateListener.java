/*
 * Redraws the grid on every frame of the ValueAnimator it is attached to, so drawing stays in step
 * with the animated value.
 */
package slideshow.exchange.replacement.griditem;

import android.animation.ValueAnimator;

class InvalidateUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final DynamicGridView grid;

     InvalidateUpdateListener(DynamicGridView grid) {
        this.grid = grid;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        grid.invalidate();
    }
}
