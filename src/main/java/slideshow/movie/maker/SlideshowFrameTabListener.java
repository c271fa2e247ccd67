/*
 * Switches the editor to tab index 3, then shows the interstitial ad only when it reports
 * isLoaded.
 */
package slideshow.movie.maker;

import android.view.View;

class SlideshowFrameTabListener implements View.OnClickListener {
    final Slideshow slideshow;

    SlideshowFrameTabListener(Slideshow slideshow) {
        this.slideshow = slideshow;
    }

    public void onClick(View view) {
        this.slideshow.selectTab(3);
        if (this.slideshow.interstitialAd.isLoaded()) {
            this.slideshow.interstitialAd.show();
        }
    }
}
