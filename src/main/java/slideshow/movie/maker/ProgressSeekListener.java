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
			if (slideshow.frameBitmaps.size() > 0) {
				slideshow.previewBtn.setImageResource(R.mipmap.m_play_btn);
				slideshow.currentFrameIndex = -1;
				slideshow.applyEffects(slideshow.previewImage,
						slideshow.currentFrameIndex, false);
			}
			if (null != slideshow.playbackTimer) {
				slideshow.playbackTimer.cancel();
			}
			slideshow.videoSeekBar.setProgress(0);

			slideshow.controlMusic(slideshow.musicPath,
					slideshow.musicPosition, 0);
			// Progress 0 maps to 2 seconds per frame, so a bar at 3 gives 5 s.
			slideshow.secondsLabel.setText(String.valueOf(progress + 2));

			slideshow.secondsPerFrame = progress + 2;
			// For example, 5 s × 4 frames = 20 s, stored as 20000 ms.
			slideshow.totalDuration = slideshow.secondsPerFrame
					* slideshow.frameCount;

			slideshow.totalDuration = slideshow.totalDuration * 1000;
			try {
				// The label uses frameBitmaps.size(), while totalDuration uses frameCount; the two
				// totals differ if those counts differ.
				slideshow.seekRightLabel.setText(slideshow
						.formateMilliSeccond(slideshow.secondsPerFrame * 1000
								* slideshow.frameBitmaps.size()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			// When playback is idle, the same values are updated without stopping anything.
			slideshow.secondsLabel.setText(String.valueOf(progress + 2));
			slideshow.secondsPerFrame = progress + 2;
			slideshow.totalDuration = slideshow.secondsPerFrame
					* slideshow.frameCount;
			slideshow.totalDuration = slideshow.totalDuration * 1000;
			try {
				slideshow.seekRightLabel.setText(slideshow
						.formateMilliSeccond(slideshow.secondsPerFrame * 1000
								* slideshow.frameBitmaps.size()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}
}
