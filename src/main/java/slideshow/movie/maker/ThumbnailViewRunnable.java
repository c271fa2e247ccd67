package slideshow.movie.maker;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import slideshow.android.common.utils.FrameEntry;

/**
 * Posted once per frame entry; builds one 150x150 thumbnail cell and appends it to the frame list.
 */
class ThumbnailViewRunnable implements Runnable {
    final Slideshow.LoadFramesTask loader;
    final int index;

    ThumbnailViewRunnable(Slideshow.LoadFramesTask loadFramesTask, int i) {
        this.loader = loadFramesTask;
        this.index = i;
    }

    public void run() {
        LinearLayout relativeLayout = new LinearLayout(this.loader.slideshow.getApplicationContext());
        relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(150, 150));
        relativeLayout.setGravity(Gravity.CENTER);
        relativeLayout.setPadding(5, 5, 5, 5);
        View rlParticular2 = this.loader.slideshow.getLayoutInflater().inflate(R.layout.lay_thumb, null);
        LinearLayout linearLayout = (LinearLayout) rlParticular2.findViewById(R.id.llThumb);
        ImageView imgFilters = (ImageView) rlParticular2.findViewById(R.id.ivThumb);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(6, 6, 8, 8);
        imgFilters.setLayoutParams(layoutParams);
        FrameEntry frameEntry = this.loader.slideshow.frames.get(this.index);
        this.loader.slideshow.imageLoader.displayImage(frameEntry.path, imgFilters, this.loader.slideshow.defaultOptions);
        // The index is stored as a string tag; the click handler finds the cell by identity in
        // effectThumbLayouts, not by this tag.
        linearLayout.setTag(String.valueOf(this.index));
        linearLayout.setOnClickListener(this.loader.slideshow.frameClickListener);
        // effectThumbLayouts and effectLayouts are appended in the same order as the entries, so
        // list position equals frame index only while cells are added in index order.
        this.loader.slideshow.effectThumbLayouts.add(linearLayout);
        relativeLayout.addView(rlParticular2);
        this.loader.slideshow.llFrameList.addView(relativeLayout);
        this.loader.slideshow.effectLayouts.add((LinearLayout) imgFilters.getParent());
        // Restores the highlight when the list is rebuilt after a frame was already chosen.
        if (this.index == this.loader.slideshow.selectedFrameIndex) {
            ((LinearLayout) imgFilters.getParent()).setBackgroundResource(R.mipmap.frame_select);
        } else {
            ((LinearLayout) imgFilters.getParent()).setBackgroundResource(R.mipmap.frame_unselect);
        }
    }
}
