/*
 * Done button of the slideshow editor: it stops any running preview and then always opens the save
 * dialog through showSaveDialog.
 */
package slideshow.movie.maker;

import com.andexert.library.RippleView;

class SlideshowDoneListener implements RippleView.OnRippleCompleteListener {
    final Slideshow slideshow;

    SlideshowDoneListener(Slideshow slideshow) {
        this.slideshow = slideshow;
    }

    @Override
    public void onComplete(RippleView rippleView) {
        // This is the stop sequence the other controls share. It sets the play icon, resets the
        // index to -1 and calls animateFrame with it, cancels the timer, puts the seek bar at 0
        // and calls controlMusic with mode 0.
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
            this.slideshow.controlMusic(Slideshow.musicPath, this.slideshow.musicStart, 0);
        }
        this.slideshow.showSaveDialog();
    }
}
