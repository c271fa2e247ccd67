/*
 * Runs once export is done. It closes the progress dialog if it is showing, unschedules
 * exportRunnable from the handler, and opens AndroidView with outputPath under videourl and
 * fromactivity set to show. It then ends the process.
 */
package slideshow.movie.maker;

import android.content.Intent;

import app.movie.albums.photosalbums.AndroidView;

class SlideshowExportRunnable implements Runnable {
    final Slideshow slideshow;

    SlideshowExportRunnable(Slideshow slideshow) {
        this.slideshow = slideshow;
    }

    public void run() {
        if (this.slideshow.progressDialog != null && this.slideshow.progressDialog.isShowing()) {
            this.slideshow.progressDialog.dismiss();
        }
        this.slideshow.handler.removeCallbacks(this.slideshow.exportRunnable);
        Intent intent = new Intent(this.slideshow, AndroidView.class);
        intent.putExtra("videourl", this.slideshow.outputPath);
        intent.putExtra("fromactivity", "show");
        // NEW_TASK together with CLEAR_TASK clears the existing activities from the task before
        // AndroidView starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.slideshow.startActivity(intent);
        System.exit(0);
    }
}
