/*
 * When run, loads the image at path through BitmapLoader with AppConfig.thumbSize as both width
 * and height, and shows the result in the slideshow's slide frame view.
 */
package slideshow.movie.maker;

import slideshow.android.common.utils.AppConfig;
import slideshow.android.common.utils.BitmapLoader;

// Runnable that loads a bitmap into the slide frame view
class BitmapLoadRunnable implements Runnable {

	final Slideshow slideshow;
	final String path;

	BitmapLoadRunnable(Slideshow slideshow, String path) {
		this.slideshow = slideshow;
		this.path = path;
	}

	@Override
	public void run() {
		slideshow.slideFrameView.setImageBitmap(BitmapLoader.loadBitmap(
				slideshow.context, this.path, AppConfig.thumbSize,
				AppConfig.thumbSize));
	}
}
