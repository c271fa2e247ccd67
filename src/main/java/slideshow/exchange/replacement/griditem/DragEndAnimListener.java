package slideshow.exchange.replacement.griditem;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Ends the drag once the hover cell has settled into its item's place.
 */
class DragEndAnimListener extends AnimatorListenerAdapter {
    final DynamicGridView grid;

     DragEndAnimListener(DynamicGridView grid) {
        this.grid = grid;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Also called when the settle animation is cancelled, so the drag always ends. The hover
        // cell stays drawn until then.
        grid.endDrag();
    }
}
