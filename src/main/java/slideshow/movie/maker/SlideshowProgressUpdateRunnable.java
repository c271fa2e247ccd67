package slideshow.movie.maker;

import android.util.Log;

/**
 * Advances the preview position by one step and stops at the end.
 */
class SlideshowProgressUpdateRunnable implements Runnable {
    final SlideshowProgressTimerTask task;

    SlideshowProgressUpdateRunnable(SlideshowProgressTimerTask slideshowProgressTimerTask) {
        this.task = slideshowProgressTimerTask;
    }

    public void run() {
        this.task.slideshow.playPosition = this.task.slideshow.playPosition + this.task.slideshow.seekStep;
        this.task.slideshow.videoSeekBar.setProgress(this.task.slideshow.playPosition);
        Log.e("", "=== SeekIndex " + this.task.slideshow.playPosition);
        // Exact equality: if seekStep does not divide totalDuration, the end is passed and the
        // timer keeps running.
        if (this.task.slideshow.playPosition == this.task.slideshow.totalDuration) {
            this.task.slideshow.videoSeekBar.setProgress(0);
            this.task.slideshow.controlMusic(Slideshow.musicPath, this.task.slideshow.musicPosition, 0);
            if (this.task.slideshow.playbackTimer != null) {
                this.task.slideshow.playbackTimer.cancel();
            }
        }
    }
}
