package slideshow.android.common.utils;

/** One frame the slideshow can lay over its slides: its image path ("assets://" or "file://"). */
public class FrameEntry {
    public final String path;
    public final String name;
    /**
     * Set by the caller. It is never checked against the scheme of path.
     */
    public final boolean fromAssets;

    public FrameEntry(String path, String name, boolean fromAssets) {
        this.path = path;
        this.name = name;
        this.fromAssets = fromAssets;
    }
}
