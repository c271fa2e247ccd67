/*
 * Clears the frame choice after stopping any running preview. It sets AppConfig.selectedFrame and
 * selectedFrameIndex to -1, unmarks every border, makes previewImage fill its parent and removes
 * the overlay. MovieNameSaveListener reads -1 as no frame, so a later save runs
 * EffectFrameRenderTask.
 */
package slideshow.movie.maker;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import slideshow.android.common.utils.AppConfig;

class SlideshowResetFrameClickListener implements View.OnClickListener {
    final Slideshow slideshow;

    SlideshowResetFrameClickListener(Slideshow slideshow) {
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
        // AppConfig.selectedFrame is static and read elsewhere, so it is reset together with the
        // screen's own selectedFrameIndex.
        AppConfig.selectedFrame = -1;
        this.slideshow.selectedFrameIndex = -1;
        for (int i = 0; i < this.slideshow.frameBorderLayouts.size(); i++) {
            this.slideshow.frameBorderLayouts.get(i).setBackgroundResource(R.mipmap.frame_unselect);
        }
        // MATCH_PARENT on both axes undoes the margins set when a frame was picked.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        this.slideshow.previewImage.setLayoutParams(layoutParams);
        this.slideshow.previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // A null bitmap empties slideFrameView, so no frame is drawn over the preview.
        this.slideshow.slideFrameView.setImageBitmap(null);
    }
}
