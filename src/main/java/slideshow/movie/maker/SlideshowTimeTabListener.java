/*
 * Switches the editor to tab index 1 and shows the interstitial ad only when it has already
 * loaded.
 */
package slideshow.movie.maker;

import android.view.View;

class SlideshowTimeTabListener implements View.OnClickListener {
    final Slideshow slideshow;

    SlideshowTimeTabListener(Slideshow slideshow) {
        this.slideshow = slideshow;
    }

    public void onClick(View view) {
        this.slideshow.selectTab(1);
        if (this.slideshow.interstitialAd.isLoaded()) {
            this.slideshow.interstitialAd.show();
        }
    }
}
