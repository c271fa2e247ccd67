/*
 * After the back control's ripple finishes, runs the Slideshow activity's own onBackPressed, so
 * its back handling applies here too.
 */
package slideshow.movie.maker;

import com.andexert.library.RippleView;

class SlideshowBackListener implements RippleView.OnRippleCompleteListener {
    final Slideshow slideshow;

    SlideshowBackListener(Slideshow slideshow) {
        this.slideshow = slideshow;
    }

    @Override
    public void onComplete(RippleView rippleView) {
        this.slideshow.onBackPressed();
    }
}
