package slideshow.movie.maker;

import android.view.View;

/**
 * Opens tab 2; the interstitial shows only if already loaded.
 */
class SlideshowMusicTabListener implements View.OnClickListener {
    final Slideshow slideshow;

    SlideshowMusicTabListener(Slideshow slideshow) {
        this.slideshow = slideshow;
    }

    public void onClick(View view) {
        this.slideshow.selectTab(2);
        // The tab is switched before the check, so it changes even when no ad shows.
        if (this.slideshow.interstitialAd.isLoaded()) {
            this.slideshow.interstitialAd.show();
        }
    }
}
