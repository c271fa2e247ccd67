/*
 * Timer tick that posts SlideshowProgressUpdateRunnable to the UI thread, because the update
 * touches Slideshow views.
 */
package slideshow.movie.maker;

import java.util.TimerTask;

class SlideshowProgressTimerTask extends TimerTask {
    final Slideshow slideshow;

    SlideshowProgressTimerTask(Slideshow slideshow) {
        this.slideshow = slideshow;
    }

    public void run() {
        this.slideshow.runOnUiThread(new SlideshowProgressUpdateRunnable(this));
    }
}
