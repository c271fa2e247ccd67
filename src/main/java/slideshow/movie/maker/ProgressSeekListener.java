/*
 * Reacts to the seconds-per-slide seek bar on the Slideshow screen. Each progress change sets
 * slideSeconds to progress plus 2, recomputes durationMs, and updates the seconds and total-time
 * labels. If a preview is playing when the bar moves, playback is stopped and reset first, and
 * then the same values are updated.
 */
package slideshow.movie.maker;

import android.widget.SeekBar;

import java.text.ParseException;

// Listener for detect seekbar progress change for selection of seconds per frame
class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

	final Slideshow slideshow;

	ProgressSeekListener(Slideshow slideshow) {
		this.slideshow = slideshow;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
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
			slideshow.tvSeconds.setText(String.valueOf(progress + 2));

			// The offset makes the bar's 0 mean 2 seconds; for progress 3 and slideCount 4,
			// slideSeconds is 5 and durationMs becomes 5 × 4 × 1000 = 20000.
			slideshow.slideSeconds = progress + 2;
			slideshow.durationMs = slideshow.slideSeconds
					* slideshow.slideCount;

			slideshow.durationMs = slideshow.durationMs * 1000;
			try {
				// The label uses slides.size(), while durationMs uses slideCount; the two
				// totals differ if those counts differ.
				slideshow.tvTotalTime.setText(slideshow
						.formatTime(slideshow.slideSeconds * 1000
								* slideshow.slides.size()));
			} catch (ParseException e) {
				// A parse failure only prints the stack trace, and the total-time label keeps its
				// old text.
				e.printStackTrace();
			}
		} else {
			slideshow.tvSeconds.setText(String.valueOf(progress + 2));
			slideshow.slideSeconds = progress + 2;
			slideshow.durationMs = slideshow.slideSeconds
					* slideshow.slideCount;
			slideshow.durationMs = slideshow.durationMs * 1000;
			try {
				slideshow.tvTotalTime.setText(slideshow
						.formatTime(slideshow.slideSeconds * 1000
								* slideshow.slides.size()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}
}
