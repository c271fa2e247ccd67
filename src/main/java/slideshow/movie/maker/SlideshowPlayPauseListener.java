/*
 * Toggles preview playback. While playing, it stops the animation, timer and music and returns.
 * Otherwise it starts the slide animation, the music and the progress timer.
 */
package slideshow.movie.maker;

import android.view.View;

class SlideshowPlayPauseListener implements View.OnClickListener {
    final Slideshow slideshow;

    SlideshowPlayPauseListener(Slideshow slideshow) {
        this.slideshow = slideshow;
    }

    public void onClick(View v) {
        // Stopping resets currentFrameIndex to -1, so the next play starts again from the first
        // slide.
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
            return;
        }
        // With no slides, only the music and timer start, and isPlaying stays false.
        if (this.slideshow.slides.size() > 0) {
            this.slideshow.isPlaying = true;
            this.slideshow.videoSeekBar.setProgress(0);
            // The seek bar counts in milliseconds: its max is durationMs, and each timer tick adds
            // progressStep.
            this.slideshow.videoSeekBar.setMax(this.slideshow.durationMs);
            this.slideshow.previewBtn.setImageResource(R.mipmap.m_pause_btn);
            // After a stop, currentFrameIndex + 1 is 0, so animation begins at slide 0.
            this.slideshow.animateFrame(this.slideshow.previewImage, this.slideshow.currentFrameIndex + 1, false);
        }
        this.slideshow.controlMusic(Slideshow.musicPath, this.slideshow.musicStart, 1);
        this.slideshow.startProgressTimer();
    }
}
