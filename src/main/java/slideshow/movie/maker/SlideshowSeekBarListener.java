/*
 * Listens to a seek bar. When the user lets go, it stops any running preview and takes the
 * released position as the music start point. That value is copied to seekbarMusic and shown as
 * formatted text in tvStartMusic.
 */
package slideshow.movie.maker;

import android.widget.SeekBar;

import java.text.ParseException;

class SlideshowSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final Slideshow slideshow;

    SlideshowSeekBarListener(Slideshow slideshow) {
        this.slideshow = slideshow;
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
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
        this.slideshow.musicStart = seekBar.getProgress();
        this.slideshow.seekbarMusic.setProgress(seekBar.getProgress());
        try {
            // formatTime declares ParseException. A failure only prints the stack trace and leaves
            // tvStartMusic's previous text.
            this.slideshow.tvStartMusic.setText(this.slideshow.formatTime(seekBar.getProgress()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the release is acted on; progress changes while dragging are ignored.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }
}
