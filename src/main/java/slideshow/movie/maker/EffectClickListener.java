/*
 * Handles a tap on an effect thumbnail. It first stops any running preview playback, then finds
 * which entry of effectThumbLayouts was tapped. The matching entry of effectThumbFrames is marked
 * as selected and the rest are shown as plain. It then records the effect choice on the Slideshow
 * and redraws the first slide with or without that filter.
 */
package slideshow.movie.maker;

import android.view.View;

// Click event for the effect thumbnails
class EffectClickListener implements View.OnClickListener {

	final Slideshow slideshow;

	EffectClickListener(Slideshow slideshow) {
		this.slideshow = slideshow;
	}

	@Override
	public void onClick(View v) {

		if (slideshow.isPlaying) {
			slideshow.isPlaying = false;
			if (slideshow.slides.size() > 0) {
				slideshow.previewBtn.setImageResource(R.mipmap.m_play_btn);
				slideshow.currentFrameIndex = -1;
				slideshow.animateFrame(slideshow.previewImage,
						slideshow.currentFrameIndex, false);
			}
			if (null != slideshow.playbackTimer) {
				slideshow.playbackTimer.cancel();
			}
			slideshow.videoSeekBar.setProgress(0);
			slideshow.controlMusic(slideshow.musicPath,
					slideshow.musicStart, 0);
		}

		// The position in effectThumbLayouts decides the effect: position 0 means no filter,
		// and position i uses filters[i - 1].
		for (int i = 0; i < slideshow.effectThumbLayouts.size(); i++) {
			// Matches by reference, so only the exact layout object stored in the list counts as a
			// hit; effectThumbFrames must hold the frames in the same order for the highlight to
			// land on the tapped thumbnail.
			if (v == slideshow.effectThumbLayouts.get(i)) {
				slideshow.selectedEffectPosition = i;

				for (int count = 0; count < slideshow.effectThumbFrames.size(); count++) {
					if (count == slideshow.selectedEffectPosition) {
						slideshow.effectThumbFrames.get(count)
								.setBackgroundResource(R.mipmap.selected_frame);
					} else {
						slideshow.effectThumbFrames.get(count)
								.setBackgroundResource(R.mipmap.filter_border);
					}
				}

				if (i == 0) {
					slideshow.effectMode = 0;
					// 999 marks "no filter"; it is never used to index filters, because mode
					// 0 shows the raw frame.
					slideshow.selectedEffect = 999;
				} else {
					slideshow.effectMode = 1;
					// For example, tapping the third thumbnail gives i = 2, so effectMode is 1,
					// selectedEffect is 1, and filters.get(1) is applied to the first slide.
					slideshow.selectedEffect = i - 1;
				}

				if (slideshow.slides != null
						&& slideshow.slides.size() > 0) {
					if (slideshow.effectMode == 0) {
						slideshow.previewImage
								.setImageBitmap(slideshow.slides.get(0));
					} else {
						slideshow.gpuImage
								.setFilter(slideshow.filters
										.get(slideshow.selectedEffect));
						slideshow.gpuImage
								.setImage(slideshow.slides
										.get(0));
						slideshow.previewImage.setImageBitmap(slideshow.gpuImage
								.getBitmapWithFilterApplied());
					}
				}

				slideshow.previewImage.setVisibility(View.VISIBLE);
			}
		}
	}
}
