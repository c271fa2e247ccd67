/*
 * Moves the preview seek bar forward by one step on the UI thread. When progress reaches
 * durationMs it rewinds the bar, calls controlMusic with mode 0 and cancels playbackTimer.
 */
package slideshow.movie.maker;

import android.util.Log;

class SlideshowProgressUpdateRunnable implements Runnable {
    final SlideshowProgressTimerTask task;

    SlideshowProgressUpdateRunnable(SlideshowProgressTimerTask slideshowProgressTimerTask) {
        this.task = slideshowProgressTimerTask;
    }

    public void run() {
        // progress is a running total on Slideshow. Example: starting at 0 with progressStep 100
        // and durationMs 3000, the end check matches on the 30th tick.
        this.task.slideshow.progress = this.task.slideshow.progress + this.task.slideshow.progressStep;
        this.task.slideshow.videoSeekBar.setProgress(this.task.slideshow.progress);
        Log.e("", "=== SeekIndex " + this.task.slideshow.progress);
        // Exact equality: if progressStep does not divide durationMs, the end is passed and the
        // timer keeps running.
        if (this.task.slideshow.progress == this.task.slideshow.durationMs) {
            this.task.slideshow.videoSeekBar.setProgress(0);
            this.task.slideshow.controlMusic(Slideshow.musicPath, this.task.slideshow.musicStart, 0);
            if (this.task.slideshow.playbackTimer != null) {
                this.task.slideshow.playbackTimer.cancel();
            }
        }
    }
}
