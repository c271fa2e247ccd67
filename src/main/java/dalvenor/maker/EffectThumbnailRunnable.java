package dalvenor.maker;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import dalvenor.util.EditorState;

/**
 * Posted by ThumbnailTask for each effect: shows effect index's thumbnail in the result strip.
 * A tap on it applies that effect (EffectThumbClickListener reads the index from the tag).
 */
class EffectThumbnailRunnable implements Runnable {
    final DalveNor.ThumbnailTask task;
    final Bitmap thumbnail;
    final int index;

    EffectThumbnailRunnable(DalveNor.ThumbnailTask thumbnailTask, Bitmap bitmap, int i) {
        this.task = thumbnailTask;
        this.thumbnail = bitmap;
        this.index = i;
    }

    public void run() {
        DalveNor activity = task.activity;
        ImageView view = new ImageView(activity);
        int size = EditorState.dpToPx(64);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        // The margins are raw pixels, unlike the 64 dp square.
        params.setMargins(4, 4, 4, 4);
        view.setLayoutParams(params);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setImageBitmap(thumbnail);
        // Stored as a String; EffectThumbClickListener parses it back with Integer.parseInt.
        view.setTag(String.valueOf(index));
        view.setOnClickListener(activity.effectThumbClickListener);
        // Kept in thumbnails as well as shown in the strip.
        activity.thumbnails.add(view);
        activity.resultList.addView(view);
    }
}
