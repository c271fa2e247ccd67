package slideshow.android.effctsphotovideoaudio.audiorelated;

import android.content.Context;

/** Kept by the videos list for its context; the list's thumbnails come from the image loader. */
public class ThumbnailHelper {
    /**
     * It holds only the context and has no other state or methods.
     */
    final Context context;

    public ThumbnailHelper(Context context) {
        this.context = context;
    }
}
