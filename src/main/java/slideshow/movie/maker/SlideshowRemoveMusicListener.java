/*
 * Removes the chosen background music. It first stops any running preview. Then, only if
 * DeviceManager reports music as set, it clears that flag, hides llMusicView and shows btnAddMusic
 * again.
 */
package slideshow.movie.maker;

import android.view.View;

class SlideshowRemoveMusicListener implements View.OnClickListener {
    final Slideshow slideshow;

    SlideshowRemoveMusicListener(Slideshow slideshow) {
        this.slideshow = slideshow;
    }

    public void onClick(View v) {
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
        // When no music is set, the click does nothing beyond stopping playback, so repeated taps
        // change nothing further.
        if (DeviceManager.getMusic()) {
            DeviceManager.setMusic(false);
            this.slideshow.llMusicView.setVisibility(View.GONE);
            this.slideshow.btnAddMusic.setVisibility(View.VISIBLE);
        }
    }
}
