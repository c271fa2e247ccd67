/*
 * Marks the grid as running a reorder animation from the animation's start to its end, and
 * refreshes the grid's enabled state at each of those points.
 */
package slideshow.exchange.replacement.griditem;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ItemMoveAnimListener extends AnimatorListenerAdapter {
    final DynamicGridView grid;
    final View view;

     ItemMoveAnimListener(DynamicGridView grid, View view) {
        this.grid = grid;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        grid.reorderAnimationRunning = true;
        grid.updateEnabledState();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        grid.reorderAnimationRunning = false;
        grid.updateEnabledState();
        // Runs after the flag is cleared and the enabled state is refreshed, so onReorderFinished
        // already sees no reorder animation in progress.
        grid.onReorderFinished(view);
    }
}
