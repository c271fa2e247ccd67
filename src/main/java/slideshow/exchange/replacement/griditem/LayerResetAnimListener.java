/*
 * When the view's animation ends, this sets the view back to LAYER_TYPE_NONE so it is no longer
 * drawn through a separate layer.
 */
package slideshow.exchange.replacement.griditem;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LayerResetAnimListener extends AnimatorListenerAdapter {
    final DynamicGridView grid;
    final View view;

     LayerResetAnimListener(DynamicGridView grid, View view) {
        this.grid = grid;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setLayerType(View.LAYER_TYPE_NONE, null);
    }
}
