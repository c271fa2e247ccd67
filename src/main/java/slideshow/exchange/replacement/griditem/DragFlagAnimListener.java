/*
 * Keeps the grid's hoverAnimationRunning flag true for as long as the animation it listens to is
 * running, and asks the grid to recompute its enabled state after each change.
 */
package slideshow.exchange.replacement.griditem;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class DragFlagAnimListener extends AnimatorListenerAdapter {
    final DynamicGridView grid;

     DragFlagAnimListener(DynamicGridView grid) {
        this.grid = grid;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        grid.hoverAnimationRunning = true;
        grid.updateEnabledState();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        grid.hoverAnimationRunning = false;
        grid.updateEnabledState();
    }
}
