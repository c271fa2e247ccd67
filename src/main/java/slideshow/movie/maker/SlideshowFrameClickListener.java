/*
 * Handles a tap on a frame thumbnail. It stops any running preview, finds the tapped view's
 * position in frameThumbLayouts, and stores it in both Slideshow.selectedFrameIndex and
 * AppConfig.selectedFrame before redrawing every border. For asset frames it also sizes
 * previewImage from computeFrameBounds and loads the frame image into slideFrameView.
 */
package slideshow.movie.maker;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;

import slideshow.android.common.utils.AppConfig;
import slideshow.android.common.utils.Bounds;
import slideshow.android.common.utils.BitmapLoader;
import slideshow.android.common.utils.FrameEntry;

class SlideshowFrameClickListener implements View.OnClickListener {
    final Slideshow slideshow;

    SlideshowFrameClickListener(Slideshow slideshow) {
        this.slideshow = slideshow;
    }

    public void onClick(View view) {
        // This is the same stop sequence used by the play, done and seek controls, ending with
        // controlMusic mode 0.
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
        int i = 0;
        // The tapped view is matched by identity, so position i serves as the index into frames
        // and frameBorderLayouts. A view not in the list changes nothing.
        while (i < this.slideshow.frameThumbLayouts.size()) {
            if (view == this.slideshow.frameThumbLayouts.get(i)) {
                this.slideshow.selectedFrameIndex = i;
                // Every border is rewritten, so only the tapped thumbnail is left showing
                // frame_select.
                for (int j = 0; j < this.slideshow.frameBorderLayouts.size(); j++) {
                    if (j == this.slideshow.selectedFrameIndex) {
                        this.slideshow.frameBorderLayouts.get(j).setBackgroundResource(R.mipmap.frame_select);
                    } else {
                        this.slideshow.frameBorderLayouts.get(j).setBackgroundResource(R.mipmap.frame_unselect);
                    }
                }
                AppConfig.selectedFrame = i;
                FrameEntry frameEntry = this.slideshow.frames.get(i);
                // For frames not from assets, only the selection and borders change in this
                // handler.
                if (frameEntry.fromAssets) {
                    int w = this.slideshow.flPreview.getWidth();
                    int h = this.slideshow.flPreview.getHeight();
                    // Non-null bounds set previewImage's width and height and its left and top
                    // margins inside flPreview. Null makes it fill flPreview.
                    Bounds margins = this.slideshow.computeFrameBounds(w, h);
                    if (margins == null) {
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        this.slideshow.previewImage.setLayoutParams(layoutParams);
                        this.slideshow.previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    } else {
                        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(margins.width, margins.height);
                        layoutParams2.setMargins(margins.left, margins.top, 0, 0);
                        this.slideshow.previewImage.setLayoutParams(layoutParams2);
                        this.slideshow.previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    try {
                        Bitmap frameBitmap = BitmapLoader.loadBitmapFromAssets(this.slideshow.context, frameEntry.path.replace("assets://", ""), AppConfig.thumbSize, AppConfig.thumbSize);
                        this.slideshow.slideFrameView.setImageBitmap(frameBitmap);
                    } catch (IOException e) {
                        // If the asset cannot be read, applySelectedFrame is called instead of
                        // setting the overlay bitmap.
                        this.slideshow.applySelectedFrame();
                    }
                }
                // Stops at the first matching view.
                break;
            }
            i++;
        }
    }
}
