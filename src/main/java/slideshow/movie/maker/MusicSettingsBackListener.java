/*
 * Finishes the MusicSettings screen once the back control's ripple animation has completed.
 */
package slideshow.movie.maker;

import com.andexert.library.RippleView;

class MusicSettingsBackListener implements RippleView.OnRippleCompleteListener {
    final MusicSettings activity;

    MusicSettingsBackListener(MusicSettings musicSettings) {
        this.activity = musicSettings;
    }

    @Override
    public void onComplete(RippleView rippleView) {
        this.activity.finish();
    }
}
