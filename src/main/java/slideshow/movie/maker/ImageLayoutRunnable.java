package slideshow.movie.maker;

import android.widget.FrameLayout;
import android.widget.ImageView;

// Runnable that applies layout params and scaling to the preview image
class ImageLayoutRunnable implements Runnable {

	final Slideshow slideshow;
	final FrameLayout.LayoutParams layoutParams;

	ImageLayoutRunnable(Slideshow slideshow, FrameLayout.LayoutParams layoutParams) {
		this.slideshow = slideshow;
		this.layoutParams = layoutParams;
	}

	@Override
	public void run() {
		slideshow.previewImage.setLayoutParams(layoutParams);
		// FIT_XY stretches the image to fill the new bounds, ignoring its aspect ratio.
		slideshow.previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
	}
}
