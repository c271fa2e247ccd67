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
        LinearLayout cell = new LinearLayout(this.loader.slideshow.getApplicationContext());
        cell.setLayoutParams(new LinearLayout.LayoutParams(150, 150));
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(5, 5, 5, 5);
        View thumbView = this.loader.slideshow.getLayoutInflater().inflate(R.layout.lay_thumb, null);
        LinearLayout thumbLayout = (LinearLayout) thumbView.findViewById(R.id.llThumb);
        ImageView thumbImage = (ImageView) thumbView.findViewById(R.id.ivThumb);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(6, 6, 8, 8);
        thumbImage.setLayoutParams(layoutParams);
        FrameEntry frameEntry = this.loader.slideshow.frames.get(this.index);
        this.loader.slideshow.imageLoader.displayImage(frameEntry.path, thumbImage, this.loader.slideshow.defaultOptions);
        // The index is stored as a string tag; the click handler finds the cell by identity in
        // frameThumbLayouts, not by this tag.
        thumbLayout.setTag(String.valueOf(this.index));
        thumbLayout.setOnClickListener(this.loader.slideshow.frameClickListener);
        // frameThumbLayouts and frameBorderLayouts are appended in the same order as the entries, so
        // list position equals frame index only while cells are added in index order.
        this.loader.slideshow.frameThumbLayouts.add(thumbLayout);
        cell.addView(thumbView);
        this.loader.slideshow.llFrameList.addView(cell);
        this.loader.slideshow.frameBorderLayouts.add((LinearLayout) thumbImage.getParent());
        // Restores the highlight when the list is rebuilt after a frame was already chosen.
        if (this.index == this.loader.slideshow.selectedFrameIndex) {
            ((LinearLayout) thumbImage.getParent()).setBackgroundResource(R.mipmap.frame_select);
        } else {
            ((LinearLayout) thumbImage.getParent()).setBackgroundResource(R.mipmap.frame_unselect);
        }
    }
}
