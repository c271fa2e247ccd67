/*
 * Stops any running preview, then opens EffctsMusicSelect for a result and shows the interstitial
 * ad if one has loaded.
 */
package slideshow.movie.maker;

import android.content.Intent;
import android.view.View;

import slideshow.android.effctsphotovideoaudio.audiorelated.EffctsMusicSelect;

class SlideshowMusicClickListener implements View.OnClickListener {
    final Slideshow slideshow;

    SlideshowMusicClickListener(Slideshow slideshow) {
        this.slideshow = slideshow;
    }

    public void onClick(View view) {
        if (this.slideshow.isPlaying) {
            this.slideshow.isPlaying = false;
            if (this.slideshow.slides.size() > 0) {
                this.slideshow.previewBtn.setImageResource(R.mipmap.m_play_btn);
                this.slideshow.currentFrameIndex = -1;
                this.slideshow.animateFrame(this.slideshow.previewImage, this.slideshow.currentFrameIndex, false);
            }
            if (this.slideshow.playbackTimer != null) {
                this.slideshow.playbackTimer.cancel();
            }
            this.slideshow.videoSeekBar.setProgress(0);
            // Unlike the other stop paths, this one passes 3 to controlMusic rather than 0.
            this.slideshow.controlMusic(Slideshow.musicPath, this.slideshow.musicStart, 3);
        }
        Intent intent = new Intent(this.slideshow, EffctsMusicSelect.class);
        this.slideshow.startActivityForResult(intent, 912356);
        // The ad is shown after the picker has been launched, so it appears over the new screen.
        if (this.slideshow.interstitialAd.isLoaded()) {
            this.slideshow.interstitialAd.show();
        }
    }
}
