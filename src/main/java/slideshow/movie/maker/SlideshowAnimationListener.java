/*
 * Chains the preview slides one animation at a time. Each frame's animation end does one of three
 * things: it advances the shared Slideshow.currentFrameIndex and asks animateFrame for the next
 * frame, restarts at frame 0 when looping, or stops playback at the last frame. Slides are shown
 * unchanged when effectMode is 0, and otherwise through gpuImage with the filter at
 * selectedEffect. The stop handlers reset currentFrameIndex to -1, and this listener reads and
 * writes that same field.
 */
package slideshow.movie.maker;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

class SlideshowAnimationListener implements Animation.AnimationListener {
    final Slideshow slideshow;
    /**
     * Frame index of the animation this listener was attached to.
     */
    final int index;
    final ImageView viewToAnimate;
    final boolean withLoop;

    SlideshowAnimationListener(Slideshow slideshow, int index, ImageView viewToAnimate, boolean withLoop) {
        this.slideshow = slideshow;
        this.index = index;
        this.viewToAnimate = viewToAnimate;
        this.withLoop = withLoop;
    }

    public void onAnimationEnd(Animation animation) {
        // Differing values are the normal advance case, because currentFrameIndex still holds the
        // previous frame. Example: frame 0 ends while it is -1, so it becomes 0 and frame 1 is
        // started.
        if (this.slideshow.currentFrameIndex != this.index) {
            // Last frame reached: restart when looping, otherwise stop and show the first frame
            if (this.slideshow.slides == null || this.slideshow.slides.size() - 1 <= this.index) {
                if (this.withLoop) {
                    // -1, as at a new play, so frame 0 is shown and its end moves on to frame 1.
                    this.slideshow.currentFrameIndex = -1;
                    this.slideshow.animateFrame(this.viewToAnimate, 0, this.withLoop);
                    return;
                }
                this.slideshow.currentFrameIndex = -1;
                this.slideshow.isPlaying = false;
                this.slideshow.previewBtn.setImageResource(R.mipmap.m_play_btn);
                this.slideshow.previewImage.setVisibility(View.VISIBLE);
                // The guard is needed because a null or empty list also reaches this branch.
                if (this.slideshow.slides != null && this.slideshow.slides.size() > 0) {
                    if (this.slideshow.effectMode == 0) {
                        this.slideshow.previewImage.setImageBitmap(this.slideshow.slides.get(0));
                    } else {
                        // In effect mode the first slide is rendered through the selected GPU
                        // filter, so the still image matches the chosen effect.
                        this.slideshow.gpuImage.setFilter(this.slideshow.filters.get(this.slideshow.selectedEffect));
                        this.slideshow.gpuImage.setImage(this.slideshow.slides.get(0));
                        this.slideshow.previewImage.setImageBitmap(this.slideshow.gpuImage.getBitmapWithFilterApplied());
                    }
                }
                this.slideshow.previewImage.setVisibility(View.VISIBLE);
                return;
            }
            this.slideshow.currentFrameIndex = this.index;
            this.slideshow.animateFrame(this.viewToAnimate, this.index + 1, this.withLoop);
            return;
        }
        // Equal values mean no advance. The view just shows slide currentFrameIndex + 1 and starts
        // no further animation. Example: after a stop sets -1 and animates that index, slide 0 is
        // shown. currentFrameIndex + 1 must be below slides.size().
        this.slideshow.previewImage.setVisibility(View.VISIBLE);
        if (this.slideshow.slides != null && this.slideshow.slides.size() > 0) {
            if (this.slideshow.effectMode == 0) {
                this.slideshow.previewImage.setImageBitmap(this.slideshow.slides.get(this.slideshow.currentFrameIndex + 1));
            } else {
                this.slideshow.gpuImage.setFilter(this.slideshow.filters.get(this.slideshow.selectedEffect));
                this.slideshow.gpuImage.setImage(this.slideshow.slides.get(this.slideshow.currentFrameIndex + 1));
                this.slideshow.previewImage.setImageBitmap(this.slideshow.gpuImage.getBitmapWithFilterApplied());
            }
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
