/*
 * Switches the editor to tab index 4 and shows the interstitial ad only if it has loaded. It
 * starts EffectPreviewTask only while llEffectsList has no children, so later clicks reuse the
 * built list.
 */
package slideshow.movie.maker;

import android.view.View;

class SlideshowEffectsTabListener implements View.OnClickListener {
    final Slideshow slideshow;

    SlideshowEffectsTabListener(Slideshow slideshow) {
        this.slideshow = slideshow;
    }

    public void onClick(View view) {
        this.slideshow.selectTab(4);
        if (this.slideshow.interstitialAd.isLoaded()) {
            this.slideshow.interstitialAd.show();
        }
        // Effects are loaded lazily the first time this tab opens
        if (this.slideshow.llEffectsList.getChildCount() < 1) {
            this.slideshow.new EffectPreviewTask().execute();
        }
    }
}
