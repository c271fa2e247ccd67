/*
 * Closes EffctsColorAct once the back control's ripple animation has completed, so the ripple is
 * seen before the screen goes.
 */
package slideshow.movie.maker;

import com.andexert.library.RippleView;

class EffectsBackClickListener implements RippleView.OnRippleCompleteListener {
    final EffctsColorAct activity;

    EffectsBackClickListener(EffctsColorAct effctsColorAct) {
        this.activity = effctsColorAct;
    }

    @Override
    public void onComplete(RippleView rippleView) {
        this.activity.finish();
    }
}
